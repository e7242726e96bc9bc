/*
 * Edits one text field, address or note, of a single ClinicInfo passed in the intent, and returns
 * the saved text to the caller. On create the presenter is asked for the stored input history;
 * when it arrives through onHistoryDataReady, address mode lists past addresses. Saving from the
 * toolbar adds an address to the history, persists the history and commits the detail, while
 * tapping a history row commits that row as it is. The presenter reports success through
 * onSaveSuccess, which sets RESULT_OK with "content" and "type" extras and finishes. ClinicHistory
 * keeps each list unique, newest first and capped at MAX_COUNT.
 */
package com.garronor.privatedoctor.activities.clinic;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.clinic.ClinicInfo;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.watcher.TextSizeLimitWatcher;

import java.util.ArrayList;
import java.util.List;

public class ClinicInputActivity extends BaseActivity<ClinicInputPresenter> implements TextWatcher, AdapterView.OnItemLongClickListener, ClinicInputViewer {

    /**
     * Info types shared with ClinicInfoActivity through the "type" extra and the returned result.
     */
    public static final int TYPE_ADDRESS = 1;
    public static final int TYPE_PRICE = 2;
    public static final int TYPE_NOTE = 3;
    public static final double MAX_FEE = 9999.0;
    private static final String TAG = "ClinicInputActivity";
    private static final String PARAMS_INFO_TYPE = "info_type";
    private static final String PARAMS_CLINIC_DETAIL = "clinicDetail";
    private static final String EXTRA_SERVICE_TYPE = "EXTRA_SERVICE_TYPE";
    private static final String PARAMS_CLINIC_ID = "clinicId";
    private static final int NOTE_MAX_INPUT_SIZE = 300;
    private ListView mListView;
    private EditText mInputView;
    private TextView mHistoryTitle;
    private List<String> mHistories;

    private InputAdapter mAdapter;
    /**
     * Starts as TYPE_ADDRESS until init applies the launching type.
     */
    private int mInputType = 1;
    private ImageButton mDeleteButton;
    private ClinicHistory mHistory;
    private ClinicInfo detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_clinicinput);
        initViews();
        // History is queried only after initViews, since onHistoryDataReady fills mHistories and
        // the adapter created there.
        getPresenter().query();

    }

    private void initViews() {
        // Must exist before the adapter is created, because InputAdapter reads this list directly.
        mHistories = new ArrayList<>();
        mInputView = (EditText) findViewById(R.id.et_clinic_input);
        mHistoryTitle = (TextView) findViewById(R.id.tv_history_title);
        mDeleteButton = (ImageButton) findViewById(R.id.ibtn_edit_delete);
        mDeleteButton.setOnClickListener(this);
        // The detail must be read before init, which builds the title from it and prefills the
        // field.
        detail = (ClinicInfo) getIntent().getSerializableExtra(PARAMS_CLINIC_DETAIL);
        // A missing "type" extra falls back to 1, the address type.
        init(getIntent().getIntExtra("type", 1));
        addOnClickListener(R.id.actionbar_common_form_left_tv, R.id.actionbar_common_form_right_tv);
        mAdapter = new InputAdapter();
        mListView = (ListView) findViewById(R.id.lv_history);
        // Drives the delete button's visibility from the current text.
        mInputView.addTextChangedListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mListView.setAdapter(mAdapter);
    }

    private void init(int type) {
        mInputType = type;
        final TextView titleView = (TextView) findViewById(R.id.actionbar_common_form_title_tv);
        // Address and note each get their own length limit, 50 and NOTE_MAX_INPUT_SIZE (300); any
        // other type leaves the title, hint and limit unset.
        if (mInputType == TYPE_ADDRESS) {
            titleView.setText(detail.getTyp() + "门诊地址");
            mHistoryTitle.setText(R.string.clinic_input_all_address);
            mInputView.setHint(R.string.clinic_input_add_address);
            mInputView.addTextChangedListener(new TextSizeLimitWatcher(this, mInputView, 50));
            if (detail != null && !ClinicInfo.isEmpty(detail.getAddress())) {
                mInputView.setText(detail.getAddress());
                // The cursor goes to the end of the prefilled text, and the delete button is shown
                // by hand because this activity's own text watcher is only added after init
                // returns.
                mInputView.setSelection(mInputView.length());
                mDeleteButton.setVisibility(View.VISIBLE);
            }
        } else if (mInputType == TYPE_NOTE) {
            titleView.setText(detail.getTyp() + "门诊备注");
            mInputView.setHint(R.string.clinic_input_add_note);
            mInputView.setMinLines(5);
            mInputView.addTextChangedListener(new TextSizeLimitWatcher(this, mInputView, NOTE_MAX_INPUT_SIZE));
            if (detail != null && !ClinicInfo.isEmpty(detail.getExtraNote())) {
                mInputView.setText(detail.getExtraNote());
                mInputView.setSelection(mInputView.length());
                mDeleteButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // A history tap commits that entry directly, without adding it to the history again.
        String item = mAdapter.getItem(position);
        save(item);
    }

    @Override
    protected ClinicInputPresenter newPresenter() {
        return new ClinicInputPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_common_form_left_tv: {
                // Finishing without a result makes the caller see a not-OK result and keep its
                // values.
                finish();
                break;
            }
            case R.id.actionbar_common_form_right_tv: {
                save();
                break;
            }
            case R.id.ibtn_edit_delete: {
                // Clearing the text fires onTextChanged, which hides the delete button again.
                mInputView.setText("");
                break;
            }
        }
    }

    private void save() {
        String input = mInputView.getText().toString();
        // History may not have loaded yet. The stored history is then left as it is, and only the
        // detail is committed.
        if (mInputType == TYPE_ADDRESS) {
            if (mHistory != null) {
                // The address goes into the history before the commit; note mode leaves the
                // history contents alone but still persists it when loaded.
                mHistory.addAddress(input);
            }
            detail.setAddress(input);
        } else {
            detail.setExtraNote(input);
        }
        if (mHistory != null) {
            getPresenter().save(mHistory);
        }
        // Both the updated detail and the raw text are handed to the presenter.
        getPresenter().commitClinicDetail(detail, input);
    }

    private void save(String value) {
        // For any other type the detail is committed unchanged.
        switch (mInputType) {
            case TYPE_ADDRESS:
                detail.setAddress(value);
                break;
            case TYPE_NOTE:
                detail.setExtraNote(value);
                break;
        }
        getPresenter().commitClinicDetail(detail, value);

    }


    /**
     * The "type" key is read back by initViews, which defaults to the address type.
     */
    public static Intent newIntent(Context context, int type, ClinicInfo detail) {
        Intent intent = new Intent(context, ClinicInputActivity.class);
        intent.putExtra("type", type);
        intent.putExtra(PARAMS_CLINIC_DETAIL, detail);
        return intent;
    }

    /**
     * Reads the "content" extra that onSaveSuccess puts in the result; a null intent gives null.
     */
    public static String getResult(Intent intent) {
        if (intent != null) {
            return intent.getStringExtra("content");
        }
        return null;
    }

    /**
     * Builds the detail from parts; for TYPE_PRICE or any other type only the clinic id and typ
     * are set.
     */
    public static Intent newIntent(Context context, int infoType, long clinicId, String typ, String data) {
        Intent intent = new Intent(context, ClinicInputActivity.class);
        ClinicInfo detail = new ClinicInfo();
        detail.setClinicId(clinicId);
        detail.setTyp(typ);
        switch (infoType) {
            case ClinicInputActivity.TYPE_ADDRESS:
                detail.setAddress(data);
                break;
            case ClinicInputActivity.TYPE_NOTE:
                detail.setExtraNote(data);
                break;
        }
        intent.putExtra(PARAMS_CLINIC_DETAIL, detail);
        intent.putExtra("type", infoType);
        return intent;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty or null text hides the delete button; any text shows it.
        mDeleteButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onHistoryDataReady(ClinicHistory clinicHistory) {
        mHistory = clinicHistory;
        // The list is refilled in place; in note mode it stays empty, so the history title is
        // hidden.
        mHistories.clear();
        if (mInputType == TYPE_ADDRESS) {
            mHistories.addAll(clinicHistory.address);
        }
        // Drops any checked row, since positions may now point to different entries.
        mListView.clearChoices();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSaveSuccess(String content) {
        // "content" and "type" are the extras ClinicInfoActivity.onActivityResult reads.
        Intent intent = new Intent();
        intent.putExtra("content", content);
        intent.putExtra("type", mInputType);
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        String[] items = new String[]{"删除"};
        showItemDialog(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Before the history has loaded there is nothing to delete.
                if (mHistory == null) {
                    return;
                }
                if (mInputType == TYPE_ADDRESS) {
                    // The position is the long-pressed row, which matches the address index while
                    // mHistories still mirrors the list copied in onHistoryDataReady.
                    mHistory.romoveAddress(position);
                }
                // mHistories is a copy, so the visible rows change only when onHistoryDataReady
                // runs again.
                getPresenter().update(mHistory);
            }
        });
        return true;
    }

    /**
     * Two capped histories, addresses and prices, each kept newest first without repeats;
     * onHistoryDataReady reads the address list directly.
     */
    public static final class ClinicHistory {
        public static final int MAX_COUNT = 10;
        private List<String> address = new ArrayList<>();
        private List<String> price = new ArrayList<>();

        /**
         * Null or empty text and exact repeats are ignored, and a repeat keeps its old position
         * rather than moving to the front.
         */
        public void addAddress(String data) {
            if (TextUtils.isEmpty(data)) {
                return;
            }
            for (String str : address) {
                if (str.equals(data)) {
                    return;
                }
            }

            // Trims from the oldest end until there is room: with 10 entries one is dropped, the
            // new one goes to index 0, and the size stays 10.
            while (address.size() >= MAX_COUNT && address.size() > 0) {
                address.remove(address.size() - 1);
            }
            address.add(0, data);
        }

        /**
         * Same rules as addAddress, applied to the price list.
         */
        public void addPrice(String data) {
            if (TextUtils.isEmpty(data)) {
                return;
            }
            for (String str : price) {
                if (str.equals(data)) {
                    return;
                }
            }

            while (price.size() >= MAX_COUNT && price.size() > 0) {
                price.remove(price.size() - 1);
            }
            price.add(0, data);
        }

        /**
         * Positions at or past the end of the list are ignored.
         */
        public void romoveAddress(int position) {
            if (address.size() > position) {
                address.remove(position);
            }
        }

        public void removePrice(int position) {
            if (price.size() > position) {
                price.remove(position);
            }
        }
    }

    /**
     * Caches the row's text view so it is looked up only once per row.
     */
    static class ViewHolder {
        TextView itemText;

        public ViewHolder(View convertView) {
            itemText = (TextView) convertView.findViewById(R.id.text);
        }
    }

    /**
     * Lists mHistories directly, so callers change that list and then call notifyDataSetChanged.
     */
    private class InputAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mHistories.size();
        }

        @Override
        public String getItem(int position) {
            return mHistories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ClinicInputActivity.this).inflate(R.layout.layout_clinic_input_item, parent, false);
            }
            ViewHolder holder = getHolder(convertView);
            String item = getItem(position);
            holder.itemText.setText(item);
            return convertView;
        }

        public ViewHolder getHolder(View convertView) {

            // The holder is kept in the row's tag, so findViewById runs once per inflated row and
            // recycled rows reuse it.
            ViewHolder holder = (ViewHolder) convertView.getTag();

            if (holder == null) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }

            return holder;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // Every refresh passes through here, so the history title shows only while there is at
            // least one entry.
            mHistoryTitle.setVisibility(getCount() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}

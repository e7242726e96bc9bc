/*
 * Edits a patient's primary records, shown as an expandable list of groups. onCreate looks up the
 * views, creates the list adapter and its click listeners, then reads the patient and department
 * ids from the intent and asks the presenter to load records, which are delivered back through
 * showRecords. Other screens report back through onActivityResult, which routes each returned
 * value or new field to the presenter by request code, and any non-OK result cancels the pending
 * edit.
 */
package com.garronor.privatedoctor.activities.patient.profile.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.patient.CommonField;
import com.garronor.doctor.provider.model.common.CommonFieldConstants;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.patient.profile.form.ICDFormActivity;
import com.garronor.privatedoctor.activities.patient.profile.form.OptionEditFormActivity;
import com.garronor.privatedoctor.activities.patient.profile.form.OptionFormActivity;
import com.garronor.privatedoctor.activities.patient.profile.form.adapter.FormFieldAdapter;
import com.garronor.privatedoctor.activities.patient.profile.record.adapter.PrimaryRecordAdapter;
import com.garronor.privatedoctor.activities.patient.profile.record.model.PrimaryRecordGroup;
import com.garronor.privatedoctor.form.PictureFormActivity;
import com.garronor.privatedoctor.form.TextFormActivity;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.view.SheetDialog;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.utils.string.TimeUtils;

import java.util.List;

public class PrimaryRecordModifyActivity extends BaseActivity implements PrimaryRecordView {

    /**
     * Both ids default to -1 when the intent lacks them; a department of -1 means records are
     * loaded for the patient alone.
     */
    long patientId;
    long departId;
    /**
     * Assigned only in createPresenter, and used by loadPatient and onActivityResult, so
     * createPresenter must have run before either.
     */
    PrimaryRecordPresenter presenter;
    PrimaryRecordAdapter adapter;
    FormFieldAdapter formAdapter;
    /**
     * Created on the first item-menu request and reused afterwards.
     */
    SheetDialog menuDialog;

    private ExpandableListView recordList;
    private TextView titleView;
    private TextView backView;

    @Override
    protected AbstractPresenter newPresenter() {
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_primary_record_modify);
        // Order matters: initListeners sets the adapter on the list that initViews looks up, and
        // the adapter must exist before loadPatient requests the data that showRecords puts into
        // it.
        initViews();
        initListeners();
        loadPatient();
        addOnClickListener(R.id.actionbar_common_backable_left_tv);
    }

    private void initViews() {
        recordList = (ExpandableListView) findViewById(R.id.elv_record);
        titleView = (TextView) findViewById(R.id.actionbar_common_backable_title_tv);
        backView = (TextView) findViewById(R.id.actionbar_common_backable_left_tv);

        titleView.setText("首诊记录");
        backView.setVisibility(View.VISIBLE);
    }

    private void loadPatient() {
        Intent intent = getIntent();
        patientId = intent.getLongExtra("patientId", -1);
        departId = intent.getLongExtra("departId", -1);

        // Example: createIntent(ctx, 42, -1) loads records for patient 42 only and keeps the
        // default title bar; any other department id also loads by department and tints the bar
        // with the department colour.
        if (departId == -1) {
            presenter.loadRecords(patientId);
        } else {
            presenter.loadRecords(patientId, departId);
            findViewById(R.id.actionbar_common_backable_view).setBackgroundResource(R.color.dept_title_color);
        }
    }

    private void initListeners() {
        adapter = new PrimaryRecordAdapter(this);
        recordList.setAdapter(adapter);
        recordList.setOnGroupClickListener(new GroupClickListener(this));
        recordList.setOnItemLongClickListener(new ItemLongClickListener(this));
        recordList.setOnChildClickListener(new ChildClickListener(this));
    }

    protected Presenter createPresenter() {
        presenter = new PrimaryRecordPresenter(this, this);
        return presenter;
    }

    /**
     * Pass -1 as departId for the patient-only view, matching the default that loadPatient checks.
     */
    public static Intent createIntent(Context context, long patientId, long departId) {
        Intent intent = new Intent(context, PrimaryRecordModifyActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("departId", departId);
        return intent;
    }

    @Override
    public void showRecords(List<PrimaryRecordGroup> records) {
        // Every group is expanded after the data is replaced, so all children are visible without
        // a tap; the loop uses the group count the adapter reports after setGroupOptionList.
        adapter.setGroupOptionList(records);
        for (int position = 0; position < adapter.getGroupCount(); position++) {
            recordList.expandGroup(position);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.actionbar_common_backable_left_tv:
                finish();
            default:
                break;
        }

    }

    /**
     * A new listener bound to the pressed group and child positions is built on each call; when
     * the dialog already exists only its listener is swapped, so a menu choice acts on the latest
     * pressed row rather than the one that first created the dialog.
     */
    final void showItemMenu(int groupPos, int childPos) {
        ItemMenuListener listener = new ItemMenuListener(this, groupPos, childPos);
        if (menuDialog == null) {
            menuDialog = SheetDialog.createVerticalMenu(this, 0, getResources().getString(R.string.confirm_delete),
                    getResources().getString(R.string.cancel), getResources().getStringArray(R.array.msg_long_click_menu_array_iv), listener);
        } else {
            menuDialog.setOnVertMenuItemClickListener(listener);
        }

        menuDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a back press, goes to presenter.cancel so the
        // pending edit is dropped.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Codes 259 to 263 return a new value for the field being edited; each case reads
                // it with the result helper of the screen that produced it.
                case 259:
                    presenter.updateValue(TextFormActivity.getResult(data));
                    break;
                case 260:
                    // The returned text is converted to milliseconds by TimeUtils.getMillis and
                    // stored as a decimal string.
                    presenter.updateValue(String.valueOf(TimeUtils.getMillis(TextFormActivity.getResult(data))));
                    break;
                case 261:
                    // Both the picture result and the plain result are forwarded, in that order.
                    presenter.updateValue(PictureFormActivity.getPictureResult(data));
                    presenter.updateValue(PictureFormActivity.getResult(data));
                    break;
                case 262:
                    presenter.updateValue(OptionFormActivity.getResult(data));
                    break;
                case 263:
                    presenter.updateValue(ICDFormActivity.getResult(data));
                    break;
                // Codes 513 to 516 add a new field of text, option, time or photo type with the
                // returned name, passing 1 as the third argument, then give it an empty value.
                case 513:
                    presenter.addField(TextFormActivity.getResult(data), CommonFieldConstants.FieldType.TEXT.getType(), 1);
                    presenter.updateValue("");
                    break;
                case 514:
                    // The option form returns a whole field; it is handed to setField before
                    // addField is called with its name and type.
                    CommonField field = OptionEditFormActivity.getField(data);
                    presenter.setField(field);
                    presenter.addField(field.getName(), field.getType(), 1);
                    presenter.updateValue("");
                    break;
                case 515:
                    presenter.addField(TextFormActivity.getResult(data), CommonFieldConstants.FieldType.TIME.getType(), 1);
                    presenter.updateValue("");
                    break;
                case 516:
                    presenter.addField(TextFormActivity.getResult(data), CommonFieldConstants.FieldType.PHOTO.getType(), 1);
                    presenter.updateValue("");
                    break;
            }
        } else {
            presenter.cancel();
        }
    }

}

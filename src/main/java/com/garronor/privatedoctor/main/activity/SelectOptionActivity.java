/*
 * Shows one level of a pick list built from a JSON configuration and walks the user down through
 * it: title; department, then sub-department; or province, then city, then hospital. The presenter
 * loads the JSON off the main thread and hands it back through onOptionLoadSuccess, where initData
 * fills the shared options list that OptionAdapter shows. Tapping an intermediate item relaunches
 * this activity with its own intent plus the next option type and the chosen name, so each level
 * carries the earlier choices. A final choice starts the activity named in mCallbackClassName with
 * CLEAR_TOP, an action string and the chosen value.
 */
package com.garronor.privatedoctor.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.search.HospitalSearchActivity;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.ui.controls.select.ChooseOption;
import com.landelin.hippo.utils.JsonUtils;
import com.landelin.hippo.utils.log.Logger;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectOptionActivity extends BaseActivity<SelectOptionPresenter> implements View.OnClickListener, SelectOptionViewer {
    public static final String TAG = "SelectOptionActivity";

    /**
     * 选择结果回调的Activity类名
     */
    public static String mCallbackClassName = "";

    /**
     * Extras are keyed by each constant's name(), both the ones this activity reads and the value
     * it sends back.
     */
    public enum IntentKey {
        /**
         * 选择的类别
         */
        OPTION_TYPE,

        /**
         * 回调返回的参数
         */
        RESULT_EXTRA_VALUE,

        /**
         * 科目名称
         */
        OPTION_DEPARTMENT_NAME,

        /**
         * 省名称
         */
        OPTION_PROVINCE_NAME,

        /**
         * 城市名称
         */
        OPTION_CITY_NAME;
    }

    /**
     * Request code for the hospital search screen, matched in onActivityResult; both the menu item
     * and the footer row on the hospital level use it.
     */
    public final static int REQ_SEARCH = 256;
    public static final int REQUEST_CITY = 22;


    /**
     * Values of the OPTION_TYPE extra; each picks one branch in initData and in onItemClick, and
     * only equality with these values is tested.
     */
    public final static int OPTION_TYPE_TITLE = 0;
    public final static int OPTION_TYPE_DEPARTMENT = 1;
    public final static int OPTION_TYPE_HOSPITAL_PROVINCE = 2;
    public final static int OPTION_TYPE_HOSPITAL_CITY = 3;
    public final static int OPTION_TYPE_HOSPITAL = 4;
    public final static int OPTION_TYPE_DEPARTMENT_SUB = 11;

    /**
     * Stays -1 when the extra is missing, which matches no case, so the list stays empty and taps
     * on items do nothing.
     */
    private int mOptionType = -1;

    private ListView mListView;
    private OptionAdapter mAdapter;
    private TextView mOtherText;

    /**
     * Backs the adapter and is indexed by list position in onItemClick, so the order on screen is
     * the order of this list.
     */
    private LinkedList<String> options = new LinkedList<String>();

    /**
     * Read by onCreateOptionsMenu; only the province and hospital levels set it, so only they show
     * the search item.
     */
    private boolean mShowSearch=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_option);
        mListView = (ListView) findViewById(R.id.select_option_lv);
        Intent intent = getIntent();
        mOptionType = intent.getIntExtra(IntentKey.OPTION_TYPE.name(), -1);
        // The result is delivered on the main thread after onCreate returns, so initOther has
        // already built the mOtherText and mAdapter that initData uses. The initData call below
        // still finds mJsonString empty and returns at once.
        getPresenter().loadOptions(mOptionType);
        initOther();
        initData();
        addOnItemClickListener(R.id.select_option_lv);
    }

    @Override
    public void onOptionLoadSuccess(String jsonString) {
        // Stored before initData because every branch there parses mJsonString itself.
        mJsonString = jsonString;
        initData();
    }

    @Override
    protected SelectOptionPresenter newPresenter() {
        return new SelectOptionPresenter(this);
    }


    private void initOther() {
        // The footer row reuses the item layout and is cast straight to TextView, so that layout's
        // root must be a TextView.
        mOtherText = (TextView) View.inflate(this, R.layout.select_option_item, null);
        mOtherText.setOnClickListener(this);
        mOtherText.setText(getString(R.string.text_other));
        mOtherText.setTextColor(getResources().getColor(R.color.black));
        mListView.addFooterView(mOtherText);
        mAdapter = new OptionAdapter();
        mListView.setAdapter(mAdapter);

        if(OPTION_TYPE_HOSPITAL_PROVINCE==mOptionType||OPTION_TYPE_HOSPITAL==mOptionType) {
            mShowSearch=true;
            // The menu may already have been built with search hidden; invalidating makes
            // onCreateOptionsMenu run again and read the new flag.
            invalidateOptionsMenu();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search,menu);
        // The search item is always inflated; only this return value decides whether the menu is
        // shown.
        return mShowSearch;

    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==R.id.menu_search){
            Intent it = new Intent(this, HospitalSearchActivity.class);
            startActivityForResult(it, REQ_SEARCH);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Only the footer is registered with this listener. On the hospital level it opens search;
        // on the title and department levels it opens OtherFormActivity with an action naming the
        // kind of entry. Any other type leaves the action null.
        if (v == mOtherText) {
            String action = null;
            if (mOptionType == OPTION_TYPE_HOSPITAL) {
                Intent it = new Intent(this, HospitalSearchActivity.class);
                startActivityForResult(it, REQ_SEARCH);

            } else {
                switch (mOptionType) {
                    case OPTION_TYPE_TITLE:
                        action = "com.garronor.ACTION_SELECT_OPTIONS_TITLE";
                        break;
                    case OPTION_TYPE_DEPARTMENT:
                        action = "com.garronor.ACTION_SELECT_OPTIONS_DEPARTMENT";
                        break;
                }

                startActivity(OtherFormActivity.newIntent(this, action));
            }

        }
    }


    private String mJsonString;


    private void initData() {
        if (TextUtils.isEmpty(mJsonString)) {
            return;
        }

        switch (mOptionType) {
            case OPTION_TYPE_TITLE:
                mOtherText.setVisibility(View.VISIBLE);
                // Titles are a flat string array under "titles"; parserConfigJsonRoot clears the
                // list before filling it.
                parserConfigJsonRoot("titles");
                setTitle(getString(R.string.section));

                break;
            case OPTION_TYPE_DEPARTMENT:


                mOtherText.setVisibility(View.VISIBLE);
                try {
                    JSONObject root = new JSONObject(mJsonString);
                    JSONObject departments = JsonUtils.getJSONObject(root, "departments");
                    // Department names are the keys of the "departments" object; they are sorted
                    // in natural String order before display.
                    Iterator<String> iterator = departments.keys();
                    while (iterator.hasNext()) {
                        options.add(iterator.next().toString());
                    }
                    Collections.sort(options);
                } catch (JSONException e) {
                    Logger.e(TAG, e);
                }
                setTitle(getString(R.string.department));
                break;
            case OPTION_TYPE_DEPARTMENT_SUB:
                setTitle(getString(R.string.department));
                // Uses the department name the previous level put into the intent; its value under
                // "departments" is an array of sub-department names, and a missing array gives an
                // empty list.
                String selectedDepartmentName = getIntent().getStringExtra(IntentKey.OPTION_DEPARTMENT_NAME.name());
                try {
                    JSONObject root = new JSONObject(mJsonString);
                    JSONObject departments = JsonUtils.getJSONObject(root, "departments");
                    JSONArray subject = JsonUtils.getJSONArray(departments, selectedDepartmentName);
                    int length = subject == null ? 0 : subject.length();
                    for (int i = 0; i < length; i++) {
                        options.add(subject.getString(i));
                    }
                } catch (JSONException e) {
                    Logger.e(TAG, e);
                }
                Logger.d(TAG, "options: " + options);
                break;
            case OPTION_TYPE_HOSPITAL_PROVINCE:
                mOtherText.setVisibility(View.GONE);
                setTitle(getString(R.string.hospital));
                try {
                    JSONObject root = new JSONObject(mJsonString);
                    JSONObject hospitals = JsonUtils.getJSONObject(root, "hospitals");
                    // Province names are the keys of "hospitals", each mapping to an object whose
                    // keys are cities.
                    Iterator<String> iterator = hospitals.keys();
                    while (iterator.hasNext()) {
                        options.add(iterator.next().toString());
                    }
                } catch (JSONException e) {
                    Logger.e(TAG, e);
                }
                // 常用省市置顶
                options.remove("四川省");
                options.addFirst("四川省");

                options.remove("江苏省");
                options.addFirst("江苏省");

                options.remove("浙江省");
                options.addFirst("浙江省");

                options.remove("广东省");
                options.addFirst("广东省");

                options.remove("北京市");
                options.addFirst("北京市");

                options.remove("上海市");
                options.addFirst("上海市");

                Logger.d(TAG, "options: " + options);
                break;
            case OPTION_TYPE_HOSPITAL_CITY:
                mOtherText.setVisibility(View.GONE);
                setTitle(getString(R.string.hospital));
                // Set by the province level when a province was tapped; the province's object
                // holds its cities as keys.
                String provinceName = getIntent().getStringExtra(IntentKey.OPTION_PROVINCE_NAME.name());
                try {

                    JSONObject root = new JSONObject(mJsonString);
                    JSONObject hospitalRoot = JsonUtils.getJSONObject(root, "hospitals");
                    JSONObject province = JsonUtils.getJSONObject(hospitalRoot, provinceName);
                    // An unknown province name leaves the list empty, like the array branches that
                    // check for null.
                    if (province != null) {
                        Iterator<String> iterator = province.keys();
                        while (iterator.hasNext()) {
                            options.add(iterator.next().toString());
                        }
                    }
                } catch (JSONException e) {
                    Logger.e(TAG, e);
                }
                Logger.d(TAG, "options: " + options);
                break;
            case OPTION_TYPE_HOSPITAL:
                mOtherText.setVisibility(View.VISIBLE);
                setTitle(getString(R.string.hospital));

                // Both names are in this intent because each level adds its choice to the intent
                // it was started with; the city's value is the array of hospital names.
                String province = getIntent().getStringExtra(IntentKey.OPTION_PROVINCE_NAME.name());
                String city = getIntent().getStringExtra(IntentKey.OPTION_CITY_NAME.name());

                try {

                    JSONObject root = new JSONObject(mJsonString);
                    JSONObject hospitalRoot = JsonUtils.getJSONObject(root, "hospitals");
                    JSONObject provinceRoot = JsonUtils.getJSONObject(hospitalRoot, province);

                    JSONArray cityRoot = JsonUtils.getJSONArray(provinceRoot, city);

                    int length = cityRoot == null ? 0 : cityRoot.length();
                    for (int i = 0; i < length; i++) {
                        options.add(cityRoot.getString(i));
                    }
                } catch (JSONException e) {
                    Logger.e(TAG, e);
                }
                Logger.d(TAG, "options: " + options);
                break;
        }
        // Needed for the branches that fill options without notifying; in the title branch
        // parserConfigJsonRoot has already notified, so this second call only redraws.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The search screen returns a ChooseOption under "selected"; its value goes to the
        // callback screen with the same hospital action a tapped hospital uses.
        if (requestCode==REQ_SEARCH&&resultCode== Activity.RESULT_OK){
           ChooseOption chooseOption=data.getParcelableExtra("selected");
            String value=chooseOption.getValue();
                try {
                    Class clazz = Class.forName(mCallbackClassName);
                    Intent intent = new Intent(this,clazz);
                    intent.putExtra(IntentKey.RESULT_EXTRA_VALUE.name(), value);
                    intent.setAction("com.garronor.ACTION_SELECT_OPTIONS_HOSPITAL");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } catch (ClassNotFoundException e) {
                    Logger.e(TAG, e);
                }finally {
                    // Runs whether or not the callback class was found, so this screen closes
                    // after every successful search.
                    finish();
                }


        }
    }

    /**
     * Replaces the list with the string array stored under the given key of the root object.
     */
    private void parserConfigJsonRoot(String root) {
        options.clear();
        try {
            JSONObject jsonObject = new JSONObject(mJsonString);
            JSONArray array = JsonUtils.getJSONArray(jsonObject, root);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                options.add(array.getString(i));
            }
            mAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            Logger.e(TAG, e);
        }
        Logger.d(TAG, "options: " + options);
    }


    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Starts from this activity's own intent so that extras from earlier levels, such as the
        // province name, travel on to the next level.
        Intent intent = getIntent();

        switch (mOptionType) {
            case OPTION_TYPE_TITLE:
                try {
                    // Final title choice: CLEAR_TOP means that, when the callback screen is
                    // already in the task, every screen above it is closed.
                    Class clazz = Class.forName(mCallbackClassName);
                    intent = new Intent(this,clazz);
                    intent.putExtra(IntentKey.RESULT_EXTRA_VALUE.name(), options.get(position));
                    intent.setAction("com.garronor.ACTION_SELECT_OPTIONS_TITLE");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } catch (ClassNotFoundException e) {
                    Logger.e(TAG, e);
                }
                finish();
                break;
            case OPTION_TYPE_DEPARTMENT:
                 // Relaunches this activity one level down with type DEPARTMENT_SUB and the tapped
                 // department name; this screen is not finished and stays on the back stack.
                 intent.putExtra(IntentKey.OPTION_TYPE.name(), OPTION_TYPE_DEPARTMENT_SUB);
                intent.putExtra(IntentKey.OPTION_DEPARTMENT_NAME.name(), options.get(position));
                startActivity(intent);
                break;
            case OPTION_TYPE_DEPARTMENT_SUB:


                try {
                    // Final sub-department choice, sent with the department action; this branch
                    // does not call finish itself.
                    Class clazz = Class.forName(mCallbackClassName);
                    intent = new Intent(this,clazz);
                    intent.putExtra(IntentKey.RESULT_EXTRA_VALUE.name(), options.get(position));
                    intent.setAction("com.garronor.ACTION_SELECT_OPTIONS_DEPARTMENT");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } catch (ClassNotFoundException e) {
                    Logger.e(TAG, e);
                }
                break;
            case OPTION_TYPE_HOSPITAL_PROVINCE:

                 // Province tap: the next level lists that province's cities.
                 intent.putExtra(IntentKey.OPTION_TYPE.name(), OPTION_TYPE_HOSPITAL_CITY);
                intent.putExtra(IntentKey.OPTION_PROVINCE_NAME.name(), options.get(position));
                startActivity(intent);
                break;
            case OPTION_TYPE_HOSPITAL_CITY:

                 // City tap: the province extra is already in this intent, so the hospital level
                 // receives both names.
                 intent.putExtra(IntentKey.OPTION_TYPE.name(), OPTION_TYPE_HOSPITAL);
                intent.putExtra(IntentKey.OPTION_CITY_NAME.name(), options.get(position));
                startActivity(intent);
                break;
            case OPTION_TYPE_HOSPITAL:
                try {
                    // Final hospital choice, sent with the same action as a search result, then
                    // this screen finishes.
                    Class clazz = Class.forName(mCallbackClassName);
                    intent = new Intent(this,clazz);
                    intent.putExtra(IntentKey.RESULT_EXTRA_VALUE.name(), options.get(position));
                    intent.setAction("com.garronor.ACTION_SELECT_OPTIONS_HOSPITAL");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } catch (ClassNotFoundException e) {
                    Logger.e(TAG, e);
                }
                finish();
                break;
        }
    }

    /**
     * Reads options directly, so it must be notified after each change to that list.
     */
    private class OptionAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int position) {
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row id is just the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are, so only the text is set again.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.select_option_item, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.tv_select_item);
            tv.setText(options.get(position));
            return convertView;
        }
    }
}

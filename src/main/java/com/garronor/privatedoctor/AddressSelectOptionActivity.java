/*
 * Three-level address picker for province, city and district, built from a JSON asset whose cities
 * object maps each province to an object of cities, each holding an array of district names. One
 * activity class serves every level: requestType picks what loadOptions lists, and each tap starts
 * this screen one level deeper, reusing the intent so the chosen names accumulate as extras. The
 * last level either returns the intent or starts a class named in the extras, and onActivityResult
 * passes a successful result back up through each level.
 */
package com.garronor.privatedoctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.wangjie.androidbucket.utils.ABIOUtil;
import com.wangjie.androidbucket.utils.ABTextUtil;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.utils.log.Logger;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressSelectOptionActivity extends BaseActivity {

    final public static String logTag = AddressSelectOptionActivity.class.getSimpleName();

    /**
     * Each constant's name() string is the intent extra key, so renaming a constant changes the
     * key that callers must use.
     */
    public enum IntentExtraKey {
        REQUEST_TYPE,           //城市级别信息，分别为省，市，区，值为0，1，2
        SELECTED_PROVINCE,      //选择的省
        SELECTED_CITY,          //选择的市
        SELECTED_DISTRICT,      //选择的区
        IS_SINGLE_TASK,         //页面是否需要重新开启一个Activity
        CLASS_NAME              //单独Activity的类名
    }

    private ListView listView;
    private TextView titleView;
    /**
     * Raw asset text, parsed again on every loadOptions call.
     */
    private String optionsJson;

    private boolean isSingleTask; //是否单独Activity
    private String className;     //单独Activity类名

    /**
     * Options 包含省信息，或者市信息，区信息
     */
    LinkedList<String> options = new LinkedList<>();

    /**
     * @see this.options
     * Options的请求状态,0表明当前列出省，1表明当前列出市，2表明当前列出区
     */
    private int requestType = 0;

    BaseAdapter adapter = new OptionListAdapter(this);

    @Override
    protected AbstractPresenter newPresenter() {
        // Supplies the presenter from createPresenter, which returns null here.
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_option);

        listView = (ListView)findViewById(R.id.select_option_lv);
        titleView = (TextView)findViewById(R.id.actionbar_title_tv);

        addOnClickListener(R.id.actionbar_common_backable_left_tv);
        addOnItemClickListener(R.id.select_option_lv);

        Intent intent = getIntent();
        // A missing extra gives 0, so a plain launch starts at the province level.
        requestType = intent.getIntExtra(IntentExtraKey.REQUEST_TYPE.name(), 0);
        isSingleTask = intent.getBooleanExtra(IntentExtraKey.IS_SINGLE_TASK.name(), false);
        className = intent.getStringExtra(IntentExtraKey.CLASS_NAME.name());

        listView.setAdapter(adapter);

        // Must be read before loadOptions, which parses it in every case.
        optionsJson = ABIOUtil.readFileFromAssets(this, "address_options");

        loadOptions();
    }

    protected Presenter createPresenter() {
        return null;
    }

    /**
     * 载入省，市，区的Options
     */
    private void loadOptions(){
        // Clearing and notifying first keeps the previous level's entries from showing; if parsing
        // throws, the entries added before the failure stay and the error is only logged.
        options.clear();
        adapter.notifyDataSetChanged();

        // A requestType other than 0, 1 or 2 matches no case and leaves the list empty.
        switch (requestType){
            case 0:
                try {
                    titleView.setText("\u9009\u62e9\u7701");
                    JSONObject addresses = JSONObjectInstrumentation.init(optionsJson);
                    JSONObject cities = addresses.getJSONObject("cities");
                    Iterator<?> keys = cities.keys();
                    while( keys.hasNext() ){   //province options
                        String key = keys.next().toString();
                        options.add(key);
                    }
                } catch (JSONException e) {
                    Logger.e(logTag, e);
                }
                break;
            case 1:
                try {
                    titleView.setText("\u9009\u62e9\u5e02");
                    JSONObject addresses = JSONObjectInstrumentation.init(optionsJson);
                    JSONObject cities = addresses.getJSONObject("cities");
                    // The province chosen earlier is the key; if the asset lacks it, getJSONObject
                    // throws and no cities are listed.
                    JSONObject city2d = cities.getJSONObject(getIntent().getStringExtra(IntentExtraKey.SELECTED_PROVINCE.name()));
                    Iterator<?> keys = city2d.keys();
                    while( keys.hasNext() ){   //city options
                        String key = keys.next().toString();
                        options.add(key);
                    }
                } catch (JSONException e) {
                    Logger.e(logTag, e);
                }
                break;
            case 2:
                try {
                    titleView.setText("\u9009\u62e9\u533a");
                    JSONObject addresses = JSONObjectInstrumentation.init(optionsJson);
                    JSONObject cities = addresses.getJSONObject("cities");
                    JSONObject city2d = cities.getJSONObject(getIntent().getStringExtra(IntentExtraKey.SELECTED_PROVINCE.name()));
                    // Unlike the upper levels, a city maps to an array, so districts are read by
                    // index in array order.
                    JSONArray city1d = city2d.getJSONArray(getIntent().getStringExtra(IntentExtraKey.SELECTED_CITY.name()));
                    int length = city1d.length();
                    for(int i = 0; i < length; i++){   //district options
                        options.add(city1d.getString(i));
                    }
                } catch (JSONException e) {
                    Logger.e(logTag, e);
                }
                break;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        String option = options.get(i);

        switch (requestType){
            case 0:
                // Reuses this screen's intent, so the extras gathered so far travel on to the next
                // level, whose result comes back through onActivityResult.
                Intent cityIntent = getIntent();
                cityIntent.putExtra(IntentExtraKey.SELECTED_PROVINCE.name(), option);
                cityIntent.putExtra(IntentExtraKey.REQUEST_TYPE.name(), 1);
                // Request code 1 marks the city level, and onActivityResult handles it the same
                // way as code 2.
                startActivityForResult(cityIntent, 1);
                break;
            case 1:
                Intent districtIntent = getIntent();
                districtIntent.putExtra(IntentExtraKey.SELECTED_CITY.name(), option);
                districtIntent.putExtra(IntentExtraKey.REQUEST_TYPE.name(), 2);
                startActivityForResult(districtIntent, 2);
                break;
            case 2:
                // This intent already holds the province, the city and any launch extras such as
                // IS_SINGLE_TASK and CLASS_NAME, so adding the district completes the address.
                Intent returnIntent = getIntent();
                returnIntent.putExtra(IntentExtraKey.SELECTED_DISTRICT.name(), option);
                // In single-task mode the named class is started with the full address instead of
                // returning a result; if the class is not found, the error is logged and no result
                // is set before finishing.
                if(isSingleTask && !ABTextUtil.isEmpty(className)){
                    try {
                        returnIntent.setClass(this, Class.forName(className));
                        startActivity(returnIntent);
                    } catch (ClassNotFoundException e) {
                        Logger.e(logTag, e);
                    }
                }else {
                    // RESULT_OK is what lets each earlier level's onActivityResult pass the
                    // address further up.
                    setResult(RESULT_OK, returnIntent);
                }
                // The district screen finishes itself. The earlier province and city screens stay
                // on the back stack, unless its result closes them as it goes back to the caller.
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The address picked on the next level is handed on to this screen's caller.
        if (resultCode == RESULT_OK) {
            // For example, the city screen gets OK from the district screen, sets the same data
            // and finishes, then the province screen does the same, so the original caller
            // receives the address once.
            setResult(RESULT_OK, data);
            finish();
        } else {
            // Any other result, such as the default canceled result after a back press, goes to
            // the base class, and this level does not finish here.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.actionbar_common_backable_left_tv:
                // Finishing sets no result, so the previous level gets the default canceled result
                // and does not take its OK branch.
                finish();
                break;
            default: break;
        }
    }
}

/*
 * Shows the user's own surveys in a list and lets the user pick, preview, send or delete one. Each
 * onResume asks MySurveyTablePresenter for the list, which comes back through onLoadMySurveyTables
 * into surveyList and the adapter. A tap either returns the chosen survey to the caller or opens a
 * preview. A long press opens an option dialog, and its choice goes through doOnClick to the
 * presenter or to a patient picker. The fields surveyId, sendSurveyId and currentSurveyName carry
 * the chosen survey into the later result callbacks, which build the result Intent and finish the
 * screen.
 */
package com.garronor.privatedoctor.activities.survey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.doctor.provider.model.network.http.response.domain.Survey;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.doctor.provider.util.OptionItem;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.activities.common.selection.PatientSelectionActivity;
import com.garronor.privatedoctor.activities.common.selection.PatientSelectionFragment;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.activities.web.sub.SurveyDetailActivity;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.hippo.view.SheetDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.jetbrains.annotations.NotNull;

/**
 * 问卷列表
 */
public class MySurveyTableActivity extends BaseActivity<MySurveyTablePresenter> implements MySurveyTableViewer {

    /**
     * Key for an index supplied by the caller; it is echoed back unchanged as "position" in the
     * selector result.
     */
    public static final String PARAMS_EXTRA_POSITION = "EXTRA_POSITION";

    private static final String TAG = "MySurveyTableActivity";
    /**
     * Action sent when this screen opens with a data URI; the receiver in each registered instance
     * then finishes that instance only if it has no web URI.
     */
    private static final String ACTION_WEB_JUMP = "webJump";
    private SheetDialog mChooseDialog;
    /**
     * When true, tapping a row returns the survey to the caller instead of opening the preview.
     */
    public static final String PARAMS_IS_SECLECTOR = "selector";
    /**
     * Read by surveyLibrary; it defaults to true, and false makes the library buttons close this
     * screen instead of routing.
     */
    public static final String PARAMS_IS_JUMP = "isJump";
    public static final String PARAMS_PATIENT_IDS = "patientIds";
    private static final String EXTRA_SINGLE_CHOOSE = "EXTRA_SINGLE_CHOOSE";
    private static final String EXTRA_SHOW_HEADER = "EXTRA_SHOW_HEADER";
    /**
     * Has the same effect on taps as the selector extra; it is set through the newIntent(Context,
     * boolean, boolean) factory.
     */
    private boolean mSingleChoose = false;
    /**
     * False hides the ll_header view in initViews.
     */
    private boolean mShowHeader = true;
    private MySurveyTablePresenter presenter;
    private MySurveyTableAdapter adapter;
    private ListView surveyListView;
    private View noneSruveyLayout;
    /**
     * Backing list for the adapter; it is refilled in place, so the adapter always reads this same
     * object.
     */
    private List<Survey> surveyList = new ArrayList<>();
    /**
     * Patients to send to directly; a single patientId from the intent replaces this with a
     * one-item list.
     */
    private List<Long> patientIds = new ArrayList<>();
    /**
     * -1 when the intent has no patientId.
     */
    private long patientId;
    /**
     * -1 when absent; only a value above zero shows the department title or is sent as a
     * department.
     */
    private long departId;
    /**
     * True when patients are known at launch. Sending then skips the patient picker, and a
     * successful send returns a result and finishes.
     */
    private boolean isImmediateSend;


    private String webUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_survey_table);
        // Intent data must be read first, because initViews uses mShowHeader and the next check
        // uses departId.
        initDataFromIntent();
        initViews();
        if (departId > 0) {
            showDeptTitle();
        }
        // Registered here and unregistered in onDestroy. The broadcast from initDataFromIntent is
        // sent before this call.
        registerBroadCast();
        // All three ids are routed to onClick.
        addOnClickListener(R.id.btn_none_survey, R.id.layout_create, R.id.layout_center);
    }

    private void initDataFromIntent() {
        patientId = getIntent().getLongExtra("patientId", -1);
        departId = getIntent().getLongExtra("departId", -1);
        patientIds = (List<Long>) getIntent().getSerializableExtra(PARAMS_PATIENT_IDS);
        mSingleChoose = getIntent().getBooleanExtra(EXTRA_SINGLE_CHOOSE, false);
        mShowHeader = getIntent().getBooleanExtra(EXTRA_SHOW_HEADER, true);
        // For example, patientId 42 sets isImmediateSend to true, and the next step makes
        // patientIds the list [42].
        isImmediateSend = !ValueUtils.isEmpty(patientIds)||patientId!=-1;
        if(patientId!=-1){
            patientIds = new ArrayList<>();
            patientIds.add(patientId);
        }
        webUri = getIntent().getDataString();
        Logger.d(TAG, "web uri is : " + webUri);
        if(!TextUtils.isEmpty(webUri)) {
            // Tells other open instances to close. The receiver skips instances that have their
            // own web URI, so this one stays open.
            sendBroadcast(new Intent(ACTION_WEB_JUMP));
        }
    }

    private void registerBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_WEB_JUMP);
        registerReceiver(mReceiver, intentFilter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the list is refreshed after returning from any screen this
        // one launched.
        presenter.queryMySurveyTables();
    }

    //初始化界面内容
    private void initViews() {
        if (!mShowHeader) {
            findViewById(R.id.ll_header).setVisibility(View.GONE);
        }
        noneSruveyLayout = findViewById(R.id.rl_none_survey);
        noneSruveyLayout.setVisibility(View.GONE);

        //设置adapter
        surveyListView = (ListView)findViewById(R.id.lv_survey_tables);
        adapter = new MySurveyTableAdapter();
        surveyListView.setAdapter(adapter);

        //添加item点击事件
        surveyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l){
                boolean selector = getIntent().getBooleanExtra(PARAMS_IS_SECLECTOR,false);
                // The name and id come from the row's TextView, whose tag getView sets to the
                // survey id.
                TextView surveyNameView = (TextView) view.findViewById(R.id.tv_survey_name);
                currentSurveyName = surveyNameView.getText().toString();
                surveyId = (Long)surveyNameView.getTag();
                int position = getIntent().getIntExtra(PARAMS_EXTRA_POSITION, -1);
                // In selector or single-choose mode the survey goes back to the caller under the
                // keys id, title and position.
                if (selector||mSingleChoose) {
                    Intent intent = new Intent();
                    intent.putExtra("id", surveyId);
                    intent.putExtra("title", currentSurveyName);
                    intent.putExtra("position", position);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // Otherwise the preview opens, and its outcome arrives in onActivityResult
                    // under REQUEST_PREVIEW_SURVEY.
                    previewSurvey(isImmediateSend, departId);
                }
            }
        });

        //添加item长按事件
        surveyListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The long-press position indexes surveyList directly, because the adapter shows
                // that list in the same order.
                showSurveyDialog(surveyList.get(i));
                return true;
            }
        });
    }

    @Override
    protected MySurveyTablePresenter newPresenter() {
        presenter = new MySurveyTablePresenter(this);
        return presenter;
    }

    @Override
    public void onClick(View view){
        switch (view.getId()){
            // The centre layout and the empty-state button both open the survey library.
            case R.id.layout_center:
            case R.id.btn_none_survey:
                surveyLibrary();
                break;
            case R.id.layout_create:
                EventLogUtil.getInstance().activityEventLog("CreateDoctorSurvey");
                Route.to(this, "/web/survey");
                break;
        }
    }



    private void surveyLibrary() {
        EventLogUtil.getInstance().activityEventLog("DoctorSurveyHome");
        // Routes to the library page unless the caller passed false, in which case this screen
        // simply closes.
        boolean isJump = getIntent().getBooleanExtra(PARAMS_IS_JUMP, true);
        if (isJump) {
            Route.to(this, "/page/survey/center/index");
        } else {
            finish();
        }
    }

    public static Intent newIntent(Context context, long patientId) {
        // departId -1 marks no department, so onCreate skips the department title.
        return newIntent(context, patientId, -1);
    }

    public static Intent newIntent(Context context, long patientId, long departId) {
        Intent intent = new Intent(context, MySurveyTableActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("departId", departId);
        return intent;
    }

    /**
     * Keys of the result set by the preview and send-success paths.
     */
    private static final String RESULT_SURVEY_NAME = "surveyName";
    private static final String RESULT_SURVEY_ID = "surveyID";

    /**
     * Selector-mode results use the keys title and id instead, so this returns null for them.
     */
    public static String getResultSurveyName(@NotNull Intent data) {
        return data.getStringExtra(RESULT_SURVEY_NAME);
    }

    public static long getResultSurveyId(@NotNull Intent data) {
        // Returns -1 when the result carries no "surveyID".
        return data.getLongExtra(RESULT_SURVEY_ID, -1);
    }


    private class MySurveyTableAdapter extends BaseAdapter{

        private LayoutInflater inflater = LayoutInflater.from(MySurveyTableActivity.this);

        public MySurveyTableAdapter(){}

        @Override
        public int getCount(){
            return surveyList.size();
        }

        @Override
        public Object getItem(int i){
            return surveyList.get(i);
        }

        @Override
        public long getItemId(int i){
            // The row position doubles as its id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            // Inflates item_survey only for a new row, hides its reference count once, and caches
            // the name view in a ViewHolder stored as the view's tag.
            if(view == null){
                view = inflater.inflate(R.layout.item_survey, null);
                viewHolder = new ViewHolder();
                viewHolder.nameView = (TextView) view.findViewById(R.id.tv_survey_name);
                view.findViewById(R.id.tv_survey_reference_count).setVisibility(View.GONE);
                view.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)view.getTag();
            }

            Survey item = surveyList.get(i);
            viewHolder.nameView.setText(item.getTitle());
            // The click listener reads this tag back as surveyId.
            viewHolder.nameView.setTag(item.getId());
            return view;
        }

        private class ViewHolder{
            TextView nameView;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When patients are already known, returning from the preview always finishes with the
        // survey name and a long id, whatever the resultCode. The key here is "surveyID"; the
        // branches below set it too, and also "surveyId" as a String.
        if(requestCode == REQUEST_PREVIEW_SURVEY && !ValueUtils.isEmpty(patientIds)){
            Intent intent = new Intent();
            intent.putExtra(RESULT_SURVEY_NAME, currentSurveyName);
            intent.putExtra(RESULT_SURVEY_ID, surveyId);
            this.setResult(RESULT_OK, intent);
            finish();
            return;
        }

        // Reached only when no patients are known, or for the patient-picker request.
        switch (requestCode){
            case REQUEST_PREVIEW_SURVEY:
                if(resultCode == RESULT_OK){
                    Intent intent = new Intent();
                    intent.putExtra(RESULT_SURVEY_NAME, currentSurveyName);
                    intent.putExtra("surveyId", String.valueOf(surveyId));
                    intent.putExtra(RESULT_SURVEY_ID, surveyId);
                    setResult(RESULT_OK, intent);
                    // The result is set first, and finish runs one second later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                }
                break;
            case REQUEST_PATIENT_SELECT:
                if (resultCode == RESULT_OK) {
                    PatientSelectionFragment.PatientSelectionResult result = PatientSelectionFragment.getResult(data);
                    // The department chosen in the picker replaces departId for this send and any
                    // later ones.
                    departId = result.getDeptId();
                    // doOnClick set sendSurveyId before opening the picker; -1 means no survey was
                    // chosen.
                    if(sendSurveyId!=-1){
                        presenter.multiSendSurvey(sendSurveyId, result.getPatientIdsList(), departId);
                    }else{
                        showToastMessage(R.string.survey_not_found);
                    }

                } else {
                    // Cancelling the picker closes this whole screen.
                    finish();
                }
                break;
        }
    }

    @Override
    public void onLoadMySurveyTables(List<Survey> surveyList){
        // A null or empty list shows the empty layout and hides the list view; the earlier entries
        // stay in surveyList.
        if(surveyList != null && surveyList.size() > 0){
            noneSruveyLayout.setVisibility(View.GONE);
            surveyListView.setVisibility(View.VISIBLE);
            this.surveyList.clear();
            this.surveyList.addAll(surveyList);
            adapter.notifyDataSetChanged();
        }else{
            noneSruveyLayout.setVisibility(View.VISIBLE);
            surveyListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMultiSendSurveySuccess(long surveyId) {
        // In patient mode the send returns the survey name and its id under both keys, then closes
        // after one second. Otherwise the screen stays open and shows an info dialog.
        if(isImmediateSend){
            showToastMessage(R.string.send_success);
            Intent intent = new Intent();
            intent.putExtra(RESULT_SURVEY_NAME, currentSurveyName);
            intent.putExtra("surveyId", String.valueOf(surveyId));
            intent.putExtra(RESULT_SURVEY_ID, surveyId);
            setResult(RESULT_OK, intent);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        }else{
            showInfoDialog(R.string.send_msg_success_to_chat);
        }
    }

    @Override
    public void onSendSurveySuccess() {
        showToastMessage(R.string.send_success);
        finish();
    }

    @Override
    public void onDeleteSuccess() {
        showToastMessage("删除成功!");
        // Removes the first entry whose id equals surveyId, which doOnClick set just before the
        // delete request.
        for (ListIterator<Survey> it = surveyList.listIterator(); it.hasNext(); ) {
            Survey survey = it.next();
            if (survey.getId() == surveyId) {
                it.remove();
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private void showSurveyDialog(final Survey survey) {
        String[] items;
        // The label arrays come from OptionItem, with one entry swapped for the mode: the second
        // becomes the delete label in patient mode, and the first becomes the group-send label
        // otherwise.
        if(isImmediateSend){
            items = OptionItem.SurveyOption.patientLabels();
            items[1] = getResString(R.string.delete);
        }else{
            items = OptionItem.SurveyOption.labels();
            items[0] = getResString(R.string.xr_send_survey_to_group);
        }
        new AlertDialog.Builder(getContext()).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The tapped index is mapped back to an option by SurveyOption.get, so the label
                // order must match that mapping.
                doOnClick(OptionItem.SurveyOption.get(which), survey);
            }
        }).setCancelable(true).create().show();
    }

    private static final int REQUEST_PATIENT_SELECT = 2;
    private static final int REQUEST_PREVIEW_SURVEY = 8;




    private void doOnClick(OptionItem.SurveyOption option, Survey survey) {
        // Both ids are stored for the later callbacks: surveyId for onDeleteSuccess and
        // sendSurveyId for the picker result.
        surveyId = survey.getId();
        sendSurveyId = surveyId;
        switch (option) {
            case OPTION_SINGLE_SEND:
                if(isImmediateSend){
                    // The patients are already known, so the send goes straight out.
                    presenter.multiSendSurvey(surveyId, patientIds, departId);
                }else{
                    // Opens the picker for multiple patients, without phone numbers and preset to
                    // the current department. The result comes back under REQUEST_PATIENT_SELECT.
                    startActivityForResult(PatientSelectionActivity.newIntent(
                            this,
                            new PatientSelectionFragment.PatientSelectionConfig().setDepartmentId(departId).setWithPatientPhone(false).setSingleSelection(false)
                            ), REQUEST_PATIENT_SELECT);
                }
                break;
            case OPTION_CHECK_RESULT:
                if(isImmediateSend){
                    // In patient mode this slot carries the delete label, so choosing it deletes
                    // the survey.
                    getPresenter().deleteSurvey(surveyId);
                }else {
                    checkStatisticalResult();
                }
                break;
            case OPTION_DELETE:
                getPresenter().deleteSurvey(surveyId);
                break;
        }
    }

    /**
     * The survey last tapped or acted on; the preview, delete and result paths all read it.
     */
    private long surveyId;
    /**
     * -1 until an option is chosen in the dialog.
     */
    private long sendSurveyId = -1;
    private String currentSurveyName;

    private void previewSurvey(boolean isImmediate, long deptId) {
        // The survey id replaces the placeholder, so id 15 gives "/page/survey/15/view". The
        // result returns under REQUEST_PREVIEW_SURVEY.
        startActivityForResult(
                SurveyDetailActivity.newBuilder(this, surveyId)
                        .setUrl("/page/survey/#{surveyId}/view".replace("#{surveyId}", String.valueOf(surveyId)))
                        .setTitle(R.string.survey_detail).setPatientId(patientId).setDeptId(deptId).build(),
                REQUEST_PREVIEW_SURVEY);
    }

    private void checkStatisticalResult() {
        // Id 15 gives "/page/survey/15/results". The page opens without waiting for a result.
        WebCommonActivity.newBuilder(this,
                "/page/survey/#{surveyId}/results".replace("#{surveyId}", String.valueOf(surveyId)))
                .setTitle(R.string.statistical_result).start();
    }

    /**
     * Factory for selector mode; no patientId is set, so it stays -1 and sending uses the patient
     * picker.
     */
    public static Intent newIntent(Context context, boolean isSelector,int position) {
        Intent intent = new Intent(context, MySurveyTableActivity.class);
        intent.putExtra(PARAMS_IS_SECLECTOR, isSelector);
        intent.putExtra(PARAMS_EXTRA_POSITION, position);
        return intent;
    }

    /**
     * Finishes this instance when another instance opened with a web URI broadcasts
     * ACTION_WEB_JUMP.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(TextUtils.isEmpty(webUri)) {
                MySurveyTableActivity.this.finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerBroadCast in onCreate.
        unregisterReceiver(mReceiver);
    }

    /**
     * Factory for single-choose mode, with the header optionally hidden.
     */
    public static Intent newIntent(Context context, boolean singleChoose, boolean showHeader) {
        Intent intent = new Intent(context, MySurveyTableActivity.class);
        intent
                .putExtra(EXTRA_SINGLE_CHOOSE, singleChoose)
                .putExtra(EXTRA_SHOW_HEADER, showHeader);
        return intent;
    }

}

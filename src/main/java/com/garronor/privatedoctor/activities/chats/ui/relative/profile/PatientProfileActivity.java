/*
 * Shows and edits one patient's profile properties for a section, where section 0 is the
 * basic-information section. The presenter loads properties and calls back onPatientProperties,
 * which refills mProperties, the same list object the adapter displays. Tapping a row edits its
 * value through a gender dialog, a date picker, the phone-call page or TextFormActivity. The
 * footer adds a new named property, and a long press deletes one. Each change goes to the
 * presenter as a PatientProperties marked with a sync status, and patient socket events reload
 * everything.
 */
package com.garronor.privatedoctor.activities.chats.ui.relative.profile;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.PatientProperties;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ui.chat.session.base.PatientChatSessions;
import com.garronor.privatedoctor.activities.patient.profile.record.view.MoreView;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.form.TextFormActivity;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.activities.department.chat.PhoneCallActivity;
import com.garronor.privatedoctor.view.CustomDatePickerDialog;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class PatientProfileActivity extends BaseActivity<PatientProfilePresenter>
        implements AdapterView.OnItemLongClickListener, PatientProfileViewer {

    /**
     * Intent extra keys written by newIntent and read back in initExtras, so both sides must use
     * these constants.
     */
    private static final String EXTRA_SECTION = "EXTRA_SECTION";

    private static final String EXTRA_SESSION = "EXTRA_SESSION";

    /**
     * Request codes that let onActivityResult tell an added property's form apart from an edited
     * value's form, so the two values must differ.
     */
    private static final int REQ_PROFILE_ADD = 6;

    private static final int REQ_TEXT = 2;

    /**
     * Section 0 is the basic-information section, which gets its own title, an extra footer and
     * single-line editing (see getMode).
     */
    private int mSection = 0;

    private PatientProfileAdapter mAdapter;

    /**
     * The adapter is handed this same list object, so it is refilled in place rather than
     * replaced.
     */
    private List<PatientProperties> mProperties;

    private PatientChatSessions mSessions;

    /**
     * Name picked in onMoreClick, held until the form returns under REQ_PROFILE_ADD, because the
     * form hands back only the typed value.
     */
    private String mCacheName;

    /**
     * Row tapped in onItemClick, held until its edit form returns under REQ_TEXT.
     */
    private PatientProperties mCacheProperties;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_profile);
        mProperties = new ArrayList<>();
        // Extras are read first because initExtras gives the session and section to the presenter
        // before the loads below run.
        initExtras();
        initViews();
        getPresenter().loadProperties();//加载扩展属性
        getPresenter().queryPrimaryProperties();//加载基本信息
        if (mSection == 0) {//基本信息栏目
            setTitle(R.string.patient_profile_edit_patient_primary_profile);
        }
        // The session is used here without a null check, so the activity expects EXTRA_SESSION. A
        // positive department id switches the toolbar to the department colour.
        if (mSessions.getDeptId() > 0 && mBaseToolbar != null) {
            mBaseToolbar.setBackgroundResource(R.color.dept_title_color);
        }
    }

    /**
     * 接收系统事件，病人信息修改成功
     */
    @XRWSEvent(stanza = {XRStanza.PATIENT, XRStanza.DEPT_PATIENT})
    private void onPackets(XRStanza statnza, List<XRPacket> packets) {
        // The packet contents are ignored. Any patient or department-patient event re-runs both
        // loads, and their results come back through onPatientProperties.
        getPresenter().loadProperties();//加载病人、科室病人扩展属性
        getPresenter().queryPrimaryProperties();//加载基本信息
    }

    private void initExtras() {
        Intent intent = getIntent();
        mSection = intent.getIntExtra(EXTRA_SECTION, 0);
        // Stays null if the extra is missing, which is why the click handlers check mSessions
        // before acting.
        mSessions = (PatientChatSessions) intent.getSerializableExtra(EXTRA_SESSION);
        getPresenter().setSessions(mSessions, mSection);
    }

    private void initViews() {
        ListView lvData = (ListView) findViewById(R.id.lv_profile);
        MoreView more = new MoreView(this);
        more.setTitle(R.string.patient_profile_record_primary_add_profile);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreClick();
            }
        });
        // The add-more footer is added for every section, and section 0 also gets the assistant
        // footer. Footers come after the adapter rows, so their positions are at or beyond
        // mAdapter.getCount().
        lvData.addFooterView(more);
        if (mSection == 0) {//表单最下层的“我还想添加更多的病历信息”
            View foot = View.inflate(getContext(), R.layout.layout_profile_foot, null);
            View wantInfo = foot.findViewById(R.id.layout_want_info);
            if (wantInfo != null) {
                // Routes taps to onClick below, which opens the assistant web page for the
                // session's department.
                wantInfo.setOnClickListener(this);
            }
            lvData.addFooterView(foot);
        }
        mAdapter = new PatientProfileAdapter();
        lvData.setAdapter(mAdapter);
        lvData.setOnItemClickListener(this);
        lvData.setOnItemLongClickListener(this);
    }

    private void onMoreClick() {
        if (mSessions != null) {
            // Only preset names that no loaded property already uses are offered. For example,
            // five preset names with two already taken leave three choices, and zero choices shows
            // the no_more_profile toast.
            String[] items = getResources().getStringArray(R.array.patient_property_names_array);
            final List<String> names = new ArrayList<>();
            if (items != null) {
                names.addAll(Arrays.asList(items));
            }
            if (!ValueUtils.isEmpty(mProperties)) {
                for (PatientProperties properties : mProperties) {
                    // List.remove drops only the first matching name for each loaded property.
                    names.remove(properties.getName());
                }
            }
            if (!ValueUtils.isEmpty(names)) {
                new AlertDialog.Builder(this)
                        .setItems(names.toArray(new String[names.size()]), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which >= 0 && which < names.size()) {
                                    mCacheName = names.get(which);
                                    // The name is cached here because the form returns only the
                                    // typed value. onActivityResult pairs the two under
                                    // REQ_PROFILE_ADD.
                                    startActivityForResult(TextFormActivity.newIntent(getContext(), mCacheName, null, null, TextFormActivity.Mode.TEXT), REQ_PROFILE_ADD);
                                }
                            }
                        })
                        .show();
            } else {
                showToastMessage(R.string.no_more_profile);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mSessions != null) {
            // Positions at or past the adapter count belong to the footers, which handle their own
            // clicks, so they are skipped here.
            if (position < mAdapter.getCount()) {
                PatientProperties properties = mAdapter.getItem(position);
                mCacheProperties = properties;
                // The date check uses getType before the getFullType switch, so a date row never
                // reaches the switch.
                if (properties.getType() == PatientProperties.TYPE_DATE) {//出生日期型
                    onDateItemClick(properties);
                } else {
                    switch (properties.getFullType()) {
                        case PatientProperties.TYPE_TELEPHONE:
                            if (mSessions != null) {//消息中的电话类 点击跳转拨打直线页
                                // A telephone row is not edited in place. The tap opens the
                                // direct-call page for this patient and department.
                                startActivity(PhoneCallActivity.newIntent(this, mSessions.getId(), mSessions.getDeptId()));
                            }
                            break;
                        case PatientProperties.TYPE_GENDER://性别
                            onGenderItemClick(properties);
                            break;
                        default:
                            // Every other type is edited as text, and the current value is
                            // prefilled. The result comes back under REQ_TEXT and is applied to
                            // mCacheProperties.
                            startActivityForResult(TextFormActivity.newIntent(this, properties.getName(), properties.getValue(), null, getMode(), mSessions.isDept()), REQ_TEXT);
                            break;
                    }
                }
            }
        }
    }

    private TextFormActivity.Mode getMode() {
        return mSection == 0 ? TextFormActivity.Mode.TEXT : TextFormActivity.Mode.TEXT_AREA;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Footer positions are not consumed, so the long press falls through.
        if (position >= mAdapter.getCount()) {
            return false;
        }
        final PatientProperties properties = mAdapter.getItem(position);
        // Returning false for local-type properties lets the long press fall through with no
        // delete dialog.
        if (!properties.isLocalType()) {//本地类型的属性不可删除
            new AlertDialog.Builder(getContext())
                    .setItems(R.array.delete_items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                // The delete mark is set on a copy, so the listed row itself is
                                // left unchanged. The row stays visible until onPatientProperties
                                // delivers a new list.
                                PatientProperties temp = new PatientProperties(properties);
                                temp.addSyncStatus(PatientProperties.STATUS_DELETE);
                                getPresenter().syncProperty(temp);
                            }
                        }
                    })
                    .show();
            return true;
        }
        return false;
    }

    private void onGenderItemClick(final PatientProperties properties) {
        new AlertDialog.Builder(getContext())
                .setItems(new String[]{getResources().getString(R.string.female), getResources().getString(R.string.male)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is female and index 1 is male, so the value stored is the string
                        // "0" or "1".
                        updateValue(properties, String.valueOf(which));
                    }
                })
                .show();
    }

    private void onDateItemClick(final PatientProperties properties) {
        Calendar c = Calendar.getInstance();
        // The picker opens on today's date as reported by ApplicationManager, not on the row's
        // current value.
        c.setTimeInMillis(ApplicationManager.getAccurateCurrentTime());
        CustomDatePickerDialog date = new CustomDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based, just as GregorianCalendar expects, so 5 March
                // gives monthOfYear 2. The value stored is that day's local midnight in
                // milliseconds, written as a decimal string.
                GregorianCalendar calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                updateValue(properties, String.valueOf(calendar.getTimeInMillis()));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        date.getDatePicker().setCalendarViewShown(false);
        date.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_want_info:
                if (mSessions != null) {
                    WebCommonActivity.newBuilder(getContext(), "/page/assistant/patient").setDeptId(mSessions.getDeptId()).start();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 更新属性值
     */
    private void updateValue(final PatientProperties properties, String value) {
        // The object is the adapter's own row, so changing it and notifying shows the new value at
        // once, without waiting for a reload.
        properties.setValue(value);
        properties.addSyncStatus(PatientProperties.STATUS_UPDATE);
        getPresenter().syncProperty(properties);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected PatientProfilePresenter newPresenter() {
        return new PatientProfilePresenter(this);
    }

    /**
     * 获取Property（告诉数据层需要对数据库进行数据存值）
     */
    private PatientProperties obtainProperties() {
        if (mSessions != null) {
            PatientProperties properties = new PatientProperties();
            properties.setUpdated(ApplicationManager.getAccurateCurrentTime());  //获取时间
            // A property built here is marked as an addition, unlike an edited row, which is
            // marked with STATUS_UPDATE in updateValue.
            properties.setSyncStatus(PatientProperties.STATUS_ADDITION);  //设置为新增数据
            properties.setSection(mSection);  //设置栏目
            properties.setPatientId(mSessions.getId());  //病人id
            properties.setDeptId(mSessions.getDeptId());  //科室id
            return properties;
        }
        // With no session there is nothing to attach the property to, so callers must handle null.
        return null;
    }

    @Override
    public void onPatientProperties(List<PatientProperties> properties) {
        // Clearing and refilling keeps the list object the adapter holds, and a null input leaves
        // the list empty.
        mProperties.clear();
        if (properties != null) {
            mProperties.addAll(properties);
        }
        // The same list is passed every time, and the adapter notifies the ListView.
        mAdapter.setProperties(mProperties);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case REQ_TEXT:
                if (resultCode == RESULT_OK && intent != null && mCacheProperties != null) {
                    updateValue(mCacheProperties, TextFormActivity.getResult(intent));
                    // Clearing the cache means a later result without a fresh tap cannot update a
                    // stale row.
                    mCacheProperties = null;
                }
                break;
            case REQ_PROFILE_ADD:
                if (resultCode == RESULT_OK && intent != null && !TextUtils.isEmpty(mCacheName)) {
                    // The new property takes the cached name, the text type and the typed value,
                    // then goes to the presenter to be saved.
                    PatientProperties properties = obtainProperties();
                    if (properties != null) {
                        properties.setName(mCacheName);
                        properties.setType(PatientProperties.TYPE_TEXT);
                        properties.setValue(TextFormActivity.getResult(intent));
                        getPresenter().syncProperty(properties);
                    }
                    mCacheName = null;
                }
                break;
            default:
                // Any other request code belongs to the base activity.
                super.onActivityResult(requestCode, resultCode, intent);
                break;
        }
    }

    public static Intent newIntent(Context cxt, int section, PatientChatSessions session) {
        Intent intent = new Intent(cxt, PatientProfileActivity.class);
        // The section and session travel as extras and are read back by initExtras.
        intent.putExtra(EXTRA_SECTION, section);
        intent.putExtra(EXTRA_SESSION, session);
        return intent;
    }
}

/*
 * Edits the list of patient properties for one section, either primary or common, chosen by an
 * intent extra. The presenter loads the rows and reports them to onPropertiesLoaded, and the
 * adapter then displays them. A tap routes by the property type to a form screen, a date or gender
 * dialog, or a phone call, each form launched with its own request code. onActivityResult matches
 * the code, writes the value back through updateValue or saves a new property, and
 * pendingProperties carries the tapped row from the launch to its result. The footer lets the user
 * add a field: common sections open PatientProfileAddActivity, primary sections pick from a fixed
 * name list minus the fields already present.
 */
package com.garronor.privatedoctor.activities.chats.profile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garronor.doctor.provider.dal.pojo.PatientProperties;
import com.garronor.doctor.provider.model.common.ImageInfo;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ui.chat.model.ChatPatientInfo;
import com.garronor.privatedoctor.activities.department.chat.PhoneCallActivity;
import com.garronor.privatedoctor.activities.patient.profile.ui.widget.AddOptionFooterView;
import com.garronor.privatedoctor.activities.patient.profile.form.ICDFormActivity;
import com.garronor.privatedoctor.activities.patient.profile.form.OptionFormActivity;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.form.PictureFormActivity;
import com.garronor.privatedoctor.form.TextFormActivity;
import com.garronor.privatedoctor.form.TextFormActivity.FormType;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.view.CustomDatePickerDialog;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.landelin.hippo.utils.ValueUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class PatientProfileActivity extends BaseActivity implements AdapterView.OnItemLongClickListener, PropertiesLoadListener {

    /**
     * Names treated as built-in fields: isDefaultField uses them to block deletion on long press
     * and to reject adding a common field under one of these names.
     */
    private static final String[] SECTION_NAMES = {"诊断", "主诉", "专科检查", "治疗", "辅助检查", "现病史", "既往史", "个人史", "家族史"};

    private static final String EXTRA_SECTION = "EXTRA_SECTION";
    private static final String EXTRA_SESSION = "EXTRA_SESSION";

    /**
     * Values of the section extra; any other value leaves the title unset and skips the
     * primary-only footer.
     */
    public final static int SECTION_PRIMARY = 0;
    public final static int SECTION_COMMON = 1;

    private PropertyListAdapter adapter;

    private int section = SECTION_PRIMARY;

    public static Intent newIntent(Context context, int section, ChatPatientInfo session) {
        return new Intent(context, PatientProfileActivity.class)
                .putExtra(EXTRA_SECTION, section)
                .putExtra(EXTRA_SESSION, session);
    }

    private ChatPatientInfo session;

    /**
     * Set on each item tap and read by result codes 2, 3 and 5, which clear it after use; code 4
     * clears it only when the form returned a property.
     */
    private PatientProperties pendingProperties;
    /**
     * Name waiting for result code 6; it is cleared only when that result arrives with RESULT_OK,
     * data and a non-empty name.
     */
    String pendingName;

    /**
     * Backing list shared with the adapter; onPropertiesLoaded refills it in place, and
     * showAddDialog reads it to hide names already used.
     */
    private List<PatientProperties> properties;

    @Override
    protected AbstractPresenter newPresenter() {
        return createPresenter();
    }

    /**
     * Overridable factory; the casts to PatientProfilePresenter throughout this class require
     * whatever it returns to be that type or a subclass.
     */
    protected PatientProfilePresenter createPresenter() {
        return new PatientProfilePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs first so the presenter has the session and section from init, and the
        // adapter exists, before loadProperties can report back.
        initView();
        initData();
        ((PatientProfilePresenter) getPresenter()).loadProperties();
        if (section == SECTION_PRIMARY) {
            setTitle(R.string.patient_profile_edit_patient_primary_profile);
        } else if (section == SECTION_COMMON) {
            setTitle(R.string.edit_primary_profile);
        }
    }

    private void initView() {
        setContentView(R.layout.activity_patient_profile);

    }

    private void initData() {
        properties = new ArrayList<>();
        // Extras must be read before initListView, because the footer title and the extra primary
        // footer both depend on section.
        loadIntentExtras();
        initListView();
    }

    private void loadIntentExtras() {
        Intent intent = getIntent();
        section = intent.getIntExtra(EXTRA_SECTION, SECTION_PRIMARY);
        session = (ChatPatientInfo) intent.getSerializableExtra(EXTRA_SESSION);
        ((PatientProfilePresenter) getPresenter()).init(session, section);

    }

    private void initListView() {
        ListView lv = (ListView) findViewById(R.id.lv_profile);
        AddOptionFooterView addInfoView = new AddOptionFooterView(this);
        addInfoView.setTitle(section == SECTION_COMMON ? R.string.patient_profile_record_my_common_field : R.string.patient_profile_record_primary_add_profile);
        addInfoView.setOnClickListener(new FooterClickListener(PatientProfileActivity.this));
        lv.addFooterView(addInfoView);
        // Only the primary section gets the second footer; its layout_want_info view is wired to
        // onClick, which opens the assistant web page.
        if (section == SECTION_PRIMARY) {
            View footer = View.inflate(getContext(), R.layout.layout_profile_foot, null);
            View layout = footer.findViewById(R.id.layout_want_info);
            if (layout != null) {
                layout.setOnClickListener(this);
            }
            lv.addFooterView(footer);
        }
        adapter = new PropertyListAdapter();
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        lv.setOnItemLongClickListener(this);
    }


    /**
     * Does nothing without a session; the common section defers to PatientProfileAddActivity under
     * request code 1.
     */
    final void showAddDialog() {
        if (this.session == null) {
            return;
        }
        if (section == SECTION_COMMON) {
            startActivityForResult(PatientProfileAddActivity.newIntent(this, session.getDeptId()), 1);
        } else {
            String[] names = getResources().getStringArray(R.array.patient_property_names_array);
            List<String> nameList = new ArrayList<>();
            if (names != null) {
                nameList.addAll(Arrays.asList(names));
            }
            // 只提供尚未添加的字段
            if (!ValueUtil.isEmpty(properties)) {
                for (PatientProperties property : properties) {
                    nameList.remove(property.getName());
                }
            }

            if (!ValueUtil.isEmpty(nameList)) {
                new AlertDialog.Builder(this)
                        .setItems(nameList.toArray(new String[nameList.size()]), new ItemSelectListener(this, nameList)).show();
            } else {
                showToastMessage(R.string.no_more_profile);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int index, long id) {
        if (session == null) {
            return;
        }
        PatientProperties property = adapter.getProperty(index);
        pendingProperties = property;
        // Type routes the tap: 1 to the option form (code 4), 2 to the date picker, 3 to the
        // picture form (code 5), 4 to the ICD form (code 3), anything else by full type to the
        // gender dialog, a phone call, or the text form (code 2). The default label sits before
        // case 4, but Java matches case labels by value, so type 4 still reaches the ICD branch.
        switch (property.getType()) {
            case 1:
                //单选框
                startActivityForResult(OptionFormActivity.createIntent(this, property), 4);
                break;
            case 2:
                //时间
                showDatePicker(property);
                break;
            case 3:
                //图片
                startActivityForResult(PictureFormActivity.createIntent(this, property), 5);
                break;
            default:
                if (property.getFullType() == 262144) {
                    showGenderDialog(property);
                } else if (property.getFullType() == 458752) {
                    //如果是电话 打个电话
                    if (session != null) {
                        startActivity(PhoneCallActivity.createIntent(this, session.getId(), session.getDeptId()));
                    }
                } else {
                    startActivityForResult(TextFormActivity.createIntent(this, property.getName(),
                            property.getValue(), null, FormType.TEXT, session.isDepartment()), 2);
                }
                break;
            case 4:
                //ICD - 专用界面
                startActivityForResult(ICDFormActivity.createIntent(this, property.getPatientId(), property.getDeptId(), property), 3);
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        PatientProperties property = adapter.getProperty(position);
        // Deleting is offered only for non-local rows whose name is not a built-in one; returning
        // false leaves the long press unconsumed.
        if (!property.isLocalType() && !isDefaultField(property.getName())) {
            new AlertDialog.Builder(getContext())
                    .setItems(R.array.delete_items, new DeleteClickListener(PatientProfileActivity.this, property))
                    .show();
            return true;
        }
        return false;
    }

    private void showGenderDialog(PatientProperties property) {
        new AlertDialog.Builder(getContext())
                .setItems(new String[]{getResources().getString(R.string.female), getResources().getString(R.string.male)}, new GenderSelectListener(PatientProfileActivity.this, property))
                .show();
    }

    private void showDatePicker(PatientProperties property) {
        // The picker opens on the current time from ApplicationManager; Calendar.MONTH is
        // zero-based, the form the picker takes.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(com.garronor.doctor.provider.bll.application.ApplicationManager.getAccurateCurrentTime());
        CustomDatePickerDialog datePicker = new CustomDatePickerDialog(PatientProfileActivity.this, new DateSetListener(PatientProfileActivity.this, property),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePicker.getDatePicker().setCalendarViewShown(false);
        datePicker.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_want_info:
                if (session != null) {
                    WebCommonActivity.with(getContext(), "/page/assistant/patient")
                            .setDeptId(session.getDeptId())
                            .start();
                }
                break;
        }
    }

    /**
     * The value is set and the row is flagged with addSyncStatus(1) before saving, so the saved
     * row carries both; the adapter is then refreshed to show the new value.
     */
    final void updateValue(PatientProperties properties, String value) {
        properties.setValue(value);
        properties.addSyncStatus(1);
        ((PatientProfilePresenter) getPresenter()).saveProperties(properties);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns null without a session, and callers skip saving in that case; new rows get sync
     * status 4, the same status set when a field is added through request code 1.
     */
    private PatientProperties createNewProperties() {
        if (session != null) {
            PatientProperties properties = new PatientProperties();
            properties.setUpdated(com.garronor.doctor.provider.bll.application.ApplicationManager.getAccurateCurrentTime());
            properties.setSyncStatus(4);
            properties.setSection(section);
            properties.setPatientId(session.getId());
            properties.setDeptId(session.getDeptId());
            return properties;
        }
        return null;
    }

    private boolean isDefaultField(String name) {
        for (String defaultName : SECTION_NAMES) {
            if (ValueUtil.nonNullEquals(defaultName, name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPropertiesLoaded(List<PatientProperties> properties) {
        this.properties.clear();
        if (properties != null) {
            this.properties.addAll(properties);
        }
        adapter.setProperties(this.properties);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                //resolve created result
                if (resultCode == RESULT_OK && data != null) {
                    PatientProperties properties = PatientProfileAddActivity.extractProperties(data);
                    if (properties != null) {
                        if (session != null) {
                            // Built-in names are refused here as well, so a common field cannot be
                            // created under a name such as one in SECTION_NAMES.
                            if (isDefaultField(properties.getName())) {
                                showToastMessage("不能添加默认字段");
                                return;
                            }
                            // The add screen returns only a name, a type and a timestamp; section,
                            // patient, department and sync status are filled in from this screen's
                            // state.
                            properties.setSection(section);
                            properties.setPatientId(session.getId());
                            properties.setDeptId(session.getDeptId());
                            properties.setSyncStatus(4);
                            ((PatientProfilePresenter) getPresenter()).saveProperties(properties);
                        }
                    }
                }
                break;
            case 2:
                //resolve editing result
                if (resultCode == RESULT_OK && data != null && pendingProperties != null) {
                    String value = TextFormActivity.getResult(data);
                    updateValue(pendingProperties, value);
                    pendingProperties = null;
                }
                break;
            case 3:
                if (resultCode == RESULT_OK && data != null && pendingProperties != null) {
                    String json = ICDFormActivity.getJsonResult(data);
                    updateValue(pendingProperties, json);
                    pendingProperties = null;
                }
                break;
            case 4:
                if (resultCode == RESULT_OK && data != null) {
                    PatientProperties properties = OptionFormActivity.getProperties(data);
                    if (properties != null) {
                        // The returned property is saved through updateValue, and its value is
                        // also written onto pendingProperties, the object captured when the row
                        // was tapped.
                        updateValue(properties, properties.getValue());
                        if (pendingProperties != null) {
                            pendingProperties.setValue(properties.getValue());
                            pendingProperties = null;
                        }
                    }
                }
                break;
            case 5:
                if (resultCode == RESULT_OK && data != null) {
                    List<ImageInfo> result = PictureFormActivity.getImages(data);
                    if (result != null && pendingProperties != null) {
                        // For pictures the images carry the content, so the text value is set to
                        // an empty string when saving.
                        pendingProperties.setImages(result);
                        updateValue(pendingProperties, "");
                        pendingProperties = null;
                    }
                }
                break;
            case 6:
                if (resultCode == RESULT_OK && data != null && !TextUtils.isEmpty(pendingName)) {
                    // Result 6 creates a brand-new plain text property (type 0) named pendingName
                    // and saves it through the presenter.
                    PatientProperties properties = createNewProperties();
                    if (properties != null) {
                        properties.setName(pendingName);
                        properties.setType(0);
                        String value = TextFormActivity.getResult(data);
                        properties.setValue(value);
                        ((PatientProfilePresenter) getPresenter()).saveProperties(properties);
                    }
                    pendingName = null;
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

}

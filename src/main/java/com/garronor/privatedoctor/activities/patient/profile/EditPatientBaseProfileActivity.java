/*
 * Lists a patient's basic profile properties and sends each edit to the matching input screen.
 * Tapping a row opens a text form, a date picker, a phone call screen or an add-property chooser,
 * depending on the row's property type, and a long press offers deletion. Text form results return
 * through onActivityResult, where the request code picks the presenter update; codes 4 and 8 also
 * reload the list. createPresenter assigns the presenter field and loadIntentExtras dereferences
 * it, so it must exist before onCreate reads the intent. Pushed patient packets for this patient
 * trigger a reload, and a departId above zero switches the screen to department mode.
 */
package com.garronor.privatedoctor.activities.patient.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.base.BasePatientProperty;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.department.chat.DepartPatientPhoneCallActivity;
import com.garronor.privatedoctor.activities.patient.profile.adapter.PatientPropertyAdapter;
import com.garronor.privatedoctor.activities.patient.profile.adapter.model.PatientPropertyItem;
import com.garronor.privatedoctor.form.TextFormActivity;
import com.garronor.privatedoctor.main.activity.PhoneCallActivity;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.view.SheetDialog;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.landelin.service.annotation.WSCallback;
import com.landelin.service.ws.Stanza;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class EditPatientBaseProfileActivity extends BaseActivity
        implements PatientPropertyAdapter.PropertyItemListener, PatientProfileView {

    private ListView profileListView;
    private PatientPropertyAdapter profileAdapter;
    /**
     * Backing list for the adapter. setProfiles swaps in a new list object rather than refilling
     * this one.
     */
    private List<PatientPropertyItem> propertyItems = new ArrayList<>();

    PatientProfilePresenter presenter;

    /**
     * Initial date for the picker, rebuilt by buildInitialDate each time showDatePicker runs.
     */
    private GregorianCalendar birthCalendar;

    private long patientId;

    private long departId;

    /**
     * Chooses which date the picker edits: 0 means birthday and any other value means first visit
     * time. It is set just before showDatePicker, and keeps its previous value when a date row's
     * name matches neither string.
     */
    int dateType;

    /**
     * Starts at 1, and onModeChanged forwards only real changes to the presenter.
     */
    private int selectedMode = 1;

    /**
     * Created lazily on the first long press and reused afterwards, with its item listener swapped
     * for each property.
     */
    SheetDialog sheetDialog;

    @WSCallback(stanza = {Stanza.PATIENT, Stanza.DEPT_PATIENT})
    public void onPacketReceived(Packet packet) {
        switch (packet.getStanza()) {
            case PATIENT:
                Patient patient = (Patient) packet.getData();
                // Only packets about the patient shown here cause a reload; all others are
                // ignored.
                if (patient.getId() == patientId) {
                    presenter.reload();
                }
                break;

            case DEPT_PATIENT:
                DeptPatient deptPatient = (DeptPatient) packet.getData();
                // A department patient must match both the patient id and this screen's department
                // before the profile reloads.
                if (deptPatient.getId() == patientId && departId == deptPatient.getDepartId()) {
                    presenter.reload();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_patient_profile);
        this.getToolBar();

        // Must run before initListView, because initListView reads departId to colour the toolbar.
        loadIntentExtras(getIntent());
        setTitle(R.string.patient_profile_edit_patient_primary_profile);
        initListView();

        presenter.loadProfiles();
    }

    private void loadIntentExtras(Intent intent) {
        // Both ids default to -1 when the extra is absent, and department mode is tested as
        // departId > 0.
        this.departId = intent.getLongExtra("departId", -1);
        this.patientId = intent.getLongExtra("patientId", -1);
        presenter.init(patientId, departId);
    }

    private void initListView() {
        profileListView = (ListView) findViewById(R.id.list_profile);
        profileAdapter = new PatientPropertyAdapter(this, propertyItems);
        profileAdapter.setListener(this);
        profileListView.setAdapter(profileAdapter);

        if (departId > 0) {
            this.getToolBar().setBackgroundResource(R.color.dept_title_color);
        }
    }

    protected PatientProfilePresenter createPresenter() {
        //这东东必须放在actiivty中，因为presenter设定了vew=activity
        List<String> profileName = Arrays.asList(getResources().getStringArray(R.array.patient_property_names_array));
        // The same names array feeds showAddProfileDialog, so the presenter and the add dialog see
        // the same property names.
        this.presenter = new EditProfilePresenter(this, profileName);
        return presenter;
    }

    @Override
    protected AbstractPresenter newPresenter() {
        return createPresenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled forms are ignored. Request codes: 1 is hospital number, 2 is name, 4 edits the
        // existing property stored by setEditingProperty, 7 is remark, and 8 adds a new property.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                    presenter.updateName(TextFormActivity.getText(data));
                    break;

                case 4:
                    presenter.updateProperty(TextFormActivity.getText(data));
                    presenter.loadProfiles();
                    break;

                case 8:
                    presenter.addProperty(TextFormActivity.getText(data));
                    presenter.loadProfiles();
                    break;

                case 1:
                    presenter.updateHospitalNumber(TextFormActivity.getText(data));
                    break;

                case 7:
                    presenter.updateRemark(TextFormActivity.getText(data));
                    break;
            }
        }

    }

    @Override
    public void setProfiles(List<PatientPropertyItem> profiles) {
        // Clears the previous list before replacing the reference, then hands the new list to the
        // adapter.
        propertyItems.clear();
        propertyItems = profiles;
        profileAdapter.setItems(propertyItems);
    }


    /**
     * 创建打开本页面的Intent
     */
    public static Intent createIntent(Context context, long patientId, long departId) {
        // Extra keys must match the keys read in loadIntentExtras.
        Intent route = new Intent(context, EditPatientBaseProfileActivity.class);
        route.putExtra("patientId", patientId);
        route.putExtra("departId", departId);
        return route;
    }


    /**
     * 处理病人资料点击事件
     */
    @Override
    public void onPropertyItemClick(View view, int propertyType, int position) {
        // Type 7 is the add row, so it opens the chooser instead of editing a value.
        if (propertyType == 7) {
            //添加模式
            showAddProfileDialog();
        } else {

            // Name and value are read from the row's own text views, and the name string later
            // selects the action.
            String itemName = ((TextView) view.findViewById(R.id.tv_name)).getText().toString();
            String itemValue = ((TextView) view.findViewById(R.id.tv_value)).getText().toString();

            //根据value还是不是“尚未填写”来判定病人是否有了值
            if (getString(R.string.not_input_yet).equals(itemValue)) {
                itemValue = "";
            }

            switch (propertyType) {
                // Type 0 rows are told apart by their display name. Hospital number opens a
                // numeric form (code 1), name uses code 2 and remark code 7; any other name does
                // nothing.
                case 0:
                    if (itemName.equals(getString(R.string.hospital_number))) {
                        // The final argument is true only in department mode.
                        Intent textForm = TextFormActivity.createIntent(this, itemName, itemValue, null, TextFormActivity.TextFormType.TEXT, (departId > 0 ? true : false));
                        textForm.putExtra("inputType", InputType.TYPE_CLASS_NUMBER);
                        startActivityForResult(textForm, 1);
                    } else if (itemName.equals(getString(R.string.name))) {
                        Intent textForm = TextFormActivity.createIntent(this, itemName, itemValue, null, TextFormActivity.TextFormType.TEXT, (departId > 0 ? true : false));
                        startActivityForResult(textForm, 2);
                    } else if (itemName.equals(getString(R.string.text_remark))) {
                        Intent textForm = TextFormActivity.createIntent(this, itemName, itemValue, null, TextFormActivity.TextFormType.TEXT, (departId > 0 ? true : false));
                        startActivityForResult(textForm, 7);
                    }
                    break;

                case 2:
                    // Date rows set dateType so buildInitialDate seeds the picker with the
                    // matching stored date.
                    if (itemName.equals(getString(R.string.birthday))) {
                        dateType = 0;
                    } else if (itemName.equals(getString(R.string.first_visit_time))) {
                        dateType = 1;
                    }
                    showDatePicker();
                    break;

                case 8: {
                    //跳转电话
                    if(departId>0){
                        //跳转部门电话
                        Intent intent = new Intent(this, DepartPatientPhoneCallActivity.class);
                        intent.putExtra(DepartPatientPhoneCallActivity.PhoneCallExtra.PATIENT_ID.name(), patientId);
                        intent.putExtra(DepartPatientPhoneCallActivity.PhoneCallExtra.DEPART_ID.name(), departId);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, PhoneCallActivity.class);
                        intent.putExtra(PhoneCallActivity.ExtraKey.PATIENT_ID.name(), patientId);
                        startActivity(intent);
                    }
                    break;
                }
                default:
                    // position indexes propertyItems, so the adapter must show the rows in the
                    // same order as this list.
                    presenter.setEditingProperty(propertyItems.get(position).getProperty());
                    Intent addProfileIntent = TextFormActivity.createIntent(this, itemName, itemValue, null, TextFormActivity.TextFormType.TEXT, (departId > 0 ? true : false));
                    startActivityForResult(addProfileIntent, 4);
                    break;

            }
        }

    }

    @Override
    public void onPropertyLongClick(View view, BasePatientProperty o, int position) {
        this.showDeleteMenu(o);
    }

    private void showAddProfileDialog() {
        // The chooser lists every name in the same array passed to the presenter in
        // createPresenter.
        String[] allPropertyOptionsArray = getResources().getStringArray(R.array.patient_property_names_array);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.patient_profile_record_primary_add_profile))
                .setItems(allPropertyOptionsArray, new PropertyTypeClickListener(this, allPropertyOptionsArray))
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    private void showDatePicker() {
        birthCalendar = buildInitialDate();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new BirthDateSetListener(this), birthCalendar.get(GregorianCalendar.YEAR),
                birthCalendar.get(GregorianCalendar.MONTH), birthCalendar.get(GregorianCalendar.DAY_OF_MONTH));
        // Hides the calendar view so only the date fields are shown.
        datePickerDialog.getDatePicker().setCalendarViewShown(false);
        datePickerDialog.show();
    }

    /**
     * Uses today when no patient is loaded or the stored millis are not positive. For example, a
     * birth of 0 opens at today's date, while a positive value opens at that stored date.
     */
    private GregorianCalendar buildInitialDate() {
        GregorianCalendar calendar = new GregorianCalendar();
        if (dateType == 0) {
            if (presenter.getPatient() == null || presenter.getPatient().getBirth() <= 0) {
                calendar.setTime(new Date());
            } else {
                calendar.setTimeInMillis(presenter.getPatient().getBirth());
            }
        } else {
            if (presenter.getPatient() == null || presenter.getPatient().getVisitDate() <= 0) {
                calendar.setTime(new Date());
            } else {
                calendar.setTimeInMillis(presenter.getPatient().getVisitDate());
            }
        }

        return calendar;
    }

    @Override
    public void onModeChanged(int mode) {
        if (selectedMode != mode) {
            selectedMode = mode;
            presenter.setMode(mode);
        }
    }

    /**
     * 显示长按后的删除菜单
     */
    private void showDeleteMenu(BasePatientProperty property) {
        // A new listener is bound to the pressed property each time, so a reused dialog deletes
        // the right item.
        PropertyMenuClickListener menuListener = new PropertyMenuClickListener(this, property);
        if (sheetDialog == null) {
            sheetDialog = SheetDialog.createVerticalMenu(this, 0, getResources().getString(R.string.confirm_delete), getResources().getString(R.string.cancel), getResources().getStringArray(R.array.msg_long_click_menu_array_iv), menuListener);
        } else {
            sheetDialog.setOnVertMenuItemClickListener(menuListener);
        }
        sheetDialog.show();
    }
}

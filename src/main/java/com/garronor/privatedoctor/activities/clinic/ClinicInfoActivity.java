/*
 * Shows one clinic's header and a list of its per-type clinic entries, loaded through
 * ClinicInfoPresenter using the clinic passed in the launching intent. The list object is shared
 * with ClinicInfoAdapter, so every change is made in place and followed by notifyDataSetChanged. A
 * row click reports a clinic type string and an info type. Price edits happen in a dialog here and
 * are committed at once through the presenter. Address and note edits open ClinicInputActivity for
 * a result, with the request code carrying the clinic type there and back so the returned content
 * can be written into the matching entries.
 */
package com.garronor.privatedoctor.activities.clinic;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.clinic.Clinic;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicInfo;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.customview.common.InputDialogBuilder;
import com.garronor.privatedoctor.databinding.LayoutClinicHeadBinding;
import com.garronor.privatedoctor.main.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ClinicInfoActivity extends BaseActivity<ClinicInfoPresenter> implements ClinicInfoAdapter.OnChildClickListener, ClinicInfoViewer {
    public static final String PARAMS_TYPES = "types";
    public static final String PARAMS_CLINIC = "clinic";

    /**
     * One request code per clinic type string, so onActivityResult can tell which type's entry the
     * returned value belongs to; onChildClick and onActivityResult must keep the same pairing.
     */
    private static final int REQUEST_NORMAL = 0x101;
    private static final int REQUEST_EXPERT = 0x102;
    private static final int REQUEST_FOCUS = 0x103;
    private static final int REQUEST_SPECIAL = 0x104;
    private static final int REQUEST_POINT = 0x105;

    private ClinicInfoAdapter mAdapter;
    /**
     * Owned here and handed by reference to the adapter; it is refilled in place rather than
     * replaced, so the adapter keeps seeing the current entries.
     */
    private List<ClinicInfo> mClinicInfos = new ArrayList<>();
    private Clinic mClinic;
    private LayoutClinicHeadBinding mLayoutClinicHeadBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clinic_detail);
        // Views must exist before initialData runs, since it writes the clinic into the header
        // binding that initViews creates.
        initViews();
        initialData();
    }

    private void initViews() {
        ListView clinicListView = (ListView) findViewById(R.id.lv_clinic_detail);
        mLayoutClinicHeadBinding = DataBindingUtil.bind(findViewById(R.id.layout_clinic_head));
        mAdapter = new ClinicInfoAdapter(mClinicInfos, this);
        mAdapter.setListener(this);
        // The footer is added before setAdapter and always sits below all entries.
        TextView footerView = new TextView(this);
        footerView.setGravity(Gravity.CENTER);
        footerView.setText("开通网上预约后，会显示预约费用和预约备注 \n 门诊挂号费和门诊备注将不会显示给患者");
        footerView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.WRAP_CONTENT));
        footerView.setTextSize(14);
        footerView.setPadding(0, 60, 0, 30);
        footerView.setTextColor(getResources().getColor(R.color.clinic_detail_tips));
        clinicListView.addFooterView(footerView);
        clinicListView.setAdapter(mAdapter);
    }

    private void initialData() {
        // Without a clinic extra the header stays unbound and no load request is made, so the list
        // stays empty.
        mClinic = (Clinic) getIntent().getSerializableExtra(PARAMS_CLINIC);
        if (mClinic != null) {
            this.mLayoutClinicHeadBinding.setClinic(mClinic);
            getPresenter().loadData(mClinic.getId());
        }
    }

    @Override
    protected ClinicInfoPresenter newPresenter() {
        return new ClinicInfoPresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or otherwise not-OK results leave the entries untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        // A missing type falls back to the address type; these keys match the extras
        // ClinicInputActivity.onSaveSuccess writes.
        int type = data.getIntExtra("type", ClinicInputActivity.TYPE_ADDRESS);
        String content = data.getStringExtra("content");
        // Maps the request code back to the clinic type string chosen in onChildClick; an unknown
        // code updates nothing.
        switch (requestCode) {
            case REQUEST_NORMAL: // 普通
                updateData("普通", type, content);
                break;
            case REQUEST_EXPERT:// 专家
                updateData("专家", type, content);
                break;
            case REQUEST_FOCUS:// 专科
                updateData("专科", type, content);
                break;
            case REQUEST_SPECIAL:
                updateData("特需", type, content);
                break;
            case REQUEST_POINT:
                updateData("点诊", type, content);
                break;
        }
    }

    @Override
    public void onLoadClinicInfos(List<ClinicInfo> clinicInfos) {
        // An empty result keeps whatever entries are already shown.
        if (clinicInfos.size() > 0) {
            // Clearing and refilling keeps the same list object the adapter holds, so a single
            // notify is enough.
            mClinicInfos.clear();
            mClinicInfos.addAll(clinicInfos);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void updateData(String type, int infoType, String content) {
        // Every entry whose typ equals the given type is changed, not just the first one.
        for (ClinicInfo clinicInfo : mClinicInfos) {
            if (clinicInfo.getTyp().equals(type)) {
                switch (infoType) {
                    case ClinicInputActivity.TYPE_ADDRESS:
                        clinicInfo.setAddress(content);
                        break;
                    case ClinicInputActivity.TYPE_PRICE:
                        // Prices are kept in whole hundredths: "12.5" gives 1250, and text that
                        // does not parse leaves -1.
                        int price = -1;
                        try {
                            price = (int) (Double.parseDouble(content) * 100.0);
                        } catch (Exception ignored) {
                        }
                        clinicInfo.setPrice(price);
                        break;
                    case ClinicInputActivity.TYPE_NOTE:
                        clinicInfo.setExtraNote(content);
                        break;
                }
            }
        }
        // Only the local entries change here; updateData sends nothing through the presenter.
        mAdapter.notifyDataSetChanged();
    }

    public static Intent newIntent(Context context, String[] types) {
        Intent intent = new Intent(context, ClinicInfoActivity.class);
        intent.putExtra(PARAMS_TYPES, types);
        return intent;
    }

    public static Intent newIntent(Context context, Clinic clinic) {
        Intent intent = new Intent(context, ClinicInfoActivity.class);
        intent.putExtra(PARAMS_CLINIC, clinic);
        return intent;
    }


    @Override
    public void onChildClick(final String clinicType, int infoType) {
        // A type string that matches no case falls back to REQUEST_NORMAL.
        int requestCode = REQUEST_NORMAL;
        switch (clinicType) {
            case "普通":
                requestCode = REQUEST_NORMAL;
                break;
            case "专家":
                requestCode = REQUEST_EXPERT;
                break;
            case "专科":
                requestCode = REQUEST_FOCUS;
                break;
            case "特需":
                requestCode = REQUEST_SPECIAL;
                break;
            case "点诊":
                requestCode = REQUEST_POINT;
                break;
        }
        // Price is edited in place and committed straight away; every other info type goes through
        // ClinicInputActivity.
        if (infoType == ClinicInputActivity.TYPE_PRICE) {
            EventLogUtil.getInstance().activityEventLog("RegisteredFee");
            InputDialogBuilder builder = new InputDialogBuilder(this);
            builder.setTitle("门诊挂号费（元）")
                    .setCancelable(false)
                    .setInputType(InputType.TYPE_CLASS_NUMBER)
                    .setMaxLength(4)
                    .setNegativeButton("取消", new InputDialogBuilder.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, String text) {

                        }
                    }).setPositiveButton("确定", new InputDialogBuilder.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, String text) {
                    // The entry is looked up when the dialog is confirmed, not when it opens; if
                    // no entry has this type, a detached new ClinicInfo is edited and committed,
                    // and the list never shows it.
                    ClinicInfo clinicInfo = getClinicInfo(clinicType);
                    try {
                        // Same hundredths conversion as updateData: "25" becomes 2500, while
                        // unparsable text becomes -1 and is still committed.
                        clinicInfo.setPrice((int) (Double.parseDouble(text) * 100.0));
                    } catch (Exception ignored) {
                        clinicInfo.setPrice(-1);
                    }
                    mAdapter.notifyDataSetChanged();
                    getPresenter().commitClinicInfo(clinicInfo);
                }
            }).create().show();
        } else {
            // requestCode carries the clinic type so onActivityResult can route the returned
            // content back to the right entries.
            startActivityForResult(ClinicInputActivity.newIntent(this, infoType, getClinicInfo(clinicType)), requestCode);
            // Any non-address type that reaches this branch is logged as a remarks event.
            if(infoType == ClinicInputActivity.TYPE_ADDRESS) {
                EventLogUtil.getInstance().activityEventLog("OutpatientAddress");
            }else {
                EventLogUtil.getInstance().activityEventLog("OutpatientRemarks");
            }
        }
    }

    private ClinicInfo getClinicInfo(String type) {
        // Starts from a fresh ClinicInfo so callers never get null; when several entries share the
        // type, the last one in the list wins.
        ClinicInfo detail = new ClinicInfo();
        for (ClinicInfo clinicInfo : mClinicInfos) {
            if (clinicInfo.getTyp().equals(type)) {
                detail = clinicInfo;
            }
        }
        return detail;
    }
}

/*
 * Fills one row for a patient search hit: a round avatar, the display name in blue and the alias
 * in grey, with the keyword shown in green inside both. The adapter creates it for type 1 groups.
 * The view is inflated once in the constructor, fitEvents wires the row click to the adapter's
 * listener, and fitDatas refills the views for each position. The keyword is read from that
 * listener on every fill.
 */
package com.garronor.privatedoctor.activities.department.all.search.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.model.view.department.search.DepartmentPatientSearchResult;
import com.garronor.privatedoctor.R;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.controls.ExpandChildAdapterTypeRender;
import com.landelin.hippo.controls.OnConvertViewClickListener;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.ViewUtils;

import java.util.regex.Pattern;

/**
 * 功能描述：科室搜索——患者模板
 */
public class DepartmentSearchPatientRender implements ExpandChildAdapterTypeRender {

    /**
     * Reused across fitDatas calls, so a fill that returns early leaves the earlier row's content
     * showing.
     */
    private View convertView;
    private Context context;
    private DepartmentPatientSearchExAdapter adapter;

    public DepartmentSearchPatientRender(Context context, DepartmentPatientSearchExAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
        convertView = LayoutInflater.from(context).inflate(R.layout.search_result_item_patient, null);
    }

    @Override
    public View getConvertView() {
        return convertView;
    }

    @Override
    public void fitEvents() {
        OnConvertViewClickListener onClickListener = new OnConvertViewClickListener(
                convertView,
                R.id.ab__id_adapter_group_position,   // 父类Position
                R.id.ab__id_adapter_child_position    // 子类Position
        ) {
            @Override
            public void onClickCallBack(View view, int... params) {
                DepartmentPatientSearchExAdapter.OnDepartmentPatientSearchAdapterListener onDepartmentPatientSearchAdapterListener = adapter.getOnDepartmentPatientSearchAdapterListener();
                // A click does nothing when no listener is set or when fewer than two positions
                // were read from the view tags.
                if (onDepartmentPatientSearchAdapterListener == null || !Utils.isLeast(params, 2)) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.search_result_item_patient_root_view:  // 点击事件
                        onDepartmentPatientSearchAdapterListener.onItemClick(params[0], params[1]);
                        break;
                }
            }
        };
        ViewUtils.obtainView(convertView, R.id.search_result_item_patient_root_view).setOnClickListener(onClickListener);

    }

    @Override
    public void fitDatas(int groupPosition, int childPosition) {
        ImageView headIv = ViewUtils.obtainView(convertView, R.id.search_result_item_patient_head_iv);
        TextView nameTv = ViewUtils.obtainView(convertView, R.id.search_result_item_patient_name_tv);
        TextView remarkTv = ViewUtils.obtainView(convertView, R.id.search_result_item_patient_remark_tv);
        // A null child or null patient returns before any view is touched.
        DepartmentPatientSearchResult child = adapter.getChild(groupPosition, childPosition);
        if (child == null) {
            return;
        }
        // 头像
        DeptPatient deptPatient = child.getPatient();
        if (deptPatient == null) {
            return;
        }
        // An empty thumbnail shows default_head. A failed load
        // falls back to default_head.
        if (!ValueUtils.isEmpty(deptPatient.getThumbnail())) {
            Picasso.with(context).load(deptPatient.getThumbnail()).placeholder(R.drawable.default_head)
                    .transform(new RoundedTransformationBuilder().oval(true).build())
                    .error(R.drawable.default_head).fit().into(headIv);
        } else {
            // Cancels any load still pending for this recycled ImageView so it cannot overwrite
            // the default head set next.
            Picasso.with(context).cancelRequest(headIv);
            headIv.setImageResource(R.drawable.default_head);
        }

        // 当前关键字
        String currentKeyWord = context.getString(R.string.common_unknown_msg);
        DepartmentPatientSearchExAdapter.OnDepartmentPatientSearchAdapterListener onDepartmentPatientSearchAdapterListener = adapter.getOnDepartmentPatientSearchAdapterListener();
        if (onDepartmentPatientSearchAdapterListener != null) {
            currentKeyWord = onDepartmentPatientSearchAdapterListener.getCurrentKeyWord();
        }
        String displayName = deptPatient.getDisplayName();
        // 关键字按字面匹配，不作为正则
        currentKeyWord = "(?i)" + Pattern.quote(String.valueOf(currentKeyWord));
        // $0 reinserts the match as written. For example, the name "Li Ming" with keyword "ming"
        // gives blue "Li ", green "Ming", then an empty blue span.
        String tempKeyWord = "</font><font color='#2AA736'>$0</font><font color='#0288CE'>";
        // getDisplayName must be non-null here; the name is not HTML-encoded, so markup in it is
        // rendered as markup.
        displayName = "<font color='#0288CE'>" + displayName.replaceAll(currentKeyWord, tempKeyWord) + "</font>";
        nameTv.setText(Html.fromHtml(displayName));
        // 昵称
        String patientAlias = deptPatient.getAlias();
        // An empty alias clears the remark so a recycled row shows nothing left over from an
        // earlier patient.
        if (ValueUtils.isEmpty(patientAlias)) {
            remarkTv.setText("");
        } else {
            // Uses the same case-insensitive literal pattern as the name, with grey instead of
            // blue around each green match.
            patientAlias = "<font color='#666666'>" + patientAlias.replaceAll(currentKeyWord, "</font><font color='#2AA736'>$0</font><font color='#666666'>") + "</font>";
            remarkTv.setText(Html.fromHtml(patientAlias));
        }
    }
}

/*
 * Fills one row for a message search hit: the patient's round avatar and blue name, the message
 * content with the keyword in green, and the message time. The adapter creates it for type 2
 * groups. The constructor inflates the view once, fitEvents wires the row click, and fitDatas
 * refills the same views for each position it is given. The keyword and the click target both come
 * from the adapter's listener at the moment they are needed.
 */
package com.garronor.privatedoctor.activities.department.all.search.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.message.DeptMessage;
import com.garronor.doctor.provider.model.view.department.search.DepartmentPatientSearchResult;
import com.garronor.doctor.provider.util.NetworkUtils;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.global.XRGlobalInstance;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.controls.ExpandChildAdapterTypeRender;
import com.landelin.hippo.controls.OnConvertViewClickListener;
import com.landelin.hippo.utils.TimeUtils;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ViewUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能描述：科室搜索——病历和对话
 */
public class DepartmentSearchPatientMessageRender implements ExpandChildAdapterTypeRender {

    /**
     * Inflated once and refilled on each fitDatas call, so any view a call skips keeps what an
     * earlier row put there.
     */
    private View convertView;
    private Context context;
    private DepartmentPatientSearchExAdapter adapter;

    public DepartmentSearchPatientMessageRender(Context context, DepartmentPatientSearchExAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
        convertView = LayoutInflater.from(context).inflate(R.layout.search_result_item_msg, null);
    }

    @Override
    public View getConvertView() {
        return convertView;
    }

    @Override
    public void fitEvents() {
        // On a click, the listener reads the group and child positions stored as tags on
        // convertView under these two ids and passes them in params.
        OnConvertViewClickListener onClickListener = new OnConvertViewClickListener(
                convertView,
                R.id.ab__id_adapter_group_position,   // 父类Position
                R.id.ab__id_adapter_child_position    // 子类Position
        ) {
            @Override
            public void onClickCallBack(View view, int... params) {
                DepartmentPatientSearchExAdapter.OnDepartmentPatientSearchAdapterListener onDepartmentPatientSearchAdapterListener = adapter.getOnDepartmentPatientSearchAdapterListener();
                // A click does nothing when no listener is set or when fewer than two positions
                // were recovered.
                if (onDepartmentPatientSearchAdapterListener == null || !Utils.isLeast(params, 2)) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.search_result_item_msg_root_view:  // 点击事件
                        onDepartmentPatientSearchAdapterListener.onItemClick(params[0], params[1]);
                        break;
                }
            }
        };
        ViewUtils.obtainView(convertView, R.id.search_result_item_msg_root_view).setOnClickListener(onClickListener);

    }

    @Override
    public void fitDatas(int groupPosition, int childPosition) {
        ImageView headIv = ViewUtils.obtainView(convertView, R.id.search_result_item_msg_head_iv);  // 头像
        TextView nameTv = ViewUtils.obtainView(convertView, R.id.search_result_item_msg_name_tv);  // 患者名字
        TextView contentTv = ViewUtils.obtainView(convertView, R.id.search_result_item_msg_content_tv);
        TextView dateTv = ViewUtils.obtainView(convertView, R.id.search_result_item_msg_date_tv);

        // A null result returns early and leaves the previous row's data on screen.
        DepartmentPatientSearchResult departmentPatientSearchResult = adapter.getChild(groupPosition, childPosition);
        if (departmentPatientSearchResult == null) {
            return;
        }
        DeptPatient deptPatient = departmentPatientSearchResult.getPatient();
        // With no patient, the avatar and name are left as they were.
        if (deptPatient != null) {
            // UI
            Picasso.with(context)
                    .load(NetworkUtils.forSmallSize(deptPatient.getThumbnail()))
                    .centerCrop()
                    .placeholder(R.drawable.default_head)
                    .resize(Utils.dip2px(context, 45), Utils.dip2px(context, 45))
                    .transform(XRGlobalInstance.getRoundedTransformation())
                    .into(headIv);

            String patientName = deptPatient.getDisplayName();
            // The name is shown in blue as a whole and is not keyword-highlighted in this render.
            nameTv.setText(Html.fromHtml("<font color='#0288CE'>" + patientName + "</font>"));
        }

        // With no message, the content and date are left as they were.
        DeptMessage deptMessage = departmentPatientSearchResult.getMsg();

        if (deptMessage != null) {
            String tempStr = deptMessage.getContent();
            // Null content is shown as empty, so neither content nor date keeps earlier values.
            if (tempStr == null) {
                tempStr = "";
            }
            // 内容添加颜色
            String unknownMsg = context.getString(R.string.common_unknown_msg);
            DepartmentPatientSearchExAdapter.OnDepartmentPatientSearchAdapterListener onDepartmentPatientSearchAdapterListener = adapter.getOnDepartmentPatientSearchAdapterListener();
            // Without a listener, the common_unknown_msg text is used as the keyword; a null
            // keyword becomes the literal text "null" through String.valueOf.
            String currentKeyWord = unknownMsg;
            if (onDepartmentPatientSearchAdapterListener != null) {
                currentKeyWord = onDepartmentPatientSearchAdapterListener.getCurrentKeyWord();
            }
            // 关键字按字面匹配，不作为正则
            currentKeyWord = Pattern.quote(String.valueOf(currentKeyWord));
            // (?i) matches case-insensitively and the matched text is reinserted as written. For
            // example, "ab" in "xAby" gives grey "x", green "Ab", then grey "y".
            Matcher matcher = Pattern.compile("(?i)" + currentKeyWord).matcher(tempStr);
            // Each match closes the grey span, adds a green span and reopens grey, so the font
            // tags stay balanced however many matches there are.
            StringBuilder builder = new StringBuilder("<font color='#666666'>");
            int last = 0;
            // last marks the end of the previous match, so every gap between matches is appended
            // once. Each piece is HTML-encoded so that characters such as < in the content show as
            // text rather than tags. An empty keyword makes zero-length matches at every position,
            // which gives empty green spans and all-grey text.
            while (matcher.find()) {
                builder.append(TextUtils.htmlEncode(tempStr.substring(last, matcher.start())))
                        .append("</font><font color='#2AA736'>")
                        .append(TextUtils.htmlEncode(matcher.group()))
                        .append("</font><font color='#666666'>");
                last = matcher.end();
            }
            builder.append(TextUtils.htmlEncode(tempStr.substring(last))).append("</font>");
            tempStr = builder.toString();
            // The date is formatted from getCreated as year-month-day hour:minute.
            contentTv.setText(Html.fromHtml(tempStr));
            // 时间
            dateTv.setText(TimeUtils.millisToStringDate(deptMessage.getCreated(), "yyyy-MM-dd HH:mm"));
        }
    }
}

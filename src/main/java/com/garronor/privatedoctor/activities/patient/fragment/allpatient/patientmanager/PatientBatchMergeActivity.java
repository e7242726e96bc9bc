/*
 * Screen with a merge button, a coloured rule text and a support link. The merge button asks
 * PatientBatchMergeActivityPresenter to merge patients for the department passed in the intent.
 * onCreate reads the department id once into mDepartId, and the click handler reuses it from
 * there.
 */
package com.garronor.privatedoctor.activities.patient.fragment.allpatient.patientmanager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.util.spannableparser.LinkMovementClickMethod;
import com.landelin.doctor.route.RouteKt;

public class PatientBatchMergeActivity extends BaseActivity{

    private PatientBatchMergeActivityPresenter presenter;
    private TextView mMergeRule;
    /**
     * Holds -1 when the intent has no department. The presenter sends null for any non-positive
     * value.
     */
    private long mDepartId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_merge_patient);
        mDepartId = getIntent().getLongExtra("departId", -1);
        // Only a positive id switches the toolbar to the department colour.
        if(getIntent().getLongExtra("departId", -1) > 0) {
            mBaseToolbar.setBackgroundResource(R.color.dept_title_color);
        }
        initViews();
    }

    private void initViews() {
        mMergeRule = (TextView) findViewById(R.id.tv_merge_rule);
        SpannableString mergeRule = new SpannableString("一键合并之后不能恢复到合并之前的状态。点击查看《手机号患者合并规则》");
        // Colours only the last 11 characters. The span changes colour alone, and taps on the
        // whole view go to onClick.
        mergeRule.setSpan(new ForegroundColorSpan(Color.parseColor("#177EB5")), mergeRule.length() - 11, mergeRule.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mMergeRule.setText(mergeRule);
        mMergeRule.setMovementMethod(LinkMovementClickMethod.getInstance());

        TextView toSupport = (TextView) findViewById(R.id.tv_to_support);
        SpannableString support = new SpannableString("有问题？联系小杏>>");
        // Same pattern as above: only the last 6 characters are coloured.
        support.setSpan(new ForegroundColorSpan(Color.parseColor("#177EB5")), support.length() - 6, support.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        toSupport.setText(support);

        // Sends taps on these three views to the onClick below.
        addOnClickListener(R.id.tv_to_support, R.id.btn_merge, R.id.tv_merge_rule);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_merge:
                // The merge request starts at once, with no confirmation step.
                presenter.batchMergePatients(mDepartId);
                break;
            case R.id.tv_to_support:
                RouteKt.toSupport(this);
                break;
            case R.id.tv_merge_rule:
                // Opens the merge rules through the app's own route handling.
                Route.to(this, "/web/article/EdYcoAUH/wap");
                break;
        }
    }

    @Override
    protected AbstractPresenter newPresenter() {
        return presenter = new PatientBatchMergeActivityPresenter(this);
    }

    public static Intent newIntent(Context context, long departId) {
        Intent it = new Intent(context, PatientBatchMergeActivity.class);
        it.putExtra("departId", departId);
        return it;
    }
}

/*
 * Shows the notice page after an identity certification is sent, and its single button leads on to
 * the authorization page. onCreate sets the layout and title and registers the button with the
 * base activity, which routes its clicks to onClick. The page has no presenter.
 */
package com.garronor.privatedoctor.activities.cert;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.main.base.BaseActivity;

/**
 * 身份认证提交成功后的说明页：等待审核，可继续去做权威认证
 */
public class IntroduceAuthVerifyActivity extends BaseActivity<Presenter> {

    public static Intent newIntent(Context context) {
        return new Intent(context, IntroduceAuthVerifyActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce_auth_verify);
        setTitle(R.string.introduce_auth_verify_title);
        addOnClickListener(R.id.introduce_auth_verify_authorize_btn);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.introduce_auth_verify_authorize_btn) {
            startActivity(AuthorizeActivity.newIntent(this));
            // Finishing after starting the authorization page takes this notice off the back
            // stack, so pressing back from there does not return here.
            finish();
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected Presenter newPresenter() {
        return null;
    }
}

/*
 * Works as a trampoline with no screen of its own. It maps the URI path it was launched with to a
 * destination, starts that destination, and finishes. Page paths become routes handed to Route.to.
 * The introduction path opens a multi-line text form prefilled with the logged-in user's
 * introduction.
 */
package com.garronor.privatedoctor.activities.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.main.activity.sample.ShortCommonResultFormActivity;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.utils.log.Logger;

public class ProtocolActivity extends BaseActivity {

    private static final String TAG = "ProtocolActivity";

    /**
     * Opens the page named by the URI path and then finishes. A missing intent, URI or path
     * makes it finish at once instead.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                String path = uri.getPath();
                if (path != null) {
                    try {
                        entry(path);
                    } catch (Exception e) {
                        // An unknown or failing route is only logged, and the activity still finishes.
                        Logger.w(TAG, "path:" + path, e);
                    }
                    // Finishing right after starting the target keeps this activity out of the
                    // back stack.
                    finish();
                    return;
                }
            }
        }
        finish();
    }

    private void entry(String path) {
        String entryUrl = null;
        Intent target = null;

        // Paths must match exactly, including case. A path not listed leaves both entryUrl and
        // target null.
        switch (path) {
            case "/daily":
                entryUrl = "/page/daily";
                break;
            case "/life":
                entryUrl = "/page/events/life";
                break;
            case "/utd":
                entryUrl = "/page/uptodate/landing";
                break;
            case "/study":
                entryUrl = "/page/study/history";
                break;
            case "/college":
                entryUrl = "/page/skills";
                break;
            case "/introduction":
                DoctorViewModel doctor = ApplicationManager.getLoginUser();
                // A missing user or introduction becomes an empty string, so the form opens blank.
                String introduction = doctor != null && doctor.getIntroduction() != null ? doctor.getIntroduction() : null;
                target = intentOfIntroduction(introduction == null ? "" : introduction);
                break;
        }

        if (target == null) {
            Route.to(this, entryUrl);
        } else {
            startActivity(target);
        }
    }

    private Intent intentOfIntroduction(String preIntroduction) {
        Intent i = new Intent(this, ShortCommonResultFormActivity.class);
        i.putExtra(ShortCommonResultFormActivity.IntentKey.IS_FORM_SINGLE_LINE.name(), false);
        i.putExtra(ShortCommonResultFormActivity.IntentKey.ACTION_BAR_TITLE.name(),
                getString(R.string.intro));

        String hintForm = getString(R.string.text_hint_form_introduce);
        i.putExtra(ShortCommonResultFormActivity.IntentKey.HINT_FORM.name(), hintForm);
        // Passes the current introduction as the initial value.
        i.putExtra(ShortCommonResultFormActivity.IntentKey.INIT_VALUE.name(),
                preIntroduction);
        // Gives 300 as the form's length limit for the introduction.
        i.putExtra(ShortCommonResultFormActivity.IntentKey.VALIDATE_LENGTH_LIMIT.name(),
                300);

        return i;
    }

    @Override
    protected AbstractPresenter newPresenter() {
        // No presenter is needed because the activity does no work beyond routing.
        return null;
    }
}

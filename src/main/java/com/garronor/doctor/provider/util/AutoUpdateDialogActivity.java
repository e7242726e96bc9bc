/*
 * Dialog-style activity that shows an update description and offers three choices. Confirm starts
 * the system installer for the given package file. Cancel and delete close the dialog. Each button
 * writes the auto-update deny count to XRPreferences before finishing: confirm resets it to 0,
 * cancel adds one, and delete sets it to 10. Callers build the launch intent with newIntent so the
 * extra keys match what onCreate reads.
 */
package com.garronor.doctor.provider.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.garronor.doctor.provider.R;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferences;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferencesKeys;

/**
 * 应用更新窗口。
 *
 */
public class AutoUpdateDialogActivity extends Activity {

    /**
     * Extra keys shared by newIntent and onCreate; each value must stay identical in both places.
     */
    private static final String UPDATE_DESC = "udpate_info";
    private static final String INSTALL_FILE_PATH = "install_url";

    private String mDesc;
    private String mInstallFilePath;

    /**
     * Packs the description text and the install file path or URI string into an explicit intent
     * for this activity.
     */
    public static Intent newIntent(Context context, String desc, String installFilePath){
        Intent intent = new Intent(context, AutoUpdateDialogActivity.class);
        intent.putExtra(UPDATE_DESC, desc);
        intent.putExtra(INSTALL_FILE_PATH, installFilePath);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent=getIntent();
        // Without a launch intent there is nothing to show, so the activity closes before
        // inflating its layout.
        if(intent==null){
            finish();
            return;
        }
        mDesc = intent.getStringExtra(UPDATE_DESC);
        mInstallFilePath = intent.getStringExtra(INSTALL_FILE_PATH);

        setContentView(R.layout.auto_update_dialog);
        initialView();
    }

    private void initialView(){
        initialWindow();

        TextView content=(TextView)findViewById(R.id.auto_update_dialog_msg);
        TextView title=(TextView)findViewById(R.id.auto_update_title);
        TextView confirmButton=(TextView)findViewById(R.id.auto_update_dialog_confirm);
        TextView deleteButton=(TextView)findViewById(R.id.auto_update_dialog_delete);
        TextView cancelButton=(TextView)findViewById(R.id.auto_update_dialog_cancel);

        // Lets long update notes scroll inside the message view instead of being cut off.
        content.setMovementMethod(new ScrollingMovementMethod());
        content.setText(mDesc);
        title.setText(getString(R.string.xr_new_version_ready));

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accepting resets the deny count to 0 before handing off to the installer.
                XRPreferences.put(XRPreferencesKeys.AUTO_UPDATE_INFO.KEY_AUTO_UPDATE_DENY_COUNT, 0);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The stored string is parsed as a Uri, and the package-archive MIME type routes
                // it to the system package installer.
                intent.setDataAndType(Uri.parse(mInstallFilePath), "application/vnd.android.package-archive");
                // NEW_TASK starts the installer in its own task, since this activity finishes
                // right after.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each cancel reads the current count, with 0 when none is stored, and stores it
                // plus one, e.g. 2 becomes 3.
                XRPreferences.put(XRPreferencesKeys.AUTO_UPDATE_INFO.KEY_AUTO_UPDATE_DENY_COUNT, XRPreferences.getInt(XRPreferencesKeys.AUTO_UPDATE_INFO.KEY_AUTO_UPDATE_DENY_COUNT, 0) + 1);
                finish();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete sets the deny count straight to 10, whatever its previous value.
                XRPreferences.put(XRPreferencesKeys.AUTO_UPDATE_INFO.KEY_AUTO_UPDATE_DENY_COUNT, 10);
                finish();
            }
        });

    }

    /**
     * initial the dialog window, dim the background behind it.
     */
    private void initialWindow(){
        WindowManager.LayoutParams params= getWindow().getAttributes();
        // A dimAmount of 0.4 darkens the window behind the dialog by 40%; it takes effect only
        // together with FLAG_DIM_BEHIND, which is added below.
        params.dimAmount = 0.4F;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

}

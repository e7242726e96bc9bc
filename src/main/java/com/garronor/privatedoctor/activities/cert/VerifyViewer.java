/*
 * Callbacks the presenter uses to hand the loaded certification record, with its pictures, to the
 * screen and to report a successful submit.
 */
package com.garronor.privatedoctor.activities.cert;

import com.garronor.doctor.provider.model.view.authverify.AuthCertifyInfo;
import com.garronor.privatedoctor.core.base.Viewer;
import com.garronor.privatedoctor.form.model.PictureFormItemModel;

import java.util.List;

public interface VerifyViewer extends Viewer {

    void onGetCertifyInfo(AuthCertifyInfo certifyInfo, List<PictureFormItemModel> pictures);

    void onCommitSuccess();
}

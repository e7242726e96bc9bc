/*
 * Callbacks the presenter uses to give the authorize screen a loaded certification record with its
 * photo models, and a successful commit.
 */
package com.garronor.privatedoctor.activities.cert;

import com.garronor.doctor.provider.model.view.authverify.AuthCertifyInfo;
import com.garronor.privatedoctor.core.base.Viewer;
import com.garronor.privatedoctor.form.model.PictureFormItemModel;

import java.util.List;

public interface AuthorizeViewer extends Viewer {

    public void onGetAuthentication(AuthCertifyInfo response, List<PictureFormItemModel> list);

    public void onCommitSuccess();
}

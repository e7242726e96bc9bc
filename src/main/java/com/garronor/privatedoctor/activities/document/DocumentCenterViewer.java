/*
 * Callbacks through which DocumentCenterPresenter hands the activity the locally stored document
 * list and the remote center data.
 */
package com.garronor.privatedoctor.activities.document;

import com.garronor.doctor.provider.dal.pojo.DocumentVO;
import com.garronor.doctor.provider.model.network.http.response.document.DocumentCenterData;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

interface DocumentCenterViewer extends Viewer {
    void onLoadSuccess(List<DocumentVO> list);

    void onQuerySuccess(DocumentCenterData data);
}

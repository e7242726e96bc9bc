/*
 * Results DocumentListPresenter hands back: a whole local list to replace, one server page with
 * its number to append, and a confirmed removal by id and position.
 */
package com.garronor.privatedoctor.activities.document;

import com.garronor.doctor.provider.dal.pojo.DocumentVO;
import com.garronor.doctor.provider.dal.pojo.data.DocumentVOData;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

interface DocumentListViewer extends Viewer {

    void onLoadSuccess(List<DocumentVO> documents);

    void onDocumentSuccess(int page, DocumentVOData documentVOData);

    void onRemoveSuccess(long id, int position);
}

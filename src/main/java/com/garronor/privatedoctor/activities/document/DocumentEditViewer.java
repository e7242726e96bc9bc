/*
 * Callbacks the edit presenter calls to show a document list and to report one document removed at
 * a list position.
 */
package com.garronor.privatedoctor.activities.document;

import com.garronor.doctor.provider.dal.pojo.DocumentVO;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

interface DocumentEditViewer extends Viewer {

    void updateDocuments(List<DocumentVO> documentVOs);

    void onDeleteSuccess(long id, int position);
}

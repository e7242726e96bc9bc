/*
 * Callbacks through which DocumentSearchPresenter hands results to the search screen. The local
 * and combined results can arrive as null on failure, and the paged callbacks carry the page
 * number that was requested.
 */
package com.garronor.privatedoctor.activities.document;

import com.garronor.doctor.provider.dal.pojo.DocumentVO;
import com.garronor.doctor.provider.dal.pojo.data.DocumentVOData;
import com.garronor.doctor.provider.dal.pojo.data.DocumentWeixinData;
import com.garronor.doctor.provider.model.document.DocumentSearchData;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

interface DocumentSearchViewer extends Viewer {
    void onSearchMineSuccess(List<DocumentVO> documents);

    void onSearchSuccess(DocumentSearchData documents);

    void onSearchLandelinSuccess(int page, DocumentVOData data);

    void onSearchWeixinSuccess(int page, DocumentWeixinData data);
}

package com.garronor.doctor.provider.dal.pojo.data;

import com.garronor.doctor.provider.dal.pojo.DocumentVO;

import java.util.List;

/**
 * 一页文档
 */
public class DocumentVOData {

    private List<DocumentVO> documents;

    private boolean hasMore;

    public List<DocumentVO> getDocuments() {
        return documents;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}

/*
 * Message draft display model whose getTmDraft always returns Long.MAX_VALUE, whatever the draft
 * stores.
 */
package com.garronor.doctor.provider.model.view.patient;

import com.garronor.doctor.provider.dal.pojo.MsgDraft;

public class MsgDraftViewModel extends MsgDraft {
    public MsgDraftViewModel() {
    }

    public MsgDraftViewModel(MsgDraft src) {
        super(src);
    }

    /**
     * 获取最近修改的时间
     * @return 最大long值 {@link Long#MAX_VALUE}
     */
    public long getTmDraft(){
       return Long.MAX_VALUE;
    }
}

/*
 * Maps server error codes to readable messages, with UNKNOWN_ERROR (-1) as the fallback.
 */
package com.landelin.yifeng.work;

public enum YFErrCode {

    UNKNOWN_ERROR(-1, "未知错误"),
    RECOMMEND_IS_EMPTY(6000, "推荐单项不能为空"),
    DRUG_NOT_EXISTS(6001, "药品不存在"),
    OUT_OF_STOCK(6002, "库存不足"),
    PRESCRIPTION_NEED_INSTRUCTIONS(6003, "处方药必须注明用法用量才能推荐"),
    RECOMMEND_DRUG_DUPLICATE(6004, "推荐药品重复"),
    PRESCRIPTION_NEED_DIAGNOSIS(6005, "处方药必须有诊断");
    public int code;
    public String msg;

    private YFErrCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * Searches linearly by numeric code; any code not listed, such as 7000, gives UNKNOWN_ERROR
     * rather than null.
     */
    public static YFErrCode valueOf(int code) {
        for (YFErrCode errCode : values()){
            if (errCode.code == code){
                return errCode;
            }
        }
        return YFErrCode.UNKNOWN_ERROR;
    }
}

/*
 * Error codes 6000 to 6003, the same numbers YFErrCode pairs with messages.
 */
package com.landelin.yifeng.work;

public interface ErrCode {
    int SHEET_IS_EMPTY = 6000;
    int DRUG_NON_EXSITS = 6001;
    int DRUG_UNDER_STOCK = 6002;
    /** 处方药需要添加用法用量 */
    int PRESCRIPTION_NEED_INSTRUCTIONS = 6003;
}

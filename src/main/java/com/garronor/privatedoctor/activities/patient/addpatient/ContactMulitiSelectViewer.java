/*
 * Callbacks the contact multi-select screen implements, so its presenter can deliver grouped
 * address-book contacts and report a finished batch add.
 */
package com.garronor.privatedoctor.activities.patient.addpatient;

import com.garronor.privatedoctor.core.base.Viewer;
import com.garronor.privatedoctor.entities.SysSortContact;

import java.util.List;

public interface ContactMulitiSelectViewer extends Viewer {
    /**
     * 获取到通讯录
     * @param sysSortContactList 按首字母分组的联系人
     */
    void onGetContacts(List<SysSortContact> sysSortContactList);

    /**
     * 批量添加人成功
     */
    void onBatchAdd();
}

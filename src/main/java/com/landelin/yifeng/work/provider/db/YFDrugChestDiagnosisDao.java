/*
 * Diagnosis DAO with no ID type, adding replace-by-code and delete-by-code.
 */
package com.landelin.yifeng.work.provider.db;

import com.landelin.yifeng.work.pojo.YFDiagnosis;

public interface YFDrugChestDiagnosisDao extends YFDao<Void, YFDiagnosis> {

    long createOrUpdate(YFDiagnosis diagnosis);

    long delete(YFDiagnosis diagnosis);

}

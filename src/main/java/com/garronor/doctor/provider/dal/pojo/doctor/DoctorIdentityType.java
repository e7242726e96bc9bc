/*
 * Identity codes, inherited by Doctor. The values 0, 1, 2, 4 and 18 are not contiguous, so the
 * codes must not be treated as a range.
 */
package com.garronor.doctor.provider.dal.pojo.doctor;

public interface DoctorIdentityType
{
    /**
     * 医生
     */
    int TYPE_DOCTOR = 1;
    
    
    /**
     * 禁言身份
     */
    int TYPE_FORBIDDEN = 0;

    int TYPE_XINGRENER = 4;
    
    /**
     * 测试账号
     */
    int TYPE_TESTER = 2;

    /**
     * 护士
     */
    int TYPE_NURSING = 18;
}

/*
 * Lets the department home fragments ask the activity to show another fragment by index.
 */
package com.garronor.privatedoctor.activities.department;

/**
 * @describe：团队主页fragment与activity通信
 */
public interface DepartmentCommunication {

    int INDEX_MESSAGE = 0;//科室消息
    int INDEX_ALL_PATIENT = 1;//全部患者

    void switchFragment(int fragmentIndex);
}

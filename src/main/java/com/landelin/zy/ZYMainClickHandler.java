package com.landelin.zy;

/**
 * The actions of the prescription screen's parts (zy_activity_main and zy_layout_main_a to e).
 */
public interface ZYMainClickHandler {

    void onChooseMedicineStore();

    void onChooseMedicineType();

    void onChooseProdMethod();

    void onEditMedicines();

    void onEditAdditives();

    void onToggleHideSpec();

    void onChooseConsultFee();

    void onChooseMedicineUsage();

    void onChooseMedicineTime();

    void onChooseTakeWay();

    void onChooseTaboos();

    /**
     * @param index which usage of the three was tapped, 0 to 2
     */
    void onUsageClick(int index);

    void onUserProtocol();

    void onRecommend();
}

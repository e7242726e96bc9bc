/*
 * Callbacks the price presenter uses to report a modified or loaded trial service and a custom
 * message-service update with its mode, count and days. It also shows the certification and info
 * dialogs.
 */
package com.garronor.privatedoctor.activities.setting.trialservice.common;

import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.garronor.privatedoctor.core.base.Viewer;

public interface TrialServicePriceViewer extends Viewer {

    void onModifyTrialService();

    void onGetTrialService(TrialService service);

    void showCertifyDialog(String msg);

    void onModifyTrialServiceFailed(String content);

    void onAutoSendMessage();

    void onUpdateSuccess(int mode, int count, int days);
}

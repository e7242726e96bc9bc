/*
 * Callback used once a service recommendation has succeeded.
 */
package com.garronor.privatedoctor.activities.web.sub;

import com.garronor.privatedoctor.activities.web.WebActivityViewer;

interface PaymentNotifyViewer extends WebActivityViewer {

    void onRecommendSuccess();
}

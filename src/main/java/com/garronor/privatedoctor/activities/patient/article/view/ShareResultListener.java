package com.garronor.privatedoctor.activities.patient.article.view;

/**
 * Told how a send or share of the article went.
 */
public interface ShareResultListener {

    void onShareResult(boolean success, String data);
}

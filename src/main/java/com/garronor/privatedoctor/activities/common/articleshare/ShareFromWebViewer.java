/*
 * The contract between ShareFromWebActivity and ShareFromWebPresenter. The share… methods start
 * each share from the view, and the presenter calls the matching on… method once that share
 * succeeds.
 */
package com.garronor.privatedoctor.activities.common.articleshare;

import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

public interface ShareFromWebViewer extends Viewer {

    void shareToCircle();

    void onShareToCircle();

    void shareToPatient(List<Long> selectPatientIds);

    void onShareToPatient();

    void shareToFriend(List<Long> selectFriendList);

    void onShareToFriend();

    void shareToPatientEducationResource();
    void onShareToPatientEducationResource();
}

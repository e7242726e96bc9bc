package com.garronor.privatedoctor.main.activity;

import com.garronor.doctor.provider.dal.pojo.PhoneCallRecord;
import com.garronor.privatedoctor.core.base.BaseViewer;

import java.util.List;

/**
 * The screen of {@link CallRecordPresenter}: the free-call records, newest first.
 */
interface CallRecordView extends BaseViewer {

    void onRecordsLoaded(List<PhoneCallRecord> data);
}

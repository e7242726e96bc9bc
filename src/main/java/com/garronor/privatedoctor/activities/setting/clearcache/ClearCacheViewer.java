/*
 * Callbacks the clear-cache presenter uses to return storage figures, patient presence and
 * finished clears to the screen.
 */
package com.garronor.privatedoctor.activities.setting.clearcache;

import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

/**
 * 清空聊天记录view
 */
public interface ClearCacheViewer extends Viewer {

    public void onGetMemory(List<Long> memoryInfo);

    void hasPatientMessage(Boolean hasPatient);

    void onClearMemory();
}

/*
 * Callbacks the presenter uses to pass topic pages to the list, ask for a redraw after a state
 * change, and stop the load-more indicator.
 */
package com.garronor.privatedoctor.activities.timeline;

import android.support.annotation.Nullable;

import com.garronor.doctor.provider.dal.pojo.TimelineTopic;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

public interface TimelineTopicViewer extends Viewer {
    /**
     * 添加新的专题详情。
     *
     * @param topics 专题list。
     */
    void onAppendTopics(@Nullable List<TimelineTopic> topics);

    /**
     * 更新现有专题详情。
     */
    void onUpdateTopics();

    /**
     * 加载完成停止加载更多。
     */
    void onStopLoadingMore();
}

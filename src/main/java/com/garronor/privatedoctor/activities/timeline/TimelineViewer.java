package com.garronor.privatedoctor.activities.timeline;

import com.garronor.doctor.provider.dal.pojo.Timeline;
import com.garronor.doctor.provider.dal.pojo.TimelineTopic;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

public interface TimelineViewer extends Viewer {
    /**
     * Result key - 专题ID。
     */
    public static final String RESULT_TOPIC_ID = "TOPIC_ID";

    /**
     * Result key - 订阅状态。
     */
    public static final String RESULT_SUBSCRIBE_STATE = "STATE";


    /**
     * 添加新的时间线记录。
     *
     * @param timelines 时间线列表。
     */
    void onAppendTimeliness(List<Timeline> timelines);

    /**
     * 更新专题详情。
     *
     * @param topic 专题详情。
     */
    void onUpdateTopic(TimelineTopic topic);

    /**
     * 加载时间线完成，停止加载动画。
     */
    void onLoadMoreComplete();
}

package com.garronor.doctor.provider.dal.pojo.data;

import java.util.List;

/**
 * 取消预约的结果: 已取消的预约id
 */
public class CancelBookingData {

    private List<Long> bookIds;

    public List<Long> getBookIds() {
        return bookIds;
    }
}

package com.garronor.doctor.provider.model.view.welfare;

/**
 * 工作站中的福利卡，与{@link com.garronor.doctor.provider.model.view.worksite.WelfareCard}相同
 */
public class WelfareCard extends com.garronor.doctor.provider.model.view.worksite.WelfareCard {
}

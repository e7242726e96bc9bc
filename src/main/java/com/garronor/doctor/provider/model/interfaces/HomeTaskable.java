package com.garronor.doctor.provider.model.interfaces;

/**
 * 可以出现在首页上的任务
 * 
 */
public interface HomeTaskable {

  /**
   * 获取HomeTaskable的type
   * 
   * @see com.garronor.doctor.provider.model.common.HomeTaskableConstants.Type
   * 
   * @return HomeTaskable的type
   */
  int getItemType();

}

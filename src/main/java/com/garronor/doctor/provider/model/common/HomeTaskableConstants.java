/*
 * Integer codes returned by HomeTaskable.getItemType: 0 marks a task and 1 a phone consultation.
 */
package com.garronor.doctor.provider.model.common;

/**
 * 可以在首页显示的任务（HomeTaskable）的类型常量
 *
 */
public class HomeTaskableConstants {

  public static class Type {
    public static final int TASK = 0;

    /**电话会诊类型*/
    public static final int PHONE_CONSULT = 1;
  }
}

package com.landelin.yifeng.ui;

/**
 * @description
 * -----------
 * 操作类
 */
public class Presenters {

}

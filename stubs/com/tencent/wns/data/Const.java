package com.tencent.wns.data;

/**
 * Stand-in for the Tencent WNS SDK (not served): plain, so that the code runs without the WNS service.
 */
public class Const {

    public enum BusinessType {IM, SIMPLE}
}

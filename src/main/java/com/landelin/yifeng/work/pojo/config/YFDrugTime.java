/*
 * Package-private pair of string fields, key and value, with no accessors.
 */
package com.landelin.yifeng.work.pojo.config;

class YFDrugTime {
    private String key;
    private String value;
}

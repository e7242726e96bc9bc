/*
 * Holds lists of dose strings, route strings and YFDrugTime entries.
 */
package com.landelin.yifeng.work.pojo.config;

import java.util.List;

public class YFDrugUsage {

    private List<String> doses;

    private List<String> routes;

    private List<YFDrugTime> times;
}

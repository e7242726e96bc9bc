package com.landelin.yifeng.work.model;

import com.landelin.yifeng.work.pojo.YFDrug;

import java.util.ArrayList;

/**
 * com.landelin.yifeng.work.model.YFDrugList 药品列表。
 */
public class YFDrugList extends ArrayList<YFDrug> {
}

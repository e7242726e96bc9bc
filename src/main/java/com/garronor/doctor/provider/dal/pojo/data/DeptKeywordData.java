package com.garronor.doctor.provider.dal.pojo.data;

/**
 * 科室疾病关键词(接口返回, 未被读取)
 */
public class DeptKeywordData {
}

/*
 * Sorts DeptPatient records by seq, largest first; equal seqs compare as 0.
 */
package com.garronor.doctor.provider.model.comparators;

import com.garronor.doctor.provider.dal.pojo.DeptPatient;

import java.util.Comparator;

/**
 * 排序：降序
 */
public class ComparatorDepartmentPatientWithDateDown implements Comparator<DeptPatient> {

  @Override
  public int compare(DeptPatient a, DeptPatient b) {
    long aSeq = a.getSeq();
    long bSeq = b.getSeq();
    // Explicit comparisons instead of subtraction mean that seqs far apart cannot overflow the int
    // result.
    if (aSeq > bSeq) {
      return -1;
    } else if (aSeq < bSeq) {
      return 1;
    } else {
      return 0;
    }
  }

}

/*
 * Sorts Patient records by seq in descending order; for example, seqs 3, 9, 5 sort as 9, 5, 3.
 */
package com.garronor.doctor.provider.model.comparators;

import com.garronor.doctor.provider.dal.pojo.Patient;

import java.util.Comparator;

/**
 * 排序：降序
 *
 */
public class ComparatorPatientWithDateDown implements Comparator<Patient> {

  @Override
  public int compare(Patient a, Patient b) {
    long aSeq = a.getSeq();
    long bSeq = b.getSeq();
    if (aSeq > bSeq) {
      return -1;
    } else if (aSeq < bSeq) {
      return 1;
    } else {
      return 0;
    }
  }

}

/*
 * Ranks patient search results by how well the alias or name matches one keyword. The tiers are
 * exact alias, case-insensitive alias, exact name, case-insensitive name, alias substring, then
 * name substring. The first tier where exactly one side matches decides the order. A tier where
 * both sides match returns 0 at once, and later tiers are not consulted.
 */
package com.garronor.doctor.provider.model.comparators;

import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.model.view.patient.search.PatientSearchResult;
import com.landelin.hippo.utils.ValueUtils;

import java.util.Comparator;

/**
 * 搜索病历排序：备注等于关键词 > 备注忽略大小写等于关键词 > 姓名等于关键词 > 姓名忽略大小写等于关键词 > 备注包含关键词 > 姓名包含关键词
 *
 */
public class ComparatorSearchPatient implements Comparator<PatientSearchResult> {

  private String keyword;

  /**
   * The keyword must be non-null, because every check calls a method on it.
   */
  public ComparatorSearchPatient(String keyword) {
    this.keyword = keyword;
  }
  
  @Override
  public int compare(PatientSearchResult a, PatientSearchResult b) {
     Patient patient = a.getPatient();
     String aName = patient.getName();
     // A null alias becomes "", so the alias checks can call contains on it and a missing alias
     // counts as empty.
     String aAlias = patient.getAlias() == null ? "" : patient.getAlias();

     patient = b.getPatient();
     String bName = patient.getName();
     String bAlias = patient.getAlias() == null ? "" : patient.getAlias();

    // 备注精确等于关键字
    if (keyword.equals(aAlias) && !keyword.equals(bAlias)) {
      return -1;
    }
    if (keyword.equals(bAlias) && !keyword.equals(aAlias)) {
      return 1;
    }
    // Both aliases equal the keyword exactly, so this is a tie and no weaker tier is consulted.
    if (keyword.equals(bAlias) && keyword.equals(aAlias)) {
      return 0;
    }
    
    // 备注忽略大小写等于关键字
    if (keyword.equalsIgnoreCase(aAlias) && !keyword.equalsIgnoreCase(bAlias)) {
      return -1;
    }
    if (keyword.equalsIgnoreCase(bAlias) && !keyword.equalsIgnoreCase(aAlias)) {
      return 1;
    }
    if (keyword.equalsIgnoreCase(bAlias) && keyword.equalsIgnoreCase(aAlias)) {
      return 0;
    }
    
    // name精确搜索满足
    if (keyword.equals(aName) && !keyword.equals(bName)) {
      return -1;
    }
    if (keyword.equals(bName) && !keyword.equals(aName)) {
      return 1;
    }
    if (keyword.equals(bName) && keyword.equals(aName)) {
      return 0;
    }
    
    if (keyword.equalsIgnoreCase(aName) && !keyword.equalsIgnoreCase(bName)) {
      return -1;
    }
    
    if (keyword.equalsIgnoreCase(bName) && !keyword.equalsIgnoreCase(aName)) {
      return 1;
    }
    if (keyword.equalsIgnoreCase(bName) && keyword.equalsIgnoreCase(aName)) {
      return 0;
    }

    // 模糊搜索满足
    if (aAlias.contains(keyword) && !bAlias.contains(keyword)) {
      return -1;
    }
    if (bAlias.contains(keyword) && !aAlias.contains(keyword)) {
      return 1;
    }
    if (bAlias.contains(keyword) && aAlias.contains(keyword)) {
      return 0;
    }
    if (aName.contains(keyword) && !bName.contains(keyword)) {
      return -1;
    }
    if (bName.contains(keyword) && !aName.contains(keyword)) {
      return 1;
    }
    // As a tiebreak within the name-substring tier, a patient with an alias comes first. For
    // example, with keyword "Wang", "Wang Wei" with alias "friend" sorts before "Wang Fang" with
    // no alias.
    if (bName.contains(keyword) && aName.contains(keyword)) {
      // 再比较双方是否有备注，“有备注”的权重，大于“无备注”
      if (!ValueUtils.isEmpty(aAlias) && ValueUtils.isEmpty(bAlias)) {
        return -1;
      }
      if (ValueUtils.isEmpty(aAlias) && !ValueUtils.isEmpty(bAlias)) {
        return 1;
      }
    }

    // 其他情况
    return 0;
  }

}

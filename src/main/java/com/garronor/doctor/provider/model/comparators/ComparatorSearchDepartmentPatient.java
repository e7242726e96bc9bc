/*
 * Orders department patient search results so that stronger matches to a search keyword sort
 * first, judged on each patient's alias and name. The compare method walks a fixed ladder of
 * tiers: exact alias, case-insensitive alias, exact name, case-insensitive name, alias substring,
 * then name substring. The first tier where only one side matches decides the order, and a tier
 * where both sides match returns 0 at once.
 */
package com.garronor.doctor.provider.model.comparators;

import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.model.view.department.search.DepartmentPatientSearchResult;
import com.landelin.hippo.utils.ValueUtils;

import java.util.Comparator;

public class ComparatorSearchDepartmentPatient implements
        Comparator<DepartmentPatientSearchResult> {

    /**
     * Must be non-null, because compare calls equals, equalsIgnoreCase and contains directly on
     * it.
     */
    private String keyword;


    public ComparatorSearchDepartmentPatient(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int compare(DepartmentPatientSearchResult doctor1, DepartmentPatientSearchResult doctor2) {
        String aName = doctor1.getPatient().getName();
        // A null alias becomes an empty string, so the later alias checks never see null; names
        // are used as they are and must be non-null for the substring tiers.
        String aAlias = doctor1.getPatient().getAlias() == null ? "" : doctor1.getPatient().getAlias();
        String bName = doctor2.getPatient().getName();
        String bAlias = doctor2.getPatient().getAlias() == null ? "" : doctor2.getPatient().getAlias();
        //全等
        if (keyword.equals(aAlias) && !keyword.equals(bAlias)) {
            return -1;
        }
        if (keyword.equals(bAlias) && !keyword.equals(aAlias)) {
            return 1;
        }
        if (keyword.equals(bAlias) && keyword.equals(aAlias)) {
            return 0;
        }
        //不区分大小写全等
        if (keyword.equalsIgnoreCase(aAlias) && !keyword.equalsIgnoreCase(bAlias)) {
            return -1;
        }
        if (keyword.equalsIgnoreCase(bAlias) && !keyword.equalsIgnoreCase(aAlias)) {
            return 1;
        }
        if (keyword.equalsIgnoreCase(bAlias) && keyword.equalsIgnoreCase(aAlias)) {
            return 0;
        }
        if(keyword.equals(aName) && !keyword.equals(bName)){
            return -1;
        }
        if(keyword.equals(bName) && !keyword.equals(aName)){
            return 1;
        }
        if (keyword.equals(bName) && keyword.equals(aName)) {
            return 0;
        }
        if(keyword.equalsIgnoreCase(aName) && !keyword.equalsIgnoreCase(bName)){
            return -1;
        }
        if(keyword.equalsIgnoreCase(bName) && !keyword.equalsIgnoreCase(aName)){
            return 1;
        }
        if (keyword.equalsIgnoreCase(bName) && keyword.equalsIgnoreCase(aName)) {
            return 0;
        }

        // Reached only when neither alias nor name equals the keyword, even ignoring case, so a
        // partial alias match outranks a partial name match.
        if (aAlias.contains(keyword) && !bAlias.contains(keyword)) {
            return -1;
        }
        if (bAlias.contains(keyword) && !aAlias.contains(keyword)) {
            return 1;
        }
        if (bAlias.contains(keyword) && aAlias.contains(keyword)) {
            return 0;
        }

        if(aName.contains(keyword) && !bName.contains(keyword)){
            return -1;
        }
        if(bName.contains(keyword) && !aName.contains(keyword)){
            return 1;
        }
        // When both names contain the keyword, the patient whose alias ValueUtils.isEmpty rejects
        // sorts after the other one.
        if (bName.contains(keyword) && aName.contains(keyword)) {
            if (!ValueUtils.isEmpty(aAlias) && ValueUtils.isEmpty(bAlias)) {
                return -1;
            } else if (ValueUtils.isEmpty(aAlias) && !ValueUtils.isEmpty(bAlias)) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

}

/*
 * Wraps a copied diagnosis with a selection flag for list display, adding a formatted creation
 * date and a parenthesised code. The flag lives only here, not in the copied diagnosis.
 */
package com.landelin.yifeng.work.model;

import android.text.TextUtils;
import android.text.format.DateFormat;

import com.landelin.yifeng.work.pojo.YFDiagnosis;

public class YFDiagnosisModel extends YFDiagnosis {
    private boolean selected = false;

    public YFDiagnosisModel(YFDiagnosis diagnosis) {
        super(diagnosis);
    }

    public YFDiagnosisModel(YFDiagnosis diagnosis, boolean selected) {
        super(diagnosis);
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public CharSequence getCreatedString() {
        if (getCreated() != null) {
            // DateFormat treats the Long as epoch milliseconds; month and day are not zero-padded,
            // so month 3 day 9 prints as 3月9日 after the year.
            return DateFormat.format("yyyy年M月d日", getCreated());
        } else {
            return "";
        }
    }

    @Override
    public CharSequence getCodeString() {
        // The parent only checks for null, but this override also maps an empty code to "", so ""
        // never becomes "()"; code "A01" gives "(A01)".
        if (!TextUtils.isEmpty(getCode())) {
            return String.format("(%s)", getCode());
        } else {
            return "";
        }
    }

    @Override
    public String toString() {
        return "YFDiagnosisModel{" +
                "selected=" + selected +
                "} " + super.toString();
    }
}

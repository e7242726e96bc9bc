/*
 * Enums for follow-up templates: DateType pairs codes 0–7 with the labels of reference dates, and
 * PatternItem pairs codes 0–5 with a reminder title and a preset message. Both look up constants
 * by a linear scan of values() and fall back to a fixed default for unknown codes. Both list their
 * labels or titles in code order, so a list index can be used as the code.
 */
package com.garronor.doctor.provider.util;

public class TemplateUtil {

    public static enum DateType {
        OPERATION(0, "手术"),
        LEAVE_HOSPITAL(1, "出院"),
        PREGNANCY(2, "末次月经"),
        TREAT(3, "就诊"),
        FIRST_TREAT(4, "首次治疗"),
        END_TREAT(5, "治疗结束"),
        BABY_DUE(6, "预产期"),
    	BIRTH(7, "出生");

        int type;
        String label;

        DateType(int i, String l) {
            type = i;
            label = l;
        }

        public int getType() {
            return type;
        }

        public String getLabel() {
            return label;
        }

        public static String getLabel(int type) {
            for(DateType item : values()) {
                if(item.type == type) {
                    return item.label;
                }
            }
            // Unknown codes fall back to FIRST_TREAT (code 4), not to the first constant; e.g. 9
            // gives "首次治疗".
            return FIRST_TREAT.label;
        }
        
        public static DateType get(int type) {
        	for(DateType item : values()) {
                if(item.type == type) {
                    return item;
                }
            }
            return FIRST_TREAT;
        }
        
        public static String[] labels() {
        	return new String[] {OPERATION.label, LEAVE_HOSPITAL.label, PREGNANCY.label, TREAT.label, FIRST_TREAT.label,
        			END_TREAT.label, BABY_DUE.label, BIRTH.label};
        }
    }
    
    public static enum PatternItem {
        REVIEW_NOTIFY(0, "复诊提醒", "[复诊]请于近日来院复诊、复查"),
        PHARMACY_USE(1, "用药提醒", "[用药]请遵医嘱按时按量服药"),
        PHARMACY_CHANGE(2, "换药提醒", "[换药]请于近日返院换药"),
        OPERATION(3, "手术提醒", "[手术]请于近日至医院手术（手术当天请空腹）"),
        /**
         * PATIENT_MATERIAL and QUERY_TABLE carry an empty message.
         */
        PATIENT_MATERIAL(4, "患教资料", ""),
        QUERY_TABLE(5, "问诊表", "");
        /**
         * These fields are public and not final, so callers can read and change them directly on
         * the shared constants.
         */
        public int type;
        public String title;
        public String message;

        PatternItem(int t, String tt, String m) {
            type = t;
            title = tt;
            message = m;
        }

        public static PatternItem get(int code) {
            for (PatternItem item : values()) {
                if (item.type == code) {
                    return item;
                }
            }
            // Unknown codes such as 6 fall back to REVIEW_NOTIFY.
            return REVIEW_NOTIFY;
        }

        public static String getTitle(int code) {
            for (PatternItem item : values()) {
                if (item.type == code) {
                    return item.title;
                }
            }
            return REVIEW_NOTIFY.title;
        }

        public static String[] list() {
            return new String[] {REVIEW_NOTIFY.title, PHARMACY_USE.title, PHARMACY_CHANGE.title, OPERATION.title, PATIENT_MATERIAL.title, QUERY_TABLE.title};
        }
    }

}

/*
 * Holds the ViewType enum, which maps the integer view codes of department sessions to named
 * kinds.
 */
package com.garronor.doctor.provider.model.view.department.session;

public class DepartmentSessionConstants {

    public enum ViewType {
        NORMAL(0),//正常消息
        PHONE(1),//电话咨询
        REQUEST(2),//入组申请
        UNKNOW(3);//未知类型

        private int viewType;

        ViewType(int type) {
            viewType = type;
        }

        public int getViewType() {
            return viewType;
        }

        /**
         * Linear search over every value; a code with no match, for example 7, returns UNKNOW
         * rather than null.
         */
        public static ViewType getViewType(int type) {
            for(ViewType viewType : ViewType.values()) {
                if(viewType.getViewType() == type) {
                    return viewType;
                }
            }
            return UNKNOW;
        }
    }
}

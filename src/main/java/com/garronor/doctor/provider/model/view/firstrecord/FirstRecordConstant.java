/*
 * Constants for the first record form. CollectionSection holds the section ids that
 * PropertyCollection stores. ChildViewType pairs each layout's view type with the content type a
 * property carries, and it can resolve either number back to a type.
 */
package com.garronor.doctor.provider.model.view.firstrecord;

/**
 * 建档首次会话相关常量
 */
public class FirstRecordConstant {

    /**
     * form 表单分区类型定义
     */
    public class CollectionSection {
        public static final int SECTION_PROFILE = 0;
        public static final int SECTION_BASE_PROFILE = 1;
    }

    /**
     * The two numbers are separate codes. ICD10 has view type 9 but content type 4, so content
     * type 4 resolves to ICD10 while view type 4 resolves to PATIENT_CARD.
     */
    public enum ChildViewType {
        TEXT(0,0),
        OPTION(1,1),
        TIME(2,2),
        PHOTO(3,3),
        ICD10(9,4),
        // 特殊类型
        PATIENT_CARD(4,2423),
        PROFILE_ADD(5,2424),
        PHONE(6,2425),
        GROUP(7,2426),
        /**
         * 未定类型, 查找不到匹配类型时返回
         * 属于异常类型
         */
        DEFAULT(8, 3000);

        /** view type **/
        int viewType;
        /** content type **/
        int contentType;

        ChildViewType(int viewType, int contentType){
            this.viewType = viewType;
            this.contentType = contentType;
        }

        /**
         * Scans values() in declaration order and returns the first match; any number with no
         * match, for example content type 5, yields DEFAULT.
         */
        public static ChildViewType findChildViewTypeByContentType(int contentType){
            for (ChildViewType childViewType : ChildViewType.values()){
                if (childViewType.contentType == contentType){
                    return childViewType;
                }
            }
            return DEFAULT;
        }

        public static ChildViewType findChildViewTypeByViewType(int viewType){
            for (ChildViewType childViewType : ChildViewType.values()){
                if (childViewType.viewType == viewType){
                    return childViewType;
                }
            }
            return DEFAULT;
        }

        public int getViewType() {
            return viewType;
        }

        public int getContentType() {
            return contentType;
        }
    }
}

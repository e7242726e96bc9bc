/*
 * Enums that pair an int code with a Chinese label for the app's option menus. In each enum,
 * labels() lists the labels in code order, so the index of the item a user taps equals its code
 * and can be passed to get or getLabel. Unknown codes fall back to the first constant, and
 * DeleteOption ignores the code entirely. ChatSessionOption differs: its labels and get both take
 * the read, pinned and two-option flags and map menu positions rather than stored codes.
 */
package com.garronor.doctor.provider.util;

/**
 * 选项item集合类
 */
public class OptionItem {

    /**
     * 发送、删除选项
     */
    public static enum EduResOption {
        OPTION_SEND(0, "立即发送"), OPTION_DELETE(1, "删除");
        private EduResOption(int type, String label) {
            this.type = type;
            this.label = label;
        }

        /**
         * These fields are package-private and not final, so code in this package can change them
         * on the shared constants.
         */
        int type;
        String label;

        public int getType() {
            return type;
        }

        public String getLabel() {
            return label;
        }

        /**
         * Linear search over values(); e.g. 1 gives "删除", while 7 falls back to OPTION_SEND's
         * label.
         */
        public static String getLabel(int type) {
            for (EduResOption item : values()) {
                if (item.type == type) {
                    return item.label;
                }
            }
            return OPTION_SEND.label;
        }


        public static String[] labels() {
            return new String[]{OPTION_SEND.label, OPTION_DELETE.label};
        }

        public static EduResOption get(int type) {
            for (EduResOption item : values()) {
                if (item.type == type) {
                    return item;
                }
            }
            return OPTION_SEND;
        }
    }

    /**
     * 删除选项
     */
    public static enum DeleteOption {
        DELETE_OPTION(0, "删除");

        private DeleteOption(int type, String label) {
            this.type = type;
            this.label = label;
        }

        int type;
        String label;

        public int getType() {
            return type;
        }

        public String getLabel() {
            return label;
        }

        public static String getLabel(int type) {
            // The code is ignored because the enum has one constant.
            return DELETE_OPTION.label;
        }

        public static String[] labels() {
            return new String[]{DELETE_OPTION.label};
        }

        public static DeleteOption get(int type) {
            return DELETE_OPTION;
        }
    }
    
    /**
     * 简单选项：编辑、删除
     */
    public static enum SimpleOption {
        OPTION_EDIT(0, "编辑"), OPTION_DELETE(1, "删除");

        private SimpleOption(int type, String label) {
            this.type = type;
            this.label = label;
        }

        int type;
        String label;

        public int getType() {
            return type;
        }

        public String getLabel() {
            return label;
        }

        public static String getLabel(int type) {
            for (SimpleOption item : values()) {
                if (item.type == type) {
                    return item.label;
                }
            }
            // Unknown codes such as -1 fall back to the edit label.
            return OPTION_EDIT.label;
        }

        public static SimpleOption get(int type) {
            for (SimpleOption item : values()) {
                if (item.type == type) {
                    return item;
                }
            }
            return OPTION_EDIT;
        }

        public static String[] labels() {
            return new String[]{OPTION_EDIT.label, OPTION_DELETE.label};
        }
    }

    /**
     * 随访： 单个随访预览后操作选项
     */
    public static enum SurveyOption {

        OPTION_SINGLE_SEND(0, "立即发送"), OPTION_CHECK_RESULT(1, "查看统计结果"), OPTION_DELETE(2, "删除");

        private SurveyOption(int type, String label) {
            this.type = type;
            this.label = label;
        }

        int type;
        String label;

        public int getType() {
            return type;
        }

        /**
         * Mutates the shared enum constant, so the new label appears in every later labels() or
         * patientLabels() call across the app.
         */
        public void setLabel(String label) {
            this.label = label;
        }

        public static SurveyOption get(int type) {
            for (SurveyOption item : values()) {
                if (item.type == type) {
                    return item;
                }
            }
            return OPTION_SINGLE_SEND;
        }

        public static String[] labels() {
            return new String[]{OPTION_SINGLE_SEND.label, OPTION_CHECK_RESULT.label, OPTION_DELETE.label};
        }

        /**
         * Same as labels() without the delete entry; positions 0 and 1 still match the codes
         * accepted by get.
         */
        public static String[] patientLabels() {
            return new String[]{OPTION_SINGLE_SEND.label, OPTION_CHECK_RESULT.label};
        }
    }

    public static enum ChatSessionOption {
        MARK_AS_READ(0, "标记已读"),
        MARK_AS_UNREAD(1, "标记未读"),
        MARK_AS_TOP(2, "置顶"),
        MARK_AS_NORMAL(3, "取消置顶"),
        DELETE_OPTION(4, "删除该聊天");

        private ChatSessionOption(int t, String l) {
            type = t;
            label = l;
        }

        int type;
        String label;

        public String getLabel() {
            return label;
        }

        /**
         * In two-option mode only delete is shown, at index 0; otherwise index 0 is the pin entry,
         * 1 the read entry and 2 delete, matching the cases in get.
         */
        public static String[] labels(boolean isRead, boolean isTop, boolean isTwoOption) {
            if (isTwoOption)
                return new String[]{DELETE_OPTION.label};
            else
                return new String[]{isTop ? MARK_AS_TOP.label : MARK_AS_NORMAL.label,
                        isRead ? MARK_AS_READ.label : MARK_AS_UNREAD.label, DELETE_OPTION.label};
        }

        public static ChatSessionOption get(boolean isRead, boolean isTop, boolean isTwoOption, int type) {
            switch (type) {
                case 0:
                    // Index 0 means delete in two-option mode, else the pin entry chosen by the
                    // same isTop test that labels uses; e.g. isTop false gives MARK_AS_NORMAL.
                    return isTwoOption ? DELETE_OPTION : (isTop ? MARK_AS_TOP : MARK_AS_NORMAL);
                case 1:
                    return isRead ? MARK_AS_READ : MARK_AS_UNREAD;
                default:
                    // Index 2 and any other value map to delete.
                    return DELETE_OPTION;
            }
        }

    }


}

/*
 * Maps integer field-type codes to enum constants carrying a display label. Unknown or null codes
 * resolve to UNKNOWN instead of failing.
 */
package com.garronor.doctor.provider.model.common;

public class CommonFieldConstants {

  /**
   * 字段类型 字典表 0:纯文字 1:有限选项 2:时间选择 3:图片 4:ICD10
   */
  public static enum FieldType {
    TEXT(0, "文字"),
    OPTION(1, "备选项"),
    TIME(2, "时间"),
    PHOTO(3, "图片"),
    ICD10(4, "ICD10诊断"),
    UNKNOWN(-1, "未知");

    private int type;
    private String typeDesc;

    FieldType(int type, String typeDesc) {
      this.type = type;
      this.typeDesc = typeDesc;
    }

    /**
     * A linear scan over values() returns the first constant whose code matches. For example, null
     * or 7 returns UNKNOWN, and -1 also matches UNKNOWN itself.
     */
    public static FieldType getFieldTypeByType(Integer typeInt) {
      FieldType result = UNKNOWN;
      if (typeInt != null) {
        for (FieldType type : values()) {
          if (type.getType() == typeInt) {
            result = type;
            break;
          }
        }
      }
      return result;
    }

    public int getType() {
      return type;
    }

    /**
     * Each enum constant is one shared instance, so this changes the code that getFieldTypeByType
     * matches for every caller.
     */
    public void setType(int type) {
      this.type = type;
    }

    public String getTypeDesc() {
      return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
      this.typeDesc = typeDesc;
    }
  }
}

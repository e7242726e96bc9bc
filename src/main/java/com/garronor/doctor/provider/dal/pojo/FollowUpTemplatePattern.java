/*
 * Maps one template node to an ORMLite row with a name, a gap and an int unit code.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 随访模板的一个节点(随模板下发)
 */
@DatabaseTable(tableName = FollowUpTemplatePattern.TABLE_NAME)
public class FollowUpTemplatePattern {

    public static final String TABLE_NAME = "follow_up_template_pattern";

    @DatabaseField(id = true)
    private Long id;

    /**
     * A plain column rather than a foreign field, so ORMLite loads no template object with it.
     */
    @DatabaseField
    private Long templateId;

    @DatabaseField
    private String name;

    @DatabaseField
    private long gap;

    @DatabaseField
    private int unit;
}

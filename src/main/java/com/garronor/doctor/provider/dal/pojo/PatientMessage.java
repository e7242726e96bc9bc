/*
 * Maps patient messages to the patientMessage table; all columns and behavior come from
 * BaseMessage, and the second constructor passes an existing message to BaseMessage's constructor.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.table.DatabaseTable;
import com.garronor.doctor.provider.dal.pojo.message.BaseMessage;

import java.io.Serializable;

@DatabaseTable(tableName = PatientMessage.TABLE_NAME)
public class PatientMessage extends BaseMessage implements Serializable {

    public static final String TABLE_NAME = "patientMessage";

    public PatientMessage() {
    }

    public PatientMessage(BaseMessage message) {
        super(message);
    }
}

/*
 * Column names shared by BaseMessage's @DatabaseField annotations, so every message table built on
 * BaseMessage uses the same names; changing a value renames the stored column.
 */
package com.garronor.doctor.provider.dal.pojo.message;

public interface BaseMessageFields {

    String FIELD_ID = "id";

    String FIELD_DELIVER_ID = "deliverId";

    String FIELD_FROM = "from";

    String FIELD_TO = "to";

    String FIELD_TYPE = "type";

    String FIELD_CONTENT = "content";

    String FIELD_GUID = "guid";

    String FIELD_CREATED = "created";

    String FIELD_DELETE = "deleted";

    String FIELD_SEND_STATUS = "sendStatus";

    String FIELD_MESSAGE_STATUS ="status";

    String FIELD_MESSAGE_EXTRA = "extra";

    String FIELD_DOCTOR_ID = "doctorId";
}

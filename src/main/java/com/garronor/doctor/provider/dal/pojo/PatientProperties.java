/*
 * ORMLite entity for a patient property row, adding a department id and a bit set of local sync
 * flags to the shared base property. Its type packs a value kind in the low 16 bits and a local
 * property kind above them. getType strips the upper bits, while getFullType keeps them. Sync
 * flags are merged with addSyncStatus and reduced to one flag by getPrimarySyncStatus.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.garronor.doctor.provider.dal.pojo.base.BasePatientProperty;

@DatabaseTable(tableName = PatientProperties.TABLE_NAME)
public class PatientProperties extends BasePatientProperty
{
	public final static int SECTION_PROFILE = 0;
	public final static int SECTION_PRIMARY = 1;
	
	/**
	 * The low 16 bits give the value kind and the local kinds below sit above them, so
	 * TYPE_BIRTHDAY is 0x030000 + TYPE_DATE = 0x030002 and masks back to TYPE_DATE.
	 */
	public final static int TYPE_MASK = 0xffff; 	// low 2 byte
	public final static int TYPE_TEXT = 0x00 ;		// available type
	public final static int TYPE_OPTION = 0x01 ;
	public final static int TYPE_DATE = 0x02 ;
	public final static int TYPE_PHOTO = 0x03 ;
	public final static int TYPE_ICD10 = 0x04 ;
	// local properties
	public final static int TYPE_NAME = 0x010000; 	// name 
	public final static int TYPE_GENDER = 0x020000; 	// gender 
	public final static int TYPE_TELEPHONE = 0x040000; 	// telephone 
	public final static int TYPE_BIRTHDAY = 0x030000 + TYPE_DATE; 	// birthday 
	public final static int TYPE_HOSPITAL_NO = 0x050000; 	// hospital no 
	public final static int TYPE_BED_NO = 0x060000; 	// bed no 
	public final static int TYPE_REMARK = 0x070000; 	// remark 
	
	/**
	 * Each sync flag is a single bit, so several can be held in syncStatus at once.
	 */
	public final static int STATUS_NORMAL = 0x00; 	// normal status
	public final static int STATUS_UPDATE = 0x01; 	// local updated status
	public final static int STATUS_DELETE = 0x02; 	// local deleted status
	public final static int STATUS_ADDITION = 0x04; 	// local new added status
	

    public static final String TABLE_NAME = "PatientProperties";
    public static final String FIELD_DEPT_ID = "dept_id";
    public static final String FIELD_SYNC_STATUS = "sync_status";

	/**
	 * Set to -1 both in the field and as the column default, so new objects and loaded rows agree
	 * when no department is set.
	 */
	@DatabaseField(columnName = FIELD_DEPT_ID, defaultValue = "-1")
	private Long deptId = -1L;

	@DatabaseField(columnName = FIELD_SYNC_STATUS, defaultValue = "0")
	private Integer syncStatus = 0;

	public PatientProperties() {
	}

	public PatientProperties(PatientProperties patientProperty) {
		super(patientProperty);
		this.deptId = patientProperty.getDeptId();
		this.syncStatus = patientProperty.getSyncStatus();
	}

	public Long getDeptId() {
		return deptId;
	}

	public void setDeptId(Long deptId) {
		this.deptId = deptId;
	}


	@Override
	public Integer getType()
	{
		// local 
		if(type != null){
			// For example, a stored 0x010000 (TYPE_NAME) returns 0, which is TYPE_TEXT.
			return (type & TYPE_MASK);
		}

		return super.getType();
	}

    public Integer getFullType()
    {
        return super.getType();
    }
	public boolean isLocalType(){
		Integer type = super.getType();
		// Any bit above the low 8 counts as local: TYPE_NAME 0x010000 shifts to 0x100 and is
		// local, while TYPE_ICD10 0x04 shifts to 0 and is not.
		return type != null && (type>>8 > 0);
	}
	
	public Integer getSyncStatus(){
		return syncStatus;
	}

    public int getPrimarySyncStatus()
    {
        // Picks one flag by priority: delete, then addition, then update. For example, 0x05
        // (update plus addition) yields STATUS_ADDITION and 0x07 yields STATUS_DELETE.
        if(syncStatus == null)
            return 0;
        if((syncStatus & STATUS_DELETE) != 0){
            return STATUS_DELETE;
        }
        if((syncStatus & STATUS_ADDITION) != 0){
            return STATUS_ADDITION;
        }
        if((syncStatus & STATUS_UPDATE) != 0){
            return STATUS_UPDATE;
        }
        return 0;
    }

	public void setSyncStatus(Integer syncStatus){
		this.syncStatus = syncStatus;
	}
	
	public void addSyncStatus(int status){
		// Null counts as no flags, then the new bit is ORed in. Adding STATUS_ADDITION to 0x01
		// gives 0x05, and adding a flag that is already set changes nothing.
		if(this.syncStatus == null)
			this.syncStatus = 0;
		this.syncStatus |= status;
	}

	@Override
	public String toString() {
		return "PatientProperties{" +
				"deptId=" + deptId +
				", syncStatus=" + syncStatus +
				"} " + super.toString();
	}
}

/*
 * Holds one message-sync result: lists of patients, department patients, friends, and the messages
 * for patients, departments, friends and support, each filled by Gson from its own JSON key. Each
 * list stays null when its key is absent from the response. The size helpers return 0 for a null
 * list, so callers can count items without null checks, while the plain getters return the list
 * itself, possibly null.
 */
package com.garronor.doctor.provider.model;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientMessage;
import com.garronor.doctor.provider.dal.pojo.message.BaseMessage;
import com.garronor.doctor.provider.dal.pojo.message.DeptMessage;
import com.garronor.doctor.provider.dal.pojo.message.FriendMessage;
import com.garronor.doctor.provider.model.base.XRResponse;

import java.util.ArrayList;

public class MessageSyncResponse extends XRResponse {
	
	/** 同步患者*/
	@SerializedName("patients")
	private ArrayList<Patient> patients;
	/** 同步科室患者*/
	@SerializedName("departPatients")
	private ArrayList<DeptPatient> departPatients;
	/** 同步好友*/
	@SerializedName("friends")
	private ArrayList<Friend> friends;
	/** 同步患者消息*/
	@SerializedName("patientMessages")
	private ArrayList<PatientMessage> patientMessages;
	/** 同步科室消息*/
	@SerializedName("departMessages")
	private ArrayList<DeptMessage> departMessages;
	/** 同步好友消息*/
	@SerializedName("friendMessages")
	private ArrayList<FriendMessage> friendMessages;
	/** 同步小行的消息*/
	@SerializedName("xiaoxingMessages")
	private ArrayList<BaseMessage> supportMessages;

	public ArrayList<Patient> getPatients() {
		return patients;
	}

	public ArrayList<DeptPatient> getDepartPatients() {
		return departPatients;
	}

	public ArrayList<Friend> getFriends() {
		return friends;
	}

	public ArrayList<PatientMessage> getPatientMessages() {
		return patientMessages;
	}

	public ArrayList<DeptMessage> getDepartMessages() {
		return departMessages;
	}

	public ArrayList<FriendMessage> getFriendMessages() {
		return friendMessages;
	}

	public ArrayList<BaseMessage> getSupportMessages() {
		return supportMessages;
	}

	/**
	 * Returns 0 when the key was absent, and the list size otherwise; the other size methods below
	 * work the same way.
	 */
	public int getPatientsSize(){
		return patients == null ? 0 : patients.size();
	}
	
	public int getDepartmentPatientsSize(){
		return departPatients == null ? 0 : departPatients.size();
	}
	
	public int getFriendsSize(){
		return friends == null ? 0 : friends.size();
	}
	
	public int getPatientMessagesSize(){
		return patientMessages == null ? 0 : patientMessages.size();
	}
	
	public int getDepartmentMessagesSize(){
		return departMessages == null ? 0 : departMessages.size();
	}
	
	public int getFriendMessagesSize(){
		return friendMessages == null ? 0 : friendMessages.size();
	}
	
	public int getSupportMessagesSize(){
		return supportMessages == null ? 0 : supportMessages.size();
	}
}

/*
 * Fetches the server's group-send tasks and stores them in the local database. syncGroupSendTask
 * enqueues the request. Its callback does the database work in onResponseBackground and only logs
 * in onResponse and onFailure. Each incoming task is looked up locally by id. New tasks get a
 * patient-name summary built by syncPatientNames from stored patient records, and existing ones
 * inherit the stored summary when the server sends none. After all tasks are written, the DAO's
 * multi-session sync runs and a patient chat session event is posted.
 */
package com.garronor.privatedoctor.util;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptPatientDao;
import com.garronor.doctor.provider.dal.dao.GroupSendTaskDao;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.doctor.provider.dal.pojo.message.GroupSendTask;
import com.garronor.doctor.provider.dal.pojo.response.GroupSendTaskResponse;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.core.base.Viewer;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.base.XRCommonResponse;
import com.landelin.wrapper.http.work.service.MultiChatService;
import com.landelin.wrapper.ws.XREventBufferHandler;
import com.landelin.wrapper.ws.XRStanza;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class GroupSendTaskUtil {
	
	private static final String TAG = "GroupSendTaskUtil";
	
	/** 同步群发任务 */
	public static void syncGroupSendTask(Viewer viewer) {
		XRWrapper.createService(MultiChatService.class).groupSendTask(null).enqueue(new RequestCallback<Viewer, XRCommonResponse<GroupSendTaskResponse>>(viewer) {
			@Override
			public void onStart() {
				Logger.d(TAG, "get group send task api start");
			}

			@Override
			public boolean hasBackground() {
				// Returns true, paired with onResponseBackground, which holds all the database
				// writes.
				return true;
			}

			@Override
			public void onResponseBackground(XRCommonResponse<GroupSendTaskResponse> response) {
				// A failed response, missing data or an empty task list ends here, with no
				// database write and no session event posted.
				if (!response.isSuccess()) {
					return;
				}
				GroupSendTaskResponse data = response.getData();
				if (data == null) {
					return;
				}
				
				List<GroupSendTask> tasks = data.getTasks();
				if (ValueUtils.isEmpty(tasks)) {
					return;
				}
				
				// A SQLException stops the loop at the failing task. Earlier tasks stay written,
				// but syncMultiSession and the event post are skipped.
				try {
					GroupSendTaskDao taskDao = DatabaseHelper.getXDao(DaoAlias.GROUP_SEND_TASK);
					GroupSendTask localTask;
					for (GroupSendTask task : tasks) {
						// Only tasks not yet stored get patient names built, so names are joined
						// once, on first sync; later updates keep the stored names unless the
						// incoming task carries its own.
						localTask = taskDao.queryForId(task.getId());
						if (localTask == null) {
							syncPatientNames(task);
						} else if (task.getPatientNames() == null || task.getPatientNames().isEmpty()) {
							task.setPatientNames(localTask.getPatientNames());
						}
						// createOrUpdate inserts unknown ids and overwrites existing rows with the
						// server's fields plus the names chosen above.
						taskDao.createOrUpdate(task);
					}
					taskDao.syncMultiSession();
					XREventBufferHandler.post(XRStanza.EVENT_PATIENT_CHAT_SESSION);		//同步患者-群组Session
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onResponse(XRCommonResponse<GroupSendTaskResponse> response) {
				// Success needs nothing here, since storage is done in onResponseBackground; only
				// the failure case is logged.
				if (!response.isSuccess()) {
					Logger.w2Sys(TAG, "group send task api failure,message:" + response);
				}
			}
			
			@Override
			public void onFailure(Throwable t) {
				Logger.w2Sys(TAG, t);
			}
		});
	}
	
	
	/** 
	 * 新的群组发送任务，第一次同步下来的时候要根据患者ID拼接出患者姓名
	 * @throws SQLException 
	 */
	private static void syncPatientNames(GroupSendTask task) throws SQLException {
		List<BasePatient> patients = new ArrayList<>();
		// A positive department id looks patients up in the department patient table, scoped by
		// that id. Zero or a negative id uses the general patient table. Both lookups take the
		// task's patient ids as a list of longs.
		if (task.getDepartId() > 0) {
			DeptPatientDao dao = DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
			patients.addAll(dao.queryPatientByIdList(task.getDepartId(), ValueUtils.asList(ValueUtils.toLongArray(task.getPatientIds()))));
		} else {
			PatientDao dao = DatabaseHelper.getXDao(DaoAlias.PATIENT);
			patients.addAll(dao.queryPatientByIdList(ValueUtils.asList(ValueUtils.toLongArray(task.getPatientIds()))));
		}
		
		StringBuilder builder = new StringBuilder();
		for (BasePatient patient : patients) {
			// Each name is prefixed with a full-width comma, so names A, B, C first give "，A，B，C"
			// and then lose the leading comma.
			builder.append("，").append(patient.getDisplayName());
		}
		if (builder.length() > 0) {
			builder.deleteCharAt(0);	//删除开始的中文逗号
		}
		// Above ten patients a total suffix is added, e.g. total 25 gives "A，B，C等25人". The total
		// comes from the task, not from how many names were joined, and the suffix is added even
		// when no patient record was found.
		if (task.getTotal() > 10) {
			builder.append("等").append(task.getTotal()).append("人");
		}
		// The summary is only set on the object; the caller's createOrUpdate persists it.
		task.setPatientNames(builder.toString());
	}
}

/*
 * Builds the doctor's grouped patient list off the main thread and hands it to the viewer. It also
 * deletes a patient and reports a list click. getPatients reads several patient sets from the
 * shared PatientManager and wraps each in a named collection, in a fixed order. It then rewrites
 * every patient's alias line according to the stored preference and returns the collections
 * together with a patient count. deletePatient calls the remote service and removes the local
 * record only after the server reports success. The viewer is notified on the main thread.
 */
package com.garronor.privatedoctor.activities.patient.fragment.allpatient;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.garronor.doctor.provider.bll.patient.PatientManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.pojo.ICD;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.Preference;
import com.garronor.doctor.provider.dal.pojo.ZhugeData;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.doctor.provider.dal.pojo.session.PatientChatSession;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.view.patient.PatientCollectionViewModel;
import com.garronor.doctor.provider.model.view.patient.PatientGroupViewModel;
import com.garronor.doctor.provider.model.view.patient.PatientViewModel;
import com.garronor.privatedoctor.activities.base.patient.BaseAllPatientPresenter;
import com.garronor.privatedoctor.activities.patient.common.PatientComparator;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.garronor.privatedoctor.util.ZhugeIOUtils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.PatientService;
import com.landelin.wrapper.ws.XREventBufferHandler;
import com.landelin.wrapper.ws.XRStanza;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter of the all-patients list.
 * 
 * <p>
 * See also {@link AllPatientViewer}.
 * 
 * 
 */
public class AllPatientPresenter extends BaseAllPatientPresenter<AllPatientViewer> {
	private static final String TAG = "AllPatientPresenter";


	/**
	 * Local patient store, created once in the constructor. The getPatients callable and the
	 * deletePatient response callback both use it.
	 */
	private PatientManager mPatientManager;

	public AllPatientPresenter(AllPatientViewer viewer) {
		super(viewer);
		mPatientManager = new PatientManager();
	}

	/**
	 * To load all patients of the doctor.
	 */
	public void getPatients() {
		// The whole query and labelling run on the io scheduler, and results are delivered on the
		// main thread. The Pair's first holds the collection list and its second the patient
		// count; onNext reads both back through unchecked casts.
		Observable.create(new XROnSubscriber<Pair>() {

			@Override
			public Pair call() throws Throwable {
				List<PatientCollectionViewModel> collections = new ArrayList<PatientCollectionViewModel>();
				PatientComparator comparator = new PatientComparator();
				// vip
				List<Patient> patients = mPatientManager.queryVipPatient();
				List<PatientViewModel> vipList = new ArrayList<PatientViewModel>();
				if (!ValueUtils.isEmpty(patients)) {
					for (Patient p : patients) {
						vipList.add(new PatientViewModel(p).setIsVip(true));
					}
					Collections.sort(vipList, comparator);
				}
				// The VIP collection is added even when it has no patients, so it is always the
				// first entry. The favorite, ungrouped and unpaid sections below are added only
				// when non-empty.
				PatientCollectionViewModel vip = new PatientCollectionViewModel();
				vip.setGroupName("VIP患者");
				vip.setPatients(vipList);
				collections.add(vip);

				// favorites
				patients = mPatientManager.getPatientByFavorite(true);
				List<PatientViewModel> favoList = new ArrayList<PatientViewModel>();
				if (!ValueUtils.isEmpty(patients)) {
					for (Patient p : patients) {
						favoList.add(new PatientViewModel(p));
					}

					Collections.sort(favoList, comparator);

					PatientCollectionViewModel favorite = new PatientCollectionViewModel();
					favorite.setGroupName("收藏的患者");
					favorite.setPatients(favoList);
					collections.add(favorite);
				}

				// groups
				List<PatientCollectionViewModel> groupList = new ArrayList<PatientCollectionViewModel>();
				List<PatientGroupViewModel> groups = mPatientManager.getPatientGroupViewModelExactList();
				if (!ValueUtils.isEmpty(groups)) {
					// Each group becomes a collection even when it has no patients. In that case
					// setPatients is skipped, which is why the later loops check isEmpty before
					// iterating.
					for (int i = 0; i < groups.size(); i++) {
						PatientCollectionViewModel pCollection = new PatientCollectionViewModel();
						pCollection.setGroupName(groups.get(i).getGroupName());

						List<PatientViewModel> pList = groups.get(i).getPatientList();
						if (!ValueUtils.isEmpty(pList)) {
							// Sorts the list returned by the group view model in place, not a
							// copy.
							Collections.sort(pList, comparator);
							pCollection.setPatients(pList);
						}
						groupList.add(pCollection);
					}
					collections.addAll(groupList);
				}

				// not in group
				patients = mPatientManager.queryPatientNotInGroupNoRequest();
				List<PatientViewModel> ngList = new ArrayList<PatientViewModel>();
				if (!ValueUtils.isEmpty(patients)) {
					for (Patient pp : patients) {
						ngList.add(new PatientViewModel(pp));
					}
					PatientCollectionViewModel pGroup = new PatientCollectionViewModel();
					Collections.sort(ngList, comparator);
					pGroup.setGroupName("未分组患者");
					pGroup.setPatients(ngList);
					collections.add(pGroup);
				}

				patients = mPatientManager.queryNotPaidPatient();
				List<PatientViewModel> notPaidPatients = new ArrayList<>();
				if (!ValueUtils.isEmpty(patients)) {
					for (Patient pp : patients) {
						notPaidPatients.add(new PatientViewModel(pp));
					}

					PatientCollectionViewModel pNotPaidGroup = new PatientCollectionViewModel();
					Collections.sort(notPaidPatients, comparator);
					pNotPaidGroup.setGroupName("未付费患者");
					pNotPaidGroup.setPatients(notPaidPatients);
					collections.add(pNotPaidGroup);
				}

				// The count comes straight from the DAO, separate from the section lists built
				// above. It is returned unchanged as the Pair's second value.
				long patientNum = ((PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT)).queryPatientCount(true);


				//设置分组内病人的亚属性及显示的选项
				Preference p = (Preference) Preferences.PREFERENCE.getObjectSync();
				int patientInfoShow;
				// A missing preference falls back to -1, which the switch below handles the same
				// way as 5.
				if(p != null){
					patientInfoShow = p.getPatientInfoShow();
				}else{
					patientInfoShow = -1;
				}

				// Every patient in every non-empty collection records the chosen info type before
				// its alias is rewritten.
				for (PatientCollectionViewModel pCol : collections) {
					List<PatientViewModel> pvModels = pCol.getPatients();
					if (ValueUtils.isEmpty(pvModels)) {
						continue;
					}
					for (PatientViewModel ppv : pvModels) {
						ppv.setInfoType(patientInfoShow);
					}
				}

				// Rewrites the alias per mode. With -1 or 5, a non-empty alias gets a remark
				// prefix. With 1, the alias is replaced by the first diagnosis. With 2, it is
				// cleared. With 3 or 4, it shows the bed number or the hospital number, or is
				// cleared when that field is blank. Any other value leaves aliases untouched.
				switch(patientInfoShow){
					case -1:
					case 5:
						for (PatientCollectionViewModel pCol : collections) {
							List<PatientViewModel> pvModels = pCol.getPatients();
							if (ValueUtils.isEmpty(pvModels)) {
								continue;
							}
							for (BasePatient bp : pvModels) {
								if (!TextUtils.isEmpty(bp.getAlias())) {
									bp.setAlias(String.format("备注： %s", bp.getAlias()));
								}
							}
						}
						break;
					case 1:
						for (PatientCollectionViewModel pCol : collections) {
							List<PatientViewModel> pvModels = pCol.getPatients();
							if (ValueUtils.isEmpty(pvModels)) {
								continue;
							}
							for (BasePatient ppv : pvModels) {
								// Diagnoses are stored as JSON, and only the first ICD name is
								// shown. For example, a list of two diagnoses yields the first
								// name with the diagnosis prefix, while an empty list yields an
								// empty alias without the prefix.
								List<ICD> icds = GsonHelper.getGsonInstance().fromJson(ppv.getDiagnosesJson(), new TypeToken<ArrayList<ICD>>(){}.getType());
								String diagnose = ValueUtils.isEmpty(icds)?"":icds.get(0).getName();
								if(!ValueUtils.isEmpty(diagnose)){
									diagnose = "诊断：" + diagnose;
								}
								ppv.setAlias(diagnose);
							}
						}
						break;
					case 2:
						for (PatientCollectionViewModel pCol : collections) {
							List<PatientViewModel> pvModels = pCol.getPatients();
							if (ValueUtils.isEmpty(pvModels)) {
								continue;
							}
							for (BasePatient ppv : pvModels) {
								ppv.setAlias("");
							}
						}
						break;
					case 3:
						for (PatientCollectionViewModel pCol : collections) {
							List<PatientViewModel> pvModels = pCol.getPatients();
							if (ValueUtils.isEmpty(pvModels)) {
								continue;
							}
							for (BasePatient ppv : pvModels) {
								if(!TextUtils.isEmpty(ppv.getBedNo())){
									ppv.setAlias(String.format("床位号： %s", ppv.getBedNo()));
								}else{
									ppv.setAlias("");
								}

							}
						}
						break;
					case 4:
						for (PatientCollectionViewModel pCol : collections) {
							List<PatientViewModel> pvModels = pCol.getPatients();
							if (ValueUtils.isEmpty(pvModels)) {
								continue;
							}
							for (BasePatient ppv : pvModels) {
								if(!TextUtils.isEmpty(ppv.getHospitalNo())){
									ppv.setAlias(String.format("住院号： %s", ppv.getHospitalNo()));
								}else{
									ppv.setAlias("");
								}

							}
						}
						break;
				}


				// Collections keep the order they were added in: VIP, favorites, groups,
				// ungrouped, then unpaid.
				return Pair.create(collections, patientNum);
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new XRSubscriber<Pair>() {
			@Override
			public void onStart() {
				// Shows the loading dialog before any emission; onNext and onError both dismiss
				// it.
				getViewer().showLoadingDialog();
			};
			@SuppressWarnings("unchecked")
			@Override
			public void onNext(Pair pair) {
				getViewer().cancelLoadingDialog();
				getViewer().onPatientsCollectionLoad((List<PatientCollectionViewModel>) pair.first);
				getViewer().onGetPatientNum((long) pair.second);
			};

			@Override
			public void onError(Throwable e) {
				// The base error handling runs first, then the dialog is cancelled.
				// onPatientsCollectionLoad is not called, so the viewer keeps whatever list it
				// already had.
				super.onError(e);
				getViewer().cancelLoadingDialog();
			};

		});;
	}

	public void deletePatient(final long patientId) {
		PatientService service = XRWrapper.createService(PatientService.class);
		// The server call comes first. onResponseBackground then touches local data only on
		// success, and onResponse either reports the deletion or shows the server message.
		enqueue(service.deletePatient(patientId, null), new RequestCallback<AllPatientViewer, XRResponse>(getViewer()) {
			@Override
			public void onResponseBackground(XRResponse response) {
				super.onResponseBackground(response);
				if (response.isSuccess()) {
					// The local record is removed only after the server confirms success, so a
					// failed request leaves the local list intact.
					mPatientManager.deletePatientById(patientId);

					// post event buffer message to refresh patient chat session
					// when delete one patient
					XREventBufferHandler.post(XRStanza.EVENT_PATIENT_CHAT_SESSION);
				}
			};

			@Override
			public void onResponse(XRResponse response) {
				if (response.isSuccess()) {
					getViewer().onDeletedPatient();
				} else {
					getViewer().showInfoDialog(response.getMsg());
				}
			};

			// Returns true so that this callback is marked as having the background step defined
			// in onResponseBackground.
			@Override
			public boolean hasBackground() {
				return true;
			};
		});
	}

	/**
	 * zhuge track
	 * @param patientId 病人id
	 */
	public void zhugeTrack(long patientId){
		// Looks up the patient's chat session and sends a list-click event recording whether it is
		// pinned and has unread messages. A null session records both properties as no.
		ZhugeIOUtils.zhugeTrackPatient(patientId).subscribe(new XRSubscriber<PatientChatSession>() {
			@Override
			public void onNext(PatientChatSession patientChatSession) {
				ZhugeIOUtils.track(new ZhugeData("患者列表点击")
						.putPro("患者是否置顶", patientChatSession != null && patientChatSession.isTop() ? "是" : "否")
						.putPro("是否有未读消息", patientChatSession != null && patientChatSession.getUnread() > 0 ? "是" : "否")
						.putPro("来源页面", "所有患者列表"));
			}
		});
	}
}

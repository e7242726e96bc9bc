/*
 * loadClinicPlan reads the week and month plans on the io scheduler, turns each list into text
 * with toText, and delivers the joined text to the viewer on the main thread. send joins the
 * patient ids with one random guid per patient and wraps every field as an octet-stream request
 * body. It posts these with the optional department id through MultiChatService. A success calls
 * onSendSuccess; a failure shows the server's message.
 */
package com.garronor.privatedoctor.activities.clinic;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.ClinicPlanDao;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicPlan;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.MultiChatService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Reads the doctor's current clinic plan from the database as text and sends it as one text
 * message to a group of patients, the way the group chat sends its text.
 */
public class ClinicPlanPresenter extends Presenter<ClinicPlanViewer> {

    public ClinicPlanPresenter(ClinicPlanViewer viewer) {
        super(viewer);
    }

    public void loadClinicPlan() {
        Observable.create(new XROnSubscriber<String>() {
            @Override
            public String call() throws Throwable {
                // The DAO is fetched inside call so that every database read runs on the io
                // scheduler, not the main thread.
                ClinicPlanDao dao = (ClinicPlanDao) DatabaseHelper.getXDao(DaoAlias.CLINIC_PLAN);
                String week = toText(dao.findClinicPlans(ClinicPlan.TYPE_WEEK));
                String month = toText(dao.findClinicPlans(ClinicPlan.TYPE_MONTH));
                // The separator is added only when both parts are non-empty. For example, week "A"
                // with month "" gives "A", both give "A；B", and neither gives "", which the screen
                // treats as no plan.
                return week.isEmpty() || month.isEmpty() ? week + month : week + "；" + month;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XRSubscriber<String>() {
                    @Override
                    public void onNext(String clinicPlan) {
                        ClinicPlanPresenter.this.getViewer().onClinicPlanLoaded(clinicPlan);
                    }
                });
    }

    /**
     * Month plans list their dates; week plans list "周X(上午)" per weekday, ordered by day.
     */
    static String toText(List<ClinicPlan> plans) {
        // A null or empty list yields "", which the joining step above depends on.
        if (plans == null || plans.isEmpty()) {
            return "";
        }
        // The first plan's type decides the format for the whole list; each call in loadClinicPlan
        // passes a list fetched for a single type.
        if (plans.get(0).getTyp() == ClinicPlan.TYPE_MONTH) {
            return ClinicUtil.getMonthClinicPlan(plans);
        }
        StringBuilder sb = new StringBuilder();
        for (ClinicPlan plan : plans) {
            // A separator goes before every entry but the first, in list order. For example, two
            // plans give "X(a)、Y(b)".
            if (sb.length() > 0) {
                sb.append("、");
            }
            sb.append(ClinicUtil.getDayOfWeekStr(plan.getDayOfWeek()))
                    .append("(").append(ClinicUtil.getPartOfDay(plan.getPartOfDay())).append(")");
        }
        return sb.toString();
    }

    /**
     * Sends the text (typ 0) with one guid per patient; a department id of zero or less is
     * passed as null.
     */
    public void send(long[] patientIds, long deptId, String content) {
        // The dialog is shown before the request; this method does not dismiss it.
        getViewer().showLoadingDialog("发送中");
        StringBuilder ids = new StringBuilder();
        StringBuilder guids = new StringBuilder();
        // Ids and guids line up by position. For example, ids {5, 9} give targetIds "5,9" and
        // guids "g1,g2" with two fresh UUIDs. An empty array gives two empty strings.
        for (long id : patientIds) {
            if (ids.length() > 0) {
                ids.append(",");
                guids.append(",");
            }
            ids.append(id);
            guids.append(UUID.randomUUID().toString());
        }
        Map<String, RequestBody> params = new HashMap<>();
        // typ "0" and messageSource "1" are fixed values sent as they are.
        params.put("typ", body("0"));
        params.put("guids", body(guids.toString()));
        params.put("targetIds", body(ids.toString()));
        params.put("content", body(content));
        params.put("messageSource", body("1"));
        // A department id of zero or less, such as the -1 default, is sent as null.
        enqueue(XRWrapper.createService(MultiChatService.class).sendMessage(params, deptId > 0 ? deptId : null),
                new RequestCallback<ClinicPlanViewer, XRResponse>(getViewer()) {
                    @Override
                    public void onResponse(XRResponse msg) {
                        if (msg.isSuccess()) {
                            ClinicPlanPresenter.this.getViewer().onSendSuccess();
                        } else {
                            // On failure the user sees the server's message and the screen stays
                            // open.
                            ClinicPlanPresenter.this.getViewer().showToastMessage(msg.getMsg());
                        }
                    }
                });
    }

    /**
     * Every field, numbers included, is sent as plain string text in an application/octet-stream
     * body.
     */
    private static RequestBody body(String value) {
        return RequestBody.create(MediaType.parse("application/octet-stream"), value);
    }
}

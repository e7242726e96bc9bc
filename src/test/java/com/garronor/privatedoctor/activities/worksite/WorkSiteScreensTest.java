/*
 * Exercises the multi-send, payment notice and operation tools screens. The multi-send test runs
 * against the test backend: with no service it expects a toast and a finish; after a monthly
 * service is posted it taps the service row, plays the notice screen and its patient picker by
 * handing results back with receiveResult, and ends by checking the patient's outbox. The other
 * two tests drive PaymentNotifyActivity and OperationToolsActivity directly, with no backend.
 */
package com.garronor.privatedoctor.activities.worksite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.doctor.provider.model.view.worksite.ServiceTool;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.common.selection.PatientSelectionActivity;
import com.garronor.privatedoctor.activities.common.selection.PatientSelectionFragment;
import com.garronor.privatedoctor.activities.web.sub.PaymentNotifyActivity;
import com.garronor.privatedoctor.activities.worksite.tools.OperationToolsActivity;

import localbackend.TestBackend;

import okhttp3.FormBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WorkSiteScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void multiSendRecommendsAServiceOfTheDoctorsToTheChosenPatients() throws Exception {
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000263", "secret");
        // The patient id returned here is the one put into the picker's result further down.
        long patient = ChatTests.addPatient(login, "13900000263");
        // With no service opened there is none to recommend: it says so and closes.
        MultiSendServiceActivity none = Robolectric.buildActivity(MultiSendServiceActivity.class, MultiSendServiceActivity.newIntent(app, -1L)).setup().get();
        // await polls until the activity has finished itself for lack of a service.
        ChatTests.await(none::isFinishing);
        assertEquals(app.getString(R.string.multi_send_service_activity_no_service_tips), ShadowToast.getTextOfLatestToast());

        // Here the settings go as a form field named json with a monthly price of 3000 cents;
        // after this a new screen lists one service.
        ChatTests.post(login, "account/service", new FormBody.Builder().add("json", "{\"perMonthEnabled\":true,\"perMonthPrice\":3000}").build());
        MultiSendServiceActivity activity = Robolectric.buildActivity(MultiSendServiceActivity.class, MultiSendServiceActivity.newIntent(app, -1L)).setup().get();
        RecyclerView services = (RecyclerView) activity.findViewById(R.id.rv_services);
        ChatTests.await(() -> services.getAdapter().getItemCount() == 1);
        // A tap on the service opens its notice; the patients chosen there get it.
        services.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // The list needs a measure and layout pass before its row exists with a size that a touch
        // can land on.
        services.layout(0, 0, 480, 800);
        View row = services.getChildAt(0);
        // A down then an up at the row's centre, dispatched through the list, make the tap that
        // its item click handling sees.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            services.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, row.getWidth() / 2f, row.getHeight() / 2f, 0));
        }
        // This intent both builds the notice screen and is the request given back to receiveResult
        // later, so the multi-send screen can match the answer to what it started.
        Intent notice = shadowOf(activity).getNextStartedActivity();
        Activity notify = Robolectric.buildActivity(PaymentNotifyActivity.class, notice).setup().get();
        notify.findViewById(R.id.btn_notify).performClick();
        // Answers the notice screen's picker with one chosen patient, its id under EXTRA_RESULT.
        shadowOf(notify).receiveResult(shadowOf(notify).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra(PatientSelectionFragment.EXTRA_RESULT,
                new PatientSelectionFragment.PatientSelectionResult().setPatientIds(new long[]{patient})));
        // The notice screen's result intent is passed on unchanged as the multi-send screen's
        // result.
        shadowOf(activity).receiveResult(notice, Activity.RESULT_OK, shadowOf(notify).getResultIntent());
        ChatTests.await(() -> "已推荐".equals(ShadowToast.getTextOfLatestToast()));
        // The recommendation sent for the chosen patient must reach that patient's outbox as a
        // service message.
        assertTrue(TestBackend.outbox("13900000263").contains("service:1"));
    }

    @Test
    public void paymentNotifyHandsTheChosenPatientsBackWithTheService() {
        // A service row of the multi-send screen opens it.
        Intent intent = PaymentNotifyActivity.newBuilder(app).setServiceId(9L).setDeptId(5L).setUrl("/page/service/9").build();
        Activity activity = Robolectric.buildActivity(PaymentNotifyActivity.class, intent).setup().get();
        activity.findViewById(R.id.btn_notify).performClick();
        Intent choose = shadowOf(activity).getNextStartedActivity();
        assertEquals(PatientSelectionActivity.class.getName(), choose.getComponent().getClassName());

        // An empty Intent answers the picker, yet the screen still returns RESULT_OK with service
        // id 9 from the builder.
        shadowOf(activity).receiveResult(choose, Activity.RESULT_OK, new Intent());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(9L, PaymentNotifyActivity.getServiceId(shadowOf(activity).getResultIntent()));
    }

    @Test
    public void operationToolsListsTheToolsItGets() {
        OperationToolsActivity activity = Robolectric.buildActivity(OperationToolsActivity.class).setup().get();
        ServiceTool tool = new ServiceTool();
        tool.setName("患者教育");
        tool.setUrl("/page/education");
        // onRequestServiceTools is called directly; a ServiceTool with no fields set is still
        // counted, so the adapter holds 2 items.
        activity.onRequestServiceTools(Arrays.asList(tool, new ServiceTool()));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.activity_operation_tools_rv)).getAdapter().getItemCount());
    }
}

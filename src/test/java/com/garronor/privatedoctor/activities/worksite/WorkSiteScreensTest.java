package com.garronor.privatedoctor.activities.worksite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.garronor.doctor.provider.model.network.http.response.domain.PatientService;
import com.garronor.doctor.provider.model.view.worksite.ServiceTool;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.selection.PatientSelectionActivity;
import com.garronor.privatedoctor.activities.web.sub.PaymentNotifyActivity;
import com.garronor.privatedoctor.activities.worksite.tools.OperationToolsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WorkSiteScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void multiSendListsTheServicesOrClosesWithoutAny() {
        // The department tools' "batch VIP" entry opens it for the department.
        MultiSendServiceActivity activity = Robolectric.buildActivity(MultiSendServiceActivity.class,
                MultiSendServiceActivity.newIntent(app, 5L)).setup().get();
        PatientService service = new PatientService();
        service.serviceId = 9L;
        service.serviceName = "包月咨询";
        activity.onGetPatientServices(Collections.singletonList(service));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_services)).getAdapter().getItemCount());

        activity.onGetPatientServices(Collections.<PatientService>emptyList());
        assertEquals(app.getString(R.string.multi_send_service_activity_no_service_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paymentNotifyHandsTheChosenPatientsBackWithTheService() {
        // A service row of the multi-send screen opens it.
        Intent intent = PaymentNotifyActivity.newBuilder(app).setServiceId(9L).setDeptId(5L).setUrl("/page/service/9").build();
        Activity activity = Robolectric.buildActivity(PaymentNotifyActivity.class, intent).setup().get();
        activity.findViewById(R.id.btn_notify).performClick();
        Intent choose = shadowOf(activity).getNextStartedActivity();
        assertEquals(PatientSelectionActivity.class.getName(), choose.getComponent().getClassName());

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
        activity.onRequestServiceTools(Arrays.asList(tool, new ServiceTool()));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.activity_operation_tools_rv)).getAdapter().getItemCount());
    }
}

/*
 * Robolectric test of SettlementFormActivity, the form for a department's settlement account.
 * After a TestBackend login it opens the form for department 5 through createIntent. It checks
 * that saving with only the name filled shows the incomplete-form toast and keeps the screen open,
 * then fills bank and account number and saves again. The form must finish with RESULT_OK and
 * leave exactly one DepartmentSettlementAccount in the local table, with the account number and
 * department id given.
 */
package com.garronor.privatedoctor.activities.doctor.settlement;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DepartmentSettlementAccountDao;
import com.garronor.doctor.provider.dal.pojo.DepartmentSettlementAccount;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class SettlementFormActivityTest {

    @Test
    public void savesTheDepartmentsAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000017", "secret");
        // The department's settlement screen opens the form for its department.
        Activity form = Robolectric.buildActivity(SettlementFormActivity.class, SettlementFormActivity.createIntent(app, 5L)).setup().get();
        ((EditText) form.findViewById(R.id.settlement_form_name_et)).setText("李明");
        form.findViewById(R.id.settlement_form_save_btn).performClick();
        // A name alone is refused: with bank and account number empty, the save shows this toast
        // instead.
        assertEquals(form.getString(R.string.settlement_form_incomplete), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        ((EditText) form.findViewById(R.id.settlement_form_bank_et)).setText("招商银行");
        ((EditText) form.findViewById(R.id.settlement_form_account_no_et)).setText("6225880000001234");
        form.findViewById(R.id.settlement_form_save_btn).performClick();
        // The second save finishes the activity asynchronously, so isFinishing is polled instead
        // of checked at once.
        await(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        List<DepartmentSettlementAccount> saved = ((DepartmentSettlementAccountDao) DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_SETTLEMENT_ACCOUNT)).queryForAll();
        // Exactly one row shows that the refused first save stored nothing and the second stored
        // once.
        assertEquals(1, saved.size());
        assertEquals("6225880000001234", saved.get(0).getAccountNo());
        // The department id comes from the intent built for department 5, as no field on the form
        // holds it.
        assertEquals(5L, saved.get(0).getDepartId());
    }
}

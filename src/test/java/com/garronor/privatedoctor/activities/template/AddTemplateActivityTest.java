/*
 * Exercises the follow-up template editor against the local backend in two flows. The first seeds
 * template 7 through TemplateService, opens it from the template list, adds a pattern row through
 * the footer, sets its gap with the picker and its content with a dialog, and saves. It then
 * checks that the server's pattern JSON matches the local TEMPLATE table. The second makes a
 * template from the template center's menu, checks the server copy, and reopens it from the
 * doctor's template list, checking the id extra. laidOut forces measure and layout so list rows
 * exist to find and click.
 */
package com.garronor.privatedoctor.activities.template;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static com.garronor.privatedoctor.activities.followup.template.MyFollowUpTemplateActivityTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.TemplateDao;
import com.garronor.doctor.provider.dal.pojo.Template;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.followup.TemplateCenterActivity;
import com.garronor.privatedoctor.activities.followup.template.MyFollowUpTemplateActivity;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.TemplateService;

import localbackend.TestBackend;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A template as the template list opens it: a follow-up is added by the footer, given its gap and reminder, and saved. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class AddTemplateActivityTest {

    @Test
    public void addsAFollowUpAndSavesTheTemplate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000605", "secret");
        TemplateService service = XRWrapper.createService(TemplateService.class);
        // The later search for id 7 relies on this call creating the template under that id, with
        // one pattern of gap 1 and unit 1.
        assertTrue(service.updateTemplate(7L, RequestBody.create(MediaType.parse("application/json"),
                "{\"title\":\"术后随访\",\"isGapWithFirst\":true,\"pattern\":[{\"gap\":1,\"unit\":1,\"content\":\"[复诊]请于近日来院复诊、复查\"}]}"))
                .execute().body().isSuccess());

        MyFollowUpTemplateActivity templates = Robolectric.buildActivity(MyFollowUpTemplateActivity.class,
                new Intent(app, MyFollowUpTemplateActivity.class)).setup().get();
        RecyclerView rows = (RecyclerView) templates.findViewById(R.id.rv_list);
        // Clicking before the row is bound and has a listener would start nothing, so both
        // conditions are awaited.
        await(() -> shows(laidOut(rows), "术后随访") && rows.getChildAt(0).hasOnClickListeners());
        rows.getChildAt(0).performClick();
        // The editor is built from the intent the list started, so it opens the tapped template.
        AddTemplateActivity editor = Robolectric.buildActivity(AddTemplateActivity.class, shadowOf(templates).getNextStartedActivity()).setup().get();
        ListView patterns = (ListView) editor.findViewById(R.id.lv_template_patterns);
        // The pattern adapter is set only after loading finishes.
        await(() -> patterns.getAdapter() != null);

        // The list is laid out again after the footer click so the new row exists. The test takes
        // child 2 as that row.
        laidOut(patterns).findViewById(R.id.ll_add_template_pattern).performClick();
        View added = laidOut(patterns).getChildAt(2);
        added.findViewById(R.id.tv_gap_time).performClick();
        // Position 2 in both picker lists must yield gap 3 and unit 2, the values the regex below
        // expects.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((ListView) picker.findViewById(R.id.lv_num_list)).performItemClick(null, 2, 2);
        ((ListView) picker.findViewById(R.id.lv_unit_list)).performItemClick(null, 2, 2);
        picker.findViewById(R.id.ok).performClick();
        // Dialog item 1 is expected to give the content the regex matches for the second pattern.
        added.findViewById(R.id.fl_template_add).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // The editor finishes only after the save completes, so the wait on isFinishing orders the
        // checks after it.
        shadowOf(editor).clickMenuItem(R.id.menu_save);
        await(editor::isFinishing);

        String held = null;
        for (Template template : service.getTemplates().execute().body().getTemplates()) {
            // Keeps the patterns of the template with id 7. If none matches, held stays null and
            // held.matches throws a NullPointerException.
            held = template.getId() == 7L ? template.getPatterns() : held;
        }
        // The regex needs exactly two pattern objects in order: the seeded one first, then the
        // added one with gap 3, unit 2 and the chosen content.
        assertTrue(held, held.matches("\\[\\{.*复诊.*\\},\\{.*\"gap\":3,\"unit\":2.*\"content\":\"\\[用药\\]请遵医嘱按时按量服药\".*\\}\\]"));
        // The same string must be stored in the local TEMPLATE table, so the save updated both the
        // server and the database.
        assertEquals(held, ((TemplateDao) DatabaseHelper.getXDao(DaoAlias.TEMPLATE)).queryForId(7L).getPatterns());
    }

    /** The patient tab's 随访计划 (no patient): 新建模板 makes a template at the stand-in, which 我的模板 lists and opens to edit. */
    @Test
    public void theCentersNewTemplateIsMadeAndOpensFromTheDoctorsTemplates() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000607", "secret");
        // The center is opened by an ACTION_VIEW intent on an xr uri, without a patient.
        TemplateCenterActivity center = Robolectric.buildActivity(TemplateCenterActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("xr://template.center"))).setup().get();
        shadowOf(center).clickMenuItem(R.id.menu_new);
        AddTemplateActivity editor = Robolectric.buildActivity(AddTemplateActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
        ListView patterns = (ListView) editor.findViewById(R.id.lv_template_patterns);
        await(() -> patterns.getAdapter() != null);
        ((EditText) editor.findViewById(R.id.et_template_name)).setText("术后随访");
        // The saved pattern has gap 1 and unit 1, which this test never sets, so they come from
        // the editor's starting row. Child 1 is taken as that row, and dialog item 0 gives its
        // content.
        laidOut(patterns).getChildAt(1).findViewById(R.id.fl_template_add).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        shadowOf(editor).clickMenuItem(R.id.menu_save);
        await(editor::isFinishing);
        // get(0) takes the first template listed, and the test expects it to be the one just made.
        Template made = XRWrapper.createService(TemplateService.class).getTemplates().execute().body().getTemplates().get(0);
        assertEquals("术后随访", made.getTitle());
        assertTrue(made.getPatterns(), made.getPatterns().matches("\\[\\{.*\"gap\":1,\"unit\":1,\"content\":\"\\[复诊\\]请于近日来院复诊、复查\"\\}\\]"));

        center.findViewById(R.id.ll_my_template_operation).performClick();
        MyFollowUpTemplateActivity templates = Robolectric.buildActivity(MyFollowUpTemplateActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
        RecyclerView rows = (RecyclerView) templates.findViewById(R.id.rv_list);
        await(() -> shows(laidOut(rows), "术后随访") && rows.getChildAt(0).hasOnClickListeners());
        rows.getChildAt(0).performClick();
        Intent next = shadowOf(templates).getNextStartedActivity();
        assertEquals(AddTemplateActivity.class.getName(), next.getComponent().getClassName());
        // A default of -1 makes a missing templateId extra fail the comparison.
        assertEquals((long) made.getId(), next.getLongExtra("templateId", -1));
    }

    /**
     * Without a window, list views create no children until measured and laid out, so child
     * lookups would find nothing. The exact 480 by 2000 size is tall enough for every row these
     * tests touch.
     */
    private static <T extends ViewGroup> T laidOut(T list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }
}

package com.garronor.privatedoctor.activities.template;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.TemplateDao;
import com.garronor.doctor.provider.dal.pojo.Template;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A stored template, as the template list opens it: its title is changed and saved. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class AddTemplateActivityTest {

    @Test
    public void showsTheTemplateAndSavesItsNewTitle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000605", "secret");
        Template template = new Template();
        template.setId(7L);
        template.setTitle("术后随访");
        template.setPatterns("[]");
        TemplateDao dao = DatabaseHelper.getXDao(DaoAlias.TEMPLATE);
        dao.createOrUpdate(template);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AddTemplateActivity.start(host, 7L);
        AddTemplateActivity activity = Robolectric.buildActivity(AddTemplateActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        EditText title = (EditText) activity.findViewById(R.id.tpl_title_et);
        await(() -> "术后随访".equals(title.getText().toString()));
        title.setText("术后复查");
        activity.findViewById(R.id.tpl_save_btn).performClick();
        await(activity::isFinishing);
        assertEquals("术后复查", dao.queryForId(7L).getTitle());
    }
}

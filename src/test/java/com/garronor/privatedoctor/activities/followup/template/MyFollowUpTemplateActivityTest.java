package com.garronor.privatedoctor.activities.followup.template;

import static com.garronor.privatedoctor.main.activity.quick.QuickReplyListActivityTest.await;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

/** The doctor's follow-up templates, as the work site's header opens the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class MyFollowUpTemplateActivityTest {

    @Test
    public void listsTheStoredTemplates() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000522", "secret");
        Template template = new Template();
        template.setId(7L);
        template.setTitle("术后随访");
        template.setPatterns("[]");
        template.setIsGapWithFirst(true);
        ((TemplateDao) DatabaseHelper.getXDao(DaoAlias.TEMPLATE)).createOrUpdate(template);

        MyFollowUpTemplateActivity activity = Robolectric.buildActivity(MyFollowUpTemplateActivity.class,
                new Intent(app, MyFollowUpTemplateActivity.class)).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_list);
        await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
            return shows(list, "术后随访");
        });
    }

    public static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Test of the drug template screen from start to end. The add-template view starts
 * YFTemplateSearchActivity for a result, the result with one picked drug is delivered and a name
 * is given in the dialog it opens; the new template's row is then tapped to put its drugs in the
 * chest, and long-clicked and confirmed to delete it.
 */
package com.landelin.yifeng.ui.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.landelin.yifeng.R;
import com.landelin.yifeng.YFTests;
import com.landelin.yifeng.ui.search.YFTemplateSearchActivity;
import com.landelin.yifeng.work.YFDrugChestManager;
import com.landelin.yifeng.work.pojo.YFDrug;
import com.landelin.yifeng.work.provider.po.YFDrugItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class YFDrugTemplateActivityTest {

    @Test
    public void savesTheDrugsPickedUnderANamePutsThemInTheChestAndDeletesTheTemplate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        YFTests.start(app, "13800002702");
        // The drug is built locally with the id that stock returned, so the chest check below can
        // use that id.
        YFDrug drug = new YFDrug();
        drug.setId(YFTests.stock("阿莫西林胶囊", "阿莫西林", 8));
        drug.setName("阿莫西林胶囊");
        drug.setStock(8);
        YFDrugItem item = new YFDrugItem(drug);
        item.setCount(2);

        final YFDrugTemplateActivity activity = Robolectric.buildActivity(YFDrugTemplateActivity.class,
                new Intent(app, YFDrugTemplateActivity.class)).setup().get();
        activity.findViewById(R.id.yf_tv_add_template).performClick();
        // The intent started for a result is kept so that receiveResult can answer that same
        // request.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(YFTemplateSearchActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<YFDrugItem> picked = new ArrayList<>();
        picked.add(item);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(YFTemplateSearchActivity.EXTRA_ADD_DRUGS, picked));
        // Handling the result opens the name dialog, which is read as the latest dialog.
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_input)).setText("感冒套餐");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.yf_rv_list);
        ChatTests.await(new Callable<Boolean>() {
            public Boolean call() {
                list.measure(0, 0);
                list.layout(0, 0, 480, 800);
                // Exactly one template row must show, with the name given in its text1 view.
                return list.getChildCount() == 1
                        && "感冒套餐".equals(((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
            }
        });
        // Tapping the template puts its drugs in the chest, which the test polls by the drug's id.
        list.getChildAt(0).performClick();
        ChatTests.await(new Callable<Boolean>() {
            public Boolean call() {
                return YFDrugChestManager.exists(drug.getId());
            }
        });

        // A long click opens a confirm dialog, and its positive button deletes the template, which
        // empties the list.
        list.getChildAt(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ChatTests.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 0;
            }
        });
    }
}

package com.landelin.yifeng.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.pojo.KeyWord;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.chats.ui.chat.session.PatientSessionFragment;
import com.garronor.privatedoctor.activities.main.MainActivity;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.activities.web.WebFragment;
import com.garronor.privatedoctor.activities.web.sub.WebSubActivitiesTest;
import com.landelin.yifeng.R;
import com.landelin.yifeng.YFTests;
import com.landelin.yifeng.ui.chest.YFDrugChestActivity;
import com.landelin.yifeng.ui.drug.YFAddRecommendDialog;
import com.landelin.yifeng.view.YFSpaceTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class YFSearchActivityTest {

    @Test
    public void theChatsDrugLinkSearchesAndADrugFoundIsRecommendedToThePatient() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginResponse login = YFTests.start(app, "13800002701");
        // The pharmacy's usage, which the module takes at its first screen.
        YFTests.post("from/pharmacy/config", "{\"drugUsage\":{\"doses\":[\"粒\",\"片\"],\"routes\":[\"口服\",\"含服\",\"外用\"],"
                + "\"times\":[{\"key\":\"每日一次\",\"value\":\"qd\"},{\"key\":\"每日两次\",\"value\":\"bid\"},{\"key\":\"每日三次\",\"value\":\"tid\"}]}}");
        // Three drugs: two of them match 头孢, and one of those has 0 as its last argument.
        YFTests.stock("阿莫西林胶囊", "阿莫西林", 8);
        long wanted = YFTests.stock("头孢克肟分散片", "头孢克肟", 5);
        YFTests.stock("头孢拉定胶囊", "头孢拉定", 0);
        // The patient is saved locally, with the id ChatTests.wechatPatient returns, so the chat
        // link below can open its session.
        Patient patient = new Patient();
        patient.setId(ChatTests.wechatPatient(login, "13900002701"));
        patient.setIsWeixin(true);
        ((PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT)).createOrUpdate(patient);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("xr://chat.patient?patientId=" + patient.getId()))).setup().get();
        // The session fragment can be nested and created late, so the test waits until find
        // returns one that has a view.
        ChatTests.await(new Callable<Boolean>() {
            public Boolean call() {
                return find(main.getSupportFragmentManager()) != null;
            }
        });

        // A keyword of a message, and its popup's "药品信息".
        KeyWord keyWord = new KeyWord();
        keyWord.setKeyWord("阿莫西林");
        keyWord.setDrug(true);
        // A keyword marked as a drug makes onKeywordClick show a popup, and its ll_drug entry is
        // clicked.
        find(main.getSupportFragmentManager()).onKeywordClick(keyWord);
        shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(com.garronor.privatedoctor.R.id.ll_drug).performClick();
        // The popup opens the web screen, which hands the xr:// link on to its screen.
        Activity web = Robolectric.buildActivity(WebCommonActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Intent link = shadowOf(web).getNextStartedActivity();
        // The link carries the patient's id and the keyword tapped.
        assertEquals("xr://drug.search?patientId=" + patient.getId() + "&keyword=阿莫西林", link.getDataString());
        assertEquals(YFSearchActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        final YFSearchActivity search = Robolectric.buildActivity(YFSearchActivity.class, link).setup().get();
        // The search by the link's keyword shows exactly one name, 阿莫西林胶囊.
        ChatTests.await(new Callable<Boolean>() {
            public Boolean call() {
                return "阿莫西林胶囊".equals(names(search));
            }
        });
        AutoCompleteTextView box = (AutoCompleteTextView) search.findViewById(R.id.yf_actv_search);
        box.setText("头孢");
        // The search action on the box starts a new search; both 头孢 drugs must be listed, in this
        // order, including the one stocked with 0.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ChatTests.await(new Callable<Boolean>() {
            public Boolean call() {
                return "头孢克肟分散片,头孢拉定胶囊".equals(names(search));
            }
        });

        // The one in stock goes to the chest, and the chest bar's "推荐给患者" sends the chest to the patient.
        list(search).getChildAt(0).performClick();
        ChatTests.await(new Callable<Boolean>() {
            public Boolean call() {
                return search.getSupportFragmentManager().findFragmentByTag(YFAddRecommendDialog.class.getName()) != null;
            }
        });
        YFAddRecommendDialog dialog = (YFAddRecommendDialog) search.getSupportFragmentManager().findFragmentByTag(YFAddRecommendDialog.class.getName());
        // Its usage rows offer the pharmacy's routes: 口服 is chosen.
        ViewGroup routes = (ViewGroup) dialog.getDialog().findViewById(R.id.yf_route_layout);
        // The three routes posted in the config (口服, 含服, 外用) give three rows, and child 0 is 口服.
        assertEquals(3, routes.getChildCount());
        routes.getChildAt(0).performClick();
        dialog.getDialog().findViewById(R.id.yf_btn_add_recommend).performClick();
        // The chest bar starts the chest screen, which is built from the intent it recorded.
        search.findViewById(R.id.yf_recommend).performClick();
        final Activity chest = Robolectric.buildActivity(YFDrugChestActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        TextView name = (TextView) chest.findViewById(R.id.yf_rv_list).findViewById(R.id.yf_tv_name);
        // The name view may show spaces within the name, so they are removed before comparing.
        assertEquals("头孢克肟分散片", name.getText().toString().replace(" ", ""));
        chest.findViewById(R.id.yf_tv_recommend).performClick();
        // The chest screen finishing marks the end of the recommend step.
        ChatTests.await(new Callable<Boolean>() {
            public Boolean call() {
                return chest.isFinishing();
            }
        });
        String held = YFTests.drugsOf(patient.getId());
        // [^}]* keeps each match inside one object, so the first item must have count 1 before an
        // id equal to wanted, and the } followed by ] allows that single item only.
        assertTrue(held, held.matches(".*\"items\":\\[\\{[^}]*\"count\":1,[^}]*\"id\":" + wanted + ",[^}]*}].*"));
        // The route chosen in the dialog must be stored with the recommendation.
        assertTrue(held, held.contains("\"route\":\"口服\""));
    }

    @Test
    public void theChatsProductLinkOpensTheDoctorsServicesOfTheKeyword() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginResponse login = YFTests.start(app, "13800002702");
        // Both services are enabled, at prices 3000 and 5000; the page is expected to show 电话咨询 at
        // 50元 per call and no 图文咨询 entry for the keyword 电话.
        ChatTests.post(login, "account/service", okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"),
                "{\"perTimeEnabled\":true,\"perTimePrice\":3000,\"perCallEnabled\":true,\"perCallPrice\":5000}"));
        long pid = ChatTests.wechatPatient(login, "13900002702");
        Patient patient = new Patient();
        patient.setId(pid);
        patient.setIsWeixin(true);
        ((PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT)).createOrUpdate(patient);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("xr://chat.patient?patientId=" + pid))).setup().get();
        ChatTests.await(() -> find(main.getSupportFragmentManager()) != null);

        // A keyword of a message, and its popup's "产品信息".
        KeyWord keyWord = new KeyWord();
        keyWord.setKeyWord("电话");
        keyWord.setProduct(true);
        find(main.getSupportFragmentManager()).onKeywordClick(keyWord);
        shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(com.garronor.privatedoctor.R.id.ll_product).performClick();
        Activity web = Robolectric.buildActivity(WebCommonActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The page's HTML is read from the WebView of the fragment in the web screen's content
        // view.
        String html = WebSubActivitiesTest.page(((WebFragment) ((WebCommonActivity) web).getSupportFragmentManager()
                .findFragmentById(com.garronor.privatedoctor.R.id.content)).getWebView());
        assertTrue(html, html.contains("电话咨询 50元/次</a><button") && !html.contains("图文咨询"));
    }

    /** The search screen made again (as on rotation) shows the drugs a search then finds. */
    @Test
    public void theSearchScreenMadeAgainShowsTheDrugsItFinds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        YFTests.start(app, "13800002710");
        YFTests.stock("阿莫西林胶囊", "阿莫西林", 8);
        // recreate runs before the search, so the search box and the results come from the second
        // instance of the screen.
        final YFSearchActivity search = Robolectric.buildActivity(YFSearchActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("xr://drug.search"))).setup().recreate().get();
        AutoCompleteTextView box = (AutoCompleteTextView) search.findViewById(R.id.yf_actv_search);
        box.setText("阿莫西林");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ChatTests.await(() -> "阿莫西林胶囊".equals(names(search)));
    }

    /**
     * The search goes depth first over the fragments and the child managers of the added ones; a
     * session fragment with no view yet is skipped, so a polling caller keeps waiting.
     */
    private static PatientSessionFragment find(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            PatientSessionFragment found = fragment instanceof PatientSessionFragment ? (PatientSessionFragment) fragment
                    : fragment.isAdded() ? find(fragment.getChildFragmentManager()) : null;
            if (found != null && found.getView() != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The layout at 480x1600 creates the rows that fit that height; rows beyond it are not
     * children and are not counted.
     */
    private static RecyclerView list(YFSearchActivity search) {
        RecyclerView list = (RecyclerView) search.findViewById(R.id.yf_history_drug_rv);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list;
    }

    /** The names of the drugs the search shows, in order. */
    private static String names(YFSearchActivity search) {
        // Only display page 1 holds results; on any other page null comes back, which equals no
        // expected string, so await keeps polling.
        if (search.mBinding.getDisplayPage() != 1) {
            return null;
        }
        RecyclerView list = list(search);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Names are joined with commas and have their spaces removed, for example
            // "头孢克肟分散片,头孢拉定胶囊".
            names.append(i > 0 ? "," : "").append(((YFSpaceTextView) list.getChildAt(i).findViewById(R.id.yf_tv_name)).getText().toString().replace(" ", ""));
        }
        return names.toString();
    }
}

/*
 * Opens the screenshot screen through its newIntent factory and presses its buttons by child index
 * of the layout root. The share test writes a small file to external storage and registers two
 * packages with the shadow package manager. It then follows the sheet intent into
 * DispatchShareActivity and uses choose to tap a platform in the sheet's dialog grid and capture
 * the intent started for it. The FileProvider root cache is static, so it is cleared around every
 * test. The send test checks that the screen starts the fixed xr address and finishes.
 */
package com.garronor.privatedoctor.activities.shot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.ViewGroup;
import android.widget.GridView;

import com.garronor.doctor.provider.model.DataShare;
import com.garronor.doctor.provider.model.SharePlatform;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.common.share.DispatchShareActivity;
import com.garronor.privatedoctor.activities.common.share.QQShareActivity;
import com.garronor.privatedoctor.activities.common.share.ShareInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

/** The screenshot offer as the main screen opens it after a shot: share the image, or take it to the support chat; an image on the web goes as a link. */
@RunWith(RobolectricTestRunner.class)
public class ScreenShotImageActivityTest {

    /**
     * setup() runs create, start and resume, so the layout and its click listeners exist before
     * any button is pressed.
     */
    private ScreenShotImageActivity open(String path) {
        Intent intent = ScreenShotImageActivity.newIntent(RuntimeEnvironment.getApplication(), path);
        return Robolectric.buildActivity(ScreenShotImageActivity.class, intent).setup().get();
    }

    /**
     * Child 0 of the content frame is the inflated layout. Both tests pick buttons by index in it
     * (1 is send, 2 is share), so reordering the layout breaks them.
     */
    private static ViewGroup root(ScreenShotImageActivity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** FileProvider keeps its roots in a static cache: those of another test's storage would not hold this one's files. */
    @Before
    @After
    public void forgetFileProviderRoots() throws Exception {
        // Reflection on a private static field: if the field is renamed, getDeclaredField throws
        // and every test in the class fails before it starts.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Native graphics, as on a device: the sheet decodes its background image to read its width. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSharedShotReachesWeChatAndQQAsTheImage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registering both packages makes them visible to the package manager, and the test later
        // expects intents addressed to these exact names.
        for (String platform : new String[]{"com.tencent.mm", "com.tencent.mobileqq"}) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = platform;
            shadowOf(app.getPackageManager()).installPackage(installed);
        }
        // mkdirs makes sure the Screenshots directory exists, because FileOutputStream does not
        // create missing parents.
        File shot = new File(Environment.getExternalStorageDirectory(), "Pictures/Screenshots/shot.png");
        shot.getParentFile().mkdirs();
        // These seven bytes are compared byte for byte with what the content uri serves back.
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        FileOutputStream out = new FileOutputStream(shot);
        out.write(image);
        out.close();
        ScreenShotImageActivity activity = open(shot.getPath());
        root(activity).getChildAt(2).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call
        // would not return the sheet again.
        Intent sheet = shadowOf(activity).getNextStartedActivity();
        assertEquals(DispatchShareActivity.class.getName(), sheet.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // WeChat gets the file itself, readable through the uri it is handed.
        Intent toWeChat = choose(sheet, R.string.wechat);
        assertEquals("com.tencent.mm", toWeChat.getPackage());
        assertEquals("image/*", toWeChat.getType());
        // Without the read-grant flag the receiving package could not open the content uri.
        assertTrue((toWeChat.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        InputStream in = app.getContentResolver().openInputStream((Uri) toWeChat.getParcelableExtra(Intent.EXTRA_STREAM));
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        // The loop reads single bytes until read returns -1, so the comparison covers everything
        // the provider serves.
        for (int b; (b = in.read()) >= 0; ) {
            read.write(b);
        }
        assertArrayEquals(image, read.toByteArray());

        // QQ gets the image share, its file's path.
        QQShareActivity qq = Robolectric.buildActivity(QQShareActivity.class, choose(sheet, R.string.qq_friend)).setup().get();
        // QQShareActivity starts its target for a result, so the intent is taken from the
        // for-result queue.
        Intent toQQ = shadowOf(qq).getNextStartedActivityForResult().intent;
        assertEquals("com.tencent.mobileqq", toQQ.getPackage());
        assertEquals(shot.getPath(), toQQ.getStringExtra(QQShareActivity.IMAGE_URL));

        // An image on the web is no file: WeChat gets the share's link.
        DataShare remote = new DataShare();
        remote.setType(1);
        remote.setTitle("体检报告");
        remote.setImgUrl("http://img.example/report.png");
        remote.setLink("http://news.example/a/3");
        Intent linkToWeChat = choose(DispatchShareActivity.newIntent(new ShareInfo(activity, remote, new SharePlatform[]{SharePlatform.WECHAT}, null)), R.string.wechat);
        assertEquals("text/plain", linkToWeChat.getType());
        // endsWith checks only that the text ends in the link and leaves anything before it
        // unchecked.
        assertTrue(linkToWeChat.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://news.example/a/3"));
    }

    /** Picks the platform in the share sheet; gives what the sheet starts for it. */
    private static Intent choose(Intent sheet, int platform) throws Exception {
        // Setting up the dispatch activity shows the platform menu as a dialog.
        final Activity dispatch = Robolectric.buildActivity(DispatchShareActivity.class, sheet).setup().get();
        // The empty loop drains every for-result intent queued during setup, so the later poll
        // only sees what the platform tap starts.
        while (shadowOf(dispatch).getNextStartedActivityForResult() != null) {
            // what was started before (the sheet itself)
        }
        // getLatestDialog is global to the test, so any dialog shown after the sheet's menu would
        // be searched instead.
        GridView menu = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_share_menu);
        for (int i = 0; i < menu.getCount(); i++) {
            // Grid items are compared with the platform's label string. If none matches, nothing
            // is clicked and the await below fails the assertion.
            if (dispatch.getString(platform).equals(menu.getItemAtPosition(i))) {
                menu.performItemClick(null, i, i);
            }
        }
        // A one-slot array carries the intent out of the anonymous Callable, which can only
        // capture effectively final locals.
        final Intent[] started = new Intent[1];
        assertTrue(ChatTests.await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowActivity.IntentForResult next = shadowOf(dispatch).getNextStartedActivityForResult();
                started[0] = next == null ? null : next.intent;
                return started[0] != null;
            }
        }));
        return started[0];
    }

    @Test
    public void sendOpensTheSupportChat() {
        // The path does not need to exist, since this test never touches the file.
        ScreenShotImageActivity activity = open("/sdcard/shot.png");
        root(activity).getChildAt(1).performClick();
        // Pressing send must start a view of this address and close the screenshot screen.
        assertEquals("xr://xiaoxing", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }
}

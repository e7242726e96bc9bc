package com.landelin.doctor.upload;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.garronor.doctor.provider.dal.pojo.UploadItem;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferences;
import com.garronor.doctor.provider.model.upload.UploadItemRequest;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.network.toolbox.UploadUtil;
import com.tencent.upload.task.ITask.TaskState;
import com.tencent.upload.task.impl.PhotoUploadTask;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * An upload is named by the MD5 of its path and found again by its path and type; a picture goes to
 * the file cloud under the sign the channel answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class UploadUtilsTest {

    @Test
    public void nameAndIdOfAnUpload() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", UploadUtilsKt.hashName("abc"));
        assertEquals("/a.jpg&1", UploadUtilsKt.uid("/a.jpg", 1));
        // The item made from a request is found again under the same id.
        UploadItemRequest request = new UploadItemRequest();
        request.setPath("/a.jpg");
        request.setType(1);
        UploadItem item = UploadUtilsKt.toItem(request);
        assertEquals(UploadUtilsKt.uid("/a.jpg", 1), item.getUid());
        assertEquals("/a.jpg", item.getPath());
    }

    @Test
    public void aPictureUploadedBeforeTheUploadSignHasComeGoesOutWithTheSignTheChannelAnswers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000983", "secret");
        TestBackend.connect(app);
        // Fresh login: the channel has not answered the upload sign yet.
        XRPreferences.clear(144);
        final PhotoUploadTask task = new PhotoUploadTask(new byte[]{1, 2, 3}, null);
        new Thread(() -> UploadUtil.INSTANCE.upload(task)).start();
        await(() -> task.getTaskState() == TaskState.SUCCEED || task.getTaskState() == TaskState.FAILED);
        assertEquals(TaskState.SUCCEED, task.getTaskState());
    }
}

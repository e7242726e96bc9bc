/*
 * Opens SecretPublishActivity under Robolectric with a doctor logged in on TestBackend. It types
 * the content, taps publish and waits for the screen to finish. The result is judged from the last
 * broadcast the application recorded. That broadcast's action must match, and the SecretTopic it
 * carries as a serializable extra must hold the typed text and be marked as the doctor's own.
 */
package com.garronor.privatedoctor.activities.secret.publish;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.garronor.doctor.provider.model.view.secret.SecretTopic;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class SecretPublishActivityTest {

    @Test
    public void publishesAPostAndHandsItToTheFeed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000023", "secret");
        // The feed's add button opens it.
        Activity publish = Robolectric.buildActivity(SecretPublishActivity.class, new Intent(app, SecretPublishActivity.class)).setup().get();
        ((EditText) publish.findViewById(R.id.et_secret_publish_content)).setText("今天连做了三台手术");
        publish.findViewById(R.id.btn_secret_publish).performClick();
        // Finishing is the sign the publish has been handled; the broadcasts are read only after
        // it.
        await(publish::isFinishing);

        // The feed puts the server's post at its top when this broadcast comes.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the last recorded broadcast is checked, so earlier ones sent during login or setup
        // do not count; an empty list would throw here.
        Intent published = sent.get(sent.size() - 1);
        assertEquals("com.garronor.ACTION_SECRET_PUBLISHED_REFRESH", published.getAction());
        // Read under the key secretTopic; the cast throws if the extra holds some other type.
        SecretTopic topic = (SecretTopic) published.getSerializableExtra("secretTopic");
        assertEquals("今天连做了三台手术", topic.getContent());
        assertTrue(topic.isMine());
    }
}

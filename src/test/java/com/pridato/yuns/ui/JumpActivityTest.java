/*
 * Checks that JumpActivity, opened by a view intent for a shared topic link, finishes at once and
 * starts the topic screen when the link names a numeric topic, and starts nothing when it does
 * not. Started intents are read from the application's shadow, not from the activity's.
 */
package com.pridato.yuns.ui;

import android.content.Intent;
import android.net.Uri;

import com.pridato.yuns.ui.topic.TopicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JumpActivityTest {

    @Test
    public void aSharedTopicLinkOpensTheTopic() throws Exception {
        TestBackend.signedInUser();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://mobile.campus.example/topic/share/1.html"));
        JumpActivity jump = Robolectric.buildActivity(JumpActivity.class, link).setup().get();
        assertTrue(jump.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), next.getComponent().getClassName());
        TopicActivity topic = Robolectric.buildActivity(TopicActivity.class, next).setup().get();
        // The title comes from the backend's topic 1 once it loads, so the test idles until it
        // shows.
        TestBackend.idleUntil(() -> "开学第一周".equals(topic.getTitle().toString()));

        // A link whose topic is no number opens nothing.
        link.setData(Uri.parse("http://mobile.campus.example/topic/share/new.html"));
        // The same intent is reused with new data; "new" in place of the topic number is not
        // numeric.
        assertTrue(Robolectric.buildActivity(JumpActivity.class, link).setup().get().isFinishing());
        // This null holds only because the intent from the first link was already taken off the
        // queue above.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}

/*
 * Entry point for incoming link intents: onCreate passes the intent's data URI to handleUri and
 * finishes at once, so the activity never stays on screen. handleUri is public and static, so it
 * can route a web link to an in-app screen without this activity.
 */
package com.pridato.yuns.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pridato.yuns.ui.topic.TopicActivity;
import com.zenlebex.timetable.ui.base.BaseActivity;

import java.util.List;

import zenlebex.G;

public class JumpActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        handleUri(intent.getData().toString());
        finish();
    }

    public static boolean handleUri(String linkUrl) {
        boolean handled = false;
        // The http prefix already matches https; any link without one of these prefixes returns
        // false.
        if ((linkUrl.startsWith("http") || linkUrl.startsWith("https") || linkUrl.startsWith("javascript")) == false) return handled;
        Uri uri = Uri.parse(linkUrl);
        // Only links on one of the two known hosts are routed.
        if (uri == null || uri.getHost() == null || !(uri.getHost().equals("mobile.campus.example") || uri.getHost().equals("mobile.dev.campus.example"))) return handled;
        List<String> segs = uri.getPathSegments();
        if (segs.isEmpty()) return handled;

        String topic;
        Integer topicID = null;
        // Any first path segment other than topic leaves handled false.
        switch (segs.get(0)) {
            case "topic":
                if (segs.size() >= 2 && segs.get(1).equals("share")) {
                    if (segs.size() < 3) return false;
                    topic = segs.get(2);
                    // A trailing extension is stripped, so the path /topic/share/42.html yields
                    // topic id 42; a non-numeric value breaks out with handled still false.
                    int pos = topic.lastIndexOf(".");
                    if (pos != -1)
                        topic = topic.substring(0, pos);
                    try {
                        topicID = Integer.parseInt(topic);
                    } catch (NumberFormatException e) {
                        topicID = null;
                    }
                    if (topicID == null) break;

                    Intent reader = new Intent(G.ctx(), TopicActivity.class);
                    reader.putExtra("TopicID",topicID.intValue());
                    reader.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    G.ctx().startActivity(reader);
                }
                // Reached both after a successful share launch and for any topic link that is not
                // a share link, so both count as handled.
                handled = true;
                break;
            default:
        }
        return handled;
    }
}

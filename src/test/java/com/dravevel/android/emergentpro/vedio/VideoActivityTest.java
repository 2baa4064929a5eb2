/*
 * Starts the live-camera screen with the extras the camera list passes, after setting the static
 * Global.androidClient to a client that is logged in or not. With a logged-in client, the stream
 * must replace the loading panel with a visible player that draws frames until Back finishes the
 * screen. Without login, the loading panel stays and shows the reconnect message.
 */
package com.dravevel.android.emergentpro.vedio;

import static org.junit.Assert.*;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidapi.client.SimpleAndroidClient;
import com.dravevel.android.emergentpro.Host;
import com.dravevel.android.emergentpro.common.Global;
import com.dravevel.android.emergentyk.R;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    VideoActivity a;

    /** Starts the screen as the camera list does, with a client logged in or not. */
    void open(boolean login) {
        SimpleAndroidClient client = new SimpleAndroidClient(RuntimeEnvironment.getApplication());
        if (login) {
            client.open("127.0.0.1", 8881);
            client.login("YOUR_USERNAME", "YOUR_PASSWORD", false);
        }
        Global.androidClient = client;
        Bundle b = new Bundle();
        b.putBoolean("isDirect", false);
        b.putString("camName", "东门入口");
        b.putString("mediaUrl", "cam-01");
        a = Host.start(VideoActivity.class, b);
    }

    /** Lets the app's delayed posts run too. */
    static boolean until(BooleanSupplier done) {
        return Host.idleUntil(() -> {
            // Advancing the main looper 100 ms on every poll lets posts delayed into the future
            // come due while waiting.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return done.getAsBoolean();
        });
    }

    boolean drawsFrame(View player) {
        boolean[] drawn = {false};
        // The Canvas subclass only records whether drawRect is called during draw; a call counts
        // as a drawn frame, and no call after Back as a stopped player.
        player.draw(new Canvas() {
            @Override
            public void drawRect(float l, float t, float r, float b, Paint p) {
                drawn[0] = true;
            }
        });
        return drawn[0];
    }

    @Test
    public void streamHidesLoadingAndBackStopsPlayer() {
        open(true);
        View loading = a.findViewById(R.id.ll_loading);
        View player = ((ViewGroup) a.findViewById(R.id.ll_video_content)).getChildAt(0);
        assertTrue(until(() -> loading.getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, player.getVisibility());
        assertTrue(drawsFrame(player));
        a.findViewById(R.id.back_btn).performClick();
        assertTrue(a.isFinishing());
        assertFalse(drawsFrame(player));
    }

    @Test
    public void withoutLoginLoadingStays() {
        open(false);
        TextView msg = a.findViewById(R.id.tv_loadMsg);
        assertTrue(until(() -> "播放出错，自动重连中...".equals(msg.getText().toString())));
        // Two more seconds of looper time give any delayed retry its chance to run; the loading
        // panel must still be visible after them.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_loading).getVisibility());
        a.findViewById(R.id.back_btn).performClick(); // ends the reconnect loop
        assertTrue(a.isFinishing());
    }
}

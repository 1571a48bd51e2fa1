package com.xq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.SurfaceView;
import android.view.ViewGroup;

import com.lmjw.aligames.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void gameScreenStartsSdkThenEngine() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();

        assertEquals(List.of("onCreate", "init YOUR_PRODUCT_CODE YOUR_PRODUCT_KEY", "onStart", "onResume"),
                logs("Sdk"));
        assertEquals(1, logs("User").size());
        String url = activity.getString(R.string.preload_game_url);
        assertTrue(logs("GameEngine").get(0).startsWith("init 3 {localize=false, gameUrl=" + url + "} cache "));
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof SurfaceView);
    }
}

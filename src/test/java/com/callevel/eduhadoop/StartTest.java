/*
 * Boots the app the way the launcher does and checks what a guest sees first. Backend is started
 * before the test and stopped after it, so the screen's requests have somewhere to go. The test
 * resolves the launch intent from the package manager and builds that activity. It then waits for
 * pending work, gathers every visible non-empty text with collectTexts, and draws the decor view
 * into target/start.png.
 */
package com.callevel.eduhadoop;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callevel.eduhadoop.parents.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command: runs the backend stand-in, launches the app's launcher activity as
 * Android does, prints the texts on screen and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void guestStartShowsHomeTab() throws Exception {
        // The activity class is read from the manifest's launcher entry instead of being named
        // here, so the test opens whatever the launcher would open. The assertion below then pins
        // that class to MainActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        assertTrue(activity instanceof MainActivity);
        // The condition never holds, so the call runs until its own limit and its result is
        // ignored. The wait lets queued work and replies finish before the screen is read.
        Backend.idleUntil(() -> false);

        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("On screen: " + texts);
        // A guest has the home tab label on screen and the login text where a child's name would
        // be.
        assertTrue(texts.contains("首页"));
        assertTrue(texts.contains("登录"));

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. GraphicsMode NATIVE on the class is
        // what makes draw write real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        // mkdirs creates target when it is absent. Its result is not checked, so a failure would
        // only show when the stream opens.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Depth-first walk that appends texts in view order. A hidden group ends the walk at that
     * group, so nothing inside a GONE or INVISIBLE container is reported, even children that are
     * VISIBLE themselves.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are skipped. Buttons are TextViews, so their labels are collected too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

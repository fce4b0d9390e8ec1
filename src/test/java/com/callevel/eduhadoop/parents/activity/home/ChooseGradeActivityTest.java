/*
 * Checks that the grade picker lays its videos out as one section per grade, each section with its
 * own grid, and that tapping a cell opens the player. Sections appear once Backend's reply
 * arrives. The intent started by the tap is then used to build PlayViedoActivity, whose VideoView
 * must be pointed at the clip and started.
 */
package com.callevel.eduhadoop.parents.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.blankj.utilcode.util.SPUtils;
import com.callevel.eduhadoop.Backend;
import com.callevel.eduhadoop.parents.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class ChooseGradeActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        SPUtils.getInstance().clear();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void gradesGroupByStageAndACellPlaysItsVideo() throws Exception {
        ChooseGradeActivity choose = Robolectric.buildActivity(ChooseGradeActivity.class).setup().get();
        LinearLayout ll = choose.findViewById(R.id.ll);
        // The reply arrives asynchronously and gives two sections, one per grade.
        assertTrue(Backend.idleUntil(() -> ll.getChildCount() == 2));
        assertEquals("一年级", ((TextView) ll.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("二年级", ((TextView) ll.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
        GridView second = ll.getChildAt(1).findViewById(R.id.gv);
        assertEquals(1, second.getCount());
        // The intent from the tapped cell carries the title 在线课堂 and is reused below to build the
        // player.
        second.performItemClick(null, 0, 0);
        Intent intent = shadowOf(choose).getNextStartedActivity();
        assertEquals("在线课堂", intent.getStringExtra("title"));
        View cell = second.getAdapter().getView(0, null, second);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.ivIcon).getVisibility());

        PlayViedoActivity play = Robolectric.buildActivity(PlayViedoActivity.class, intent).setup().get();
        ShadowVideoView video = shadowOf((VideoView) play.findViewById(R.id.videoView));
        // Only the end of the path is compared, so the server's host does not matter.
        assertTrue(video.getVideoURIString().endsWith("/static/video3.mp4"));
        // START means start was called on the VideoView, so playback begins without a tap.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}

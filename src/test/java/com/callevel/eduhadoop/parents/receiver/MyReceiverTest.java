/*
 * Calls MyReceiver's push callbacks directly with NotificationMessage objects carrying JSON
 * extras, and checks which activity a tapped push starts, with which extras, and which EventBus
 * events an arriving push posts. The nested Events subscriber turns each posted event into a short
 * string, so a whole sequence of posts is compared as one list. Each test starts the Backend, sets
 * a current student and registers its Events; tearDown undoes these three in reverse order.
 */
package com.callevel.eduhadoop.parents.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.callevel.eduhadoop.Backend;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.activity.MainActivity;
import com.callevel.eduhadoop.parents.activity.message.MessageActivity;
import com.callevel.eduhadoop.parents.activity.study.EvaluationActivity;
import com.callevel.eduhadoop.parents.activity.study.GradeActivity;
import com.callevel.eduhadoop.parents.activity.study.HomeworkActivity;
import com.callevel.eduhadoop.parents.activity.study.LeaveMsgActivity;
import com.callevel.eduhadoop.parents.activity.study.LeaveRecordActivity;
import com.callevel.eduhadoop.parents.activity.study.PrizeInfoActivity;
import com.callevel.eduhadoop.parents.entity.MsgBean;
import com.callevel.eduhadoop.parents.entity.RedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    /**
     * Records posts in arrival order as "msg" plus the bean's flag or "red" plus the event's
     * index, so a MsgBean with flag 3 becomes "msg3".
     */
    public static class Events {
        public final List<String> seen = new ArrayList<>();

        @Subscribe
        public void msg(MsgBean bean) {
            seen.add("msg" + bean.getFlag());
        }

        @Subscribe
        public void red(RedEvent event) {
            seen.add("red" + event.getIndex());
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final MyReceiver receiver = new MyReceiver();
    private final Events events = new Events();

    @Before
    public void setUp() throws Exception {
        // the events a push posts make open screens (of earlier tests too) ask the backend again
        Backend.start();
        // routingByType expects this id in the "id" extra of a type 7 push; emptying it later
        // makes a tapped push open MainActivity.
        Constant.NOW_STUDENT_ID = "1001";
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        // The default bus is shared across tests; without this, this test's Events would keep
        // collecting whatever later tests post.
        EventBus.getDefault().unregister(events);
        Constant.NOW_STUDENT_ID = "";
        Backend.stop();
    }

    private static NotificationMessage push(String extras) {
        NotificationMessage message = new NotificationMessage();
        message.notificationExtras = extras;
        return message;
    }

    /**
     * Pops the next activity recorded by Robolectric's shadow; null means the receiver started
     * nothing, and popping keeps a call from seeing an earlier push's intent.
     */
    private Intent opened(String extras) {
        receiver.onNotifyMessageOpened(app, push(extras));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void tappedPushOpensItsMessagesAndArrivingOneRefreshes() throws Exception {
        // Built like JPush's receive broadcast for this app; the first matching receiver in the
        // manifest must be MyReceiver.
        Intent receive = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").addCategory("com.callevel.eduhadoop.parents")
                .setPackage(app.getPackageName());
        assertEquals(MyReceiver.class.getName(), app.getPackageManager().queryBroadcastReceivers(receive, 0).get(0).activityInfo.name);
        assertEquals(XService.class.getName(), app.getPackageManager().resolveService(
                new Intent("cn.jiguang.user.service.action").setPackage(app.getPackageName()), 0).serviceInfo.name);

        Backend.login("13800000001", "123456");
        Intent intent = opened("{\"type\":2}");
        // The receiver is handed the Application, not an Activity, so it must ask for a new task;
        // clear-top is expected as well.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        assertEquals("消费推送", ((TextView) screen.findViewById(R.id.tvBarTitle)).getText().toString());
        ListView lv = screen.findViewById(R.id.lv);
        assertTrue(Backend.idleUntil(() -> lv.getAdapter().getCount() == 3));
        // Drops events posted while logging in and loading, so only what the arriving push posts
        // is compared.
        events.seen.clear();
        receiver.onNotifyMessageArrived(app, push("{\"type\":2}"));
        // An arriving type 2 push posts exactly one MsgBean, with flag 0.
        assertEquals("[msg0]", events.seen.toString());
    }

    @Test
    public void routingByType() {
        // Each row pairs a push type with the screen a tap must open; several types share
        // MessageActivity, and 9 and 10 share LeaveMsgActivity.
        Object[][] open = {{1, MessageActivity.class}, {3, MessageActivity.class}, {4, MessageActivity.class},
                {18, MessageActivity.class}, {21, MessageActivity.class}, {5, GradeActivity.class}, {6, HomeworkActivity.class},
                {7, PrizeInfoActivity.class}, {8, EvaluationActivity.class}, {9, LeaveMsgActivity.class},
                {10, LeaveMsgActivity.class}, {13, LeaveRecordActivity.class}};
        for (Object[] row : open) {
            Intent intent = opened("{\"type\":" + row[0] + "}");
            assertEquals("type " + row[0], ((Class<?>) row[1]).getName(), intent.getComponent().getClassName());
        }
        // A type written as the JSON string "18" is routed too, and the screen gets it as the
        // String extra "type".
        assertEquals("18", opened("{\"type\":\"18\"}").getStringExtra("type"));
        assertEquals("1001", opened("{\"type\":7}").getStringExtra("id"));
        assertEquals(1, opened("{\"type\":10}").getIntExtra("type", 0));
        // Unknown numbers (0, 11), a non-numeric type, a missing type and empty extras all open
        // nothing.
        assertNull(opened("{\"type\":0}"));
        assertNull(opened("{\"type\":\"x\"}"));
        assertNull(opened("{\"type\":11}"));
        assertNull(opened("{}"));
        assertNull(opened(""));

        // Twelve arriving pushes yield eleven events in order, e.g. type 3 gives msg3, type 5 red1
        // and type 8 red6, so one type in this list posts nothing.
        for (int type : new int[]{1, 3, 4, 20, 5, 6, 7, 8, 9, 10, 13, 11}) {
            receiver.onNotifyMessageArrived(app, push("{\"type\":" + type + "}"));
        }
        assertEquals("[msg0, msg3, msg0, msg0, red1, red3, red4, red6, red7, red7, red0]", events.seen.toString());
        assertNull(shadowOf(app).getNextStartedActivity());

        // With no current student, a tapped type 2 push falls back to MainActivity.
        Constant.NOW_STUDENT_ID = "";
        assertEquals(MainActivity.class.getName(), opened("{\"type\":2}").getComponent().getClassName());
        // a push that merely arrives opens nothing over what the user is doing
        receiver.onNotifyMessageArrived(app, push("{\"type\":2}"));
        assertNull(shadowOf(app).getNextStartedActivity());
        receiver.onAliasOperatorResult(app, new JPushMessage());
        receiver.onTagOperatorResult(app, new JPushMessage());
    }
}

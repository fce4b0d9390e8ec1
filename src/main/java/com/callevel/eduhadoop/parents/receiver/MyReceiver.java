/*
 * Receives JPush callbacks and turns notification extras into app actions. When a notification
 * arrives, the numeric "type" in its JSON extras picks an EventBus event (MsgBean or RedEvent) to
 * post. When the user taps a notification, the same type picks an activity to open, with a bundle
 * built from the shared Constant.NOW_STUDENT_ID. Both paths stop on empty extras, a missing or
 * zero type, or malformed JSON. With no current student, an arrival is dropped, while a tap opens
 * MainActivity instead. Tag, alias and mobile-number operation results are forwarded to the
 * TagAliasOperatorHelper singleton, and the remaining callbacks only log.
 */
package com.callevel.eduhadoop.parents.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.callevel.eduhadoop.constant.Constant;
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
import com.callevel.eduhadoop.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义 JPush message 接收器,包括操作tag/alias的结果返回(仅仅包含tag/alias新接口部分)
 */
public class MyReceiver extends JPushMessageReceiver {
    private static final String TAG = "PushMessageReceiver12";

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
      Log.e(TAG, "[onMessage] " + customMessage);
        // Custom messages are handed on here, but processCustomMessage has an empty body, so the
        // log line above is their only effect.
        processCustomMessage(context, customMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageOpened] " + message);
        String extras = message.notificationExtras;
        // A notification without extras carries no type, so tapping it opens nothing.
        if (Utils.isEmpty(extras)) return;
        try {
            JSONObject extraJson = new JSONObject(extras);
            // A missing "type" key ends handling silently, and not even MainActivity is started.
            if (extraJson.has("type")) {
                // optInt also accepts numeric strings: {"type":"6"} yields 6 and opens
                // HomeworkActivity, while {"type":"abc"} yields 0 and is dropped by the check
                // below.
                int type = extraJson.optInt("type");
                //类型等于0代表该消息是没用的
                if (type == 0) {
                    return;
                } else {
                    //没有当前学生时跳转到主界面
                    if (Utils.isEmpty(Constant.NOW_STUDENT_ID)) {
                        // This check runs before the switch, so with no current student every
                        // non-zero type, even one the switch does not list, lands on MainActivity
                        // with no extras.
                        startActivity(context, message, MainActivity.class, null);
                        return;
                    }
                }
                // Types without a case, for example 11 or 22, open nothing.
                switch (type) {
                    // Types 1 to 4 and 18 to 21 all open MessageActivity and differ only in the
                    // String extra "type", which echoes the number (type 19 sends "19"). studentId
                    // is the current student at the moment of the tap.
                    case 1:
                        Bundle b1 = new Bundle();
                        b1.putString("type", "1");
                        b1.putString("studentId", Constant.NOW_STUDENT_ID);
                        startActivity(context, message, MessageActivity.class, b1);
                        break;
                    case 2:
                        Bundle b2 = new Bundle();
                        b2.putString("type", "2");
                        b2.putString("studentId", Constant.NOW_STUDENT_ID);
                        startActivity(context, message, MessageActivity.class, b2);
                        break;
                    case 3:
                        Bundle b3 = new Bundle();
                        b3.putString("type", "3");
                        b3.putString("studentId", Constant.NOW_STUDENT_ID);
                        startActivity(context, message, MessageActivity.class, b3);
                        break;
                    case 4:
                        Bundle b4 = new Bundle();
                        b4.putString("type", "4");
                        b4.putString("studentId", Constant.NOW_STUDENT_ID);
                        startActivity(context, message, MessageActivity.class, b4);
                        break;
                    case 5://成绩
                        // An empty Bundle adds no extras, so it behaves the same as null in
                        // startActivity.
                        startActivity(context, message, GradeActivity.class, new Bundle());
                        break;
                    case 6://作业
                        startActivity(context, message, HomeworkActivity.class, new Bundle());
                        break;
                    case 7://奖惩信息
                        Bundle b7 = new Bundle();
                        // The student id goes under the key "id" here, not "studentId" as for
                        // MessageActivity.
                        b7.putString("id", Constant.NOW_STUDENT_ID);
                        startActivity(context, message, PrizeInfoActivity.class, b7);
                        break;
                    case 8://评价
                        startActivity(context, message, EvaluationActivity.class, new Bundle());
                        break;
                    case 9://留言
                        startActivity(context, message, LeaveMsgActivity.class, new Bundle());
                        break;
                    case 10:
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        // Type 10 opens the same activity as type 9 but adds the extra "type" = 1,
                        // stored as an int rather than a String like the MessageActivity extras.
                        startActivity(context, message, LeaveMsgActivity.class, bundle);
                        break;
                    case 13:
                        startActivity(context, message, LeaveRecordActivity.class, new Bundle());
                        break;
                    case 18:
                        Bundle b18 = new Bundle();
                        b18.putString("type", "18");
                        b18.putString("studentId", Constant.NOW_STUDENT_ID);
                        startActivity(context, message, MessageActivity.class, b18);
                        break;

                    case 19:
                        Bundle b19 = new Bundle();
                        b19.putString("type", "19");
                        b19.putString("studentId", Constant.NOW_STUDENT_ID);
                        startActivity(context, message, MessageActivity.class, b19);
                        break;

                    case 20:
                        Bundle b20 = new Bundle();
                        b20.putString("type", "20");
                        b20.putString("studentId", Constant.NOW_STUDENT_ID);
                        startActivity(context, message, MessageActivity.class, b20);
                        break;

                    case 21:
                        Bundle b21 = new Bundle();
                        b21.putString("type", "21");
                        b21.putString("studentId", Constant.NOW_STUDENT_ID);
                        startActivity(context, message, MessageActivity.class, b21);
                        break;
                }
            }
        } catch (JSONException e) {
            // Malformed extras JSON is only printed, and no activity opens.
            e.printStackTrace();
        }
    }

    /**
     * Builds an explicit intent for cls and starts it from the receiver's context. Because that
     * context is not an Activity, FLAG_ACTIVITY_NEW_TASK is required. FLAG_ACTIVITY_CLEAR_TOP
     * brings an instance of cls already in the task to the front and finishes the activities above
     * it, instead of stacking a second copy. Any Throwable is caught and logged with the class
     * name, so a failed launch does not crash the push callback.
     */
    private void startActivity(Context context, NotificationMessage message, Class<?> cls, Bundle bundle) {
        try {
            Intent i = new Intent(context, cls);
            // A null bundle, as in the MainActivity fallback, leaves the intent without extras.
            if (bundle != null)
                i.putExtras(bundle);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
        } catch (Throwable throwable) {
            Log.e(TAG, "startActivity " + cls.getSimpleName(), throwable);
        }
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
      Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        // Notification buttons identify themselves through this extra. The branches below only log
        // which button was pressed and open nothing.
        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        //开发者可以根据不同 Action 让通知栏弹出不同的 Activity
        if (nActionExtra == null) {
          Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        if (nActionExtra.equals("my_extra1")) {
          Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
          Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
          Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
          // Any value other than the three known ones is only logged as undefined.
          Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
      // Command results are logged and not acted on.
      Log.e(TAG, "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageArrived] " + message);
        String extras = message.notificationExtras;
        if (Utils.isEmpty(extras)) return;
        try {
            JSONObject extraJson = new JSONObject(extras);
            if (extraJson.has("type")) {
                // Parsing is the same as in onNotifyMessageOpened, but an arrival opens nothing: with a
                // student set, each type only posts an EventBus event.
                int type = extraJson.optInt("type");
                //类型等于0代表该消息是没用的
                if (type == 0) {
                    return;
                } else {
                    //没有当前学生时不处理（点击通知时才跳转到主界面）
                    if (Utils.isEmpty(Constant.NOW_STUDENT_ID)) {
                        // An arrival with no current student is dropped, not queued, so no event
                        // reaches subscribers for it.
                        return;
                    }
                }
                // Message-type notifications (1 to 4 and 18 to 21) post MsgBean, and only type 3
                // passes a value, MsgBean(3). The other types post RedEvent with a number that
                // differs from the type: 5→1, 6→3, 7→4, 8→6, 9 and 10 both →7, 13→0. Unlisted
                // types post nothing.
                switch (type) {
                    case 1:
                        EventBus.getDefault().post(new MsgBean());
                        break;
                    case 2:
                        EventBus.getDefault().post(new MsgBean());
                        break;
                    case 3:
                        EventBus.getDefault().post(new MsgBean(3));
                        break;
                    case 4:
                        EventBus.getDefault().post(new MsgBean());
                        break;
                    case 5://成绩
                        EventBus.getDefault().post(new RedEvent(1));
                        break;
                    case 6://作业
                        EventBus.getDefault().post(new RedEvent(3));
                        break;
                    case 7://奖惩信息
                        EventBus.getDefault().post(new RedEvent(4));
                        break;
                    case 8://评价
                        EventBus.getDefault().post(new RedEvent(6));
                        break;
                    case 9://留言
                        EventBus.getDefault().post(new RedEvent(7));
                        break;
                    case 10:
                        EventBus.getDefault().post(new RedEvent(7));
                        break;
                    case 13:
                        EventBus.getDefault().post(new RedEvent(0));
                        break;
                    case 18:
                        EventBus.getDefault().post(new MsgBean());
                        break;
                    case 19:
                        EventBus.getDefault().post(new MsgBean());
                        break;
                    case 20:
                        EventBus.getDefault().post(new MsgBean());
                        break;
                    case 21:
                        EventBus.getDefault().post(new MsgBean());
                        break;
                }
            }
        } catch (JSONException e) {
            // Malformed extras JSON is printed, and no event is posted.
            e.printStackTrace();
        }
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
      // A dismissed notification is only logged, with no event or navigation.
      Log.e(TAG, "[onNotifyMessageDismiss] " + message);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
      // The registration id is only logged and is not stored here.
      Log.e(TAG, "[onRegister] " + registrationId);

    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
      Log.e(TAG, "[onConnected] " + isConnected);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
      Log.e(TAG, "[onTagOperatorResult] " + jPushMessage);
        // Each operator-result callback hands the message to the shared helper instance first and
        // then calls the superclass default.
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    private void processCustomMessage(Context context, CustomMessage customMessage) {
    }
}

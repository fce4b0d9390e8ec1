/*
 * Starts the local server through Backend, logs in, and builds intent extras for each activity
 * from short JSON literals. It then opens every activity in the manifest under Robolectric,
 * launcher first. After each one it waits for network calls and the main looper to settle, checks
 * that a content view exists, and runs the rest of the lifecycle. Failures are collected instead
 * of thrown, so one run reports every broken screen at once.
 */
package com.callevel.eduhadoop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.callevel.eduhadoop.parents.wxapi.WXEntryActivity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Opens every activity of the manifest as a logged-in parent, with the extras its callers give. */
@RunWith(RobolectricTestRunner.class)
public class AllScreensTest {

    /**
     * Maps an activity class name to its extras; activities with no entry are opened with a bare
     * intent.
     */
    private final Map<String, Bundle> extras = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        // Start has to come first: login posts to the server that start brings up.
        Backend.start();
        Backend.login("13800000001", "123456");
        String p = "com.callevel.eduhadoop.parents.activity.";
        String e = "com.callevel.eduhadoop.parents.entity.";
        String pub = "com.callevel.eduhadoop.activity.publics.";
        // Gson's default lenient reading accepts the single quotes and unquoted keys used in these
        // literals.
        String web = "{title:'链接',url:'http://resources.example'}";
        put(pub + "WebActivity", web);
        put(pub + "WebActivity2", web);
        put(pub + "NewWebActivity", web);
        put(p + "home.PlayViedoActivity", "{title:'在线课堂',url:'http://127.0.0.1/static/video1.mp4'}");
        put(pub + "PayWebActivity", "{orderId:'9001',schoolId:'1',type:'2'}");
        // Trailing arguments add Serializable extras, here an entity object that Gson builds by
        // class name.
        put(pub + "NewsDetailsActivity", "{}", "bean", bean("com.callevel.eduhadoop.entity.NewsBean", "{id:1,title:'新闻'}"));
        put(pub + "NoticeDetailActivity", "{}", "bean", bean("com.callevel.eduhadoop.entity.NoticeBean", "{id:'1',title:'通知'}"));
        for (String s : new String[]{"card.ChangeCardPwdActivity", "home.CardReplacementActivity", "home.QueryConsumeActivity"}) {
            put(p + s, "{cardId:'C1001'}");
        }
        // Numbers reach the bundle as ints through put, so money is stored with putInt.
        put(p + "home.RechargeActivity", "{cardId:'C1001',money:12850}");
        // details is a string that holds JSON text, so it is stored as a String and not parsed
        // further.
        put(p + "home.ConsumeDetailsActivity", "{details:'[{item:\"午餐套餐\",amount:1,money:1200}]',total:'12.00'}");
        put(p + "home.InpourOrderDetailActivity", "{id:'9001'}");
        put(p + "home.PayDetailActivity", "{id:'9002'}");
        // The same list object is given as the extra of two screens.
        Serializable costs = list(e + "CostBean", "[{id:1,name:'校服费',money:18000,termId:1,payType:1}]");
        put(p + "home.MustCostListActivity", "{}", "list", costs);
        put(p + "home.PayMustCostActivity", "{}", "list", costs);
        put(p + "home.SignUpActivity", "{verifyStatus:2,id:1}");
        // A JSON false becomes a boolean extra through putBoolean.
        put(p + "home.StudentRelateActivity", "{isSubmit:false}", "relateDatas",
                list(e + "StudentRelateBean", "[{studentrelateid:1,studentName:'张小明',sex:1}]"));
        put(p + "home.QuestionnaireDetailsActivity", "{id:1}");
        put(p + "message.MessageActivity", "{type:'1',studentId:'1001'}");
        put(p + "publics.OkActivity", "{type:2}");
        put(p + "login.VerifyLoginActivity", "{phone:'13800000001',password:'123456',type:6}");
        Serializable related = list(e + "RelatedInfo", "[{studentId:'1001',name:'张小明',patriarchList:[{name:'张伟',userNo:'13800000001',studentId:'1001'}]}]");
        put(p + "login.SelectStudentActivity", "{}", "RelatedInfo", related);
        put(p + "login.SelectAccountActivity", "{}", "RelatedInfo",
                list(e + "RelatedInfo$PatriarchBean", "[{name:'张伟',userNo:'13800000001',studentId:'1001'}]"));
        Serializable parent = bean(e + "PatriarchInfoBean", "{name:'张伟',userNo:'13800000001'}");
        put(p + "mine.PersonInfoActivity", "{cId:'1001',cName:'张小明'}", "pInfo", parent);
        put(p + "mine.ParentInfoActivity", "{}", "pInfo", parent);
        put(p + "mine.ChildInfoActivity", "{cId:'1001'}");
        put(p + "mine.SchoolInfoActivity", "{type:2,id:'1001'}");
        put(p + "study.PersonInfoActivity", "{uid:'t1'}");
        put(p + "study.PrizeInfoActivity", "{id:'1001'}");
        put(p + "study.PrizeInfoDetailsActivity", "{}", "bean", bean("com.callevel.eduhadoop.entity.PrizeInfoBean", "{id:'1',name:'三好学生',type:1}"));
        put(p + "study.GradeDetailsActivity", "{studentId:'1001'}", "pgBean", bean(e + "PGradeBean", "{id:'1',examName:'期中考试'}"));
        put(p + "study.HomeworkDetailsActivity", "{id:'1',studentId:'1001'}");
        put(p + "study.AddressBookActivity", "{id:'1001'}");
        put(p + "study.ReplyDetailsActivity", "{id:'1'}");
        put(p + "study.LeaveDateilsActivity", "{id:1}");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void everyScreenOpens() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        List<String> names = new ArrayList<>();
        // The launcher activity goes first; the contains check below keeps it from being opened
        // twice.
        names.add(pm.getLaunchIntentForPackage(pkg).getComponent().getClassName());
        for (ActivityInfo info : pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities) {
            if (!names.contains(info.name)) {
                names.add(info.name);
            }
        }
        List<String> failures = new ArrayList<>();
        for (String name : names) {
            // The intent names the class explicitly, so no intent filter is needed.
            Intent intent = new Intent().setClassName(pkg, name);
            if (extras.containsKey(name)) {
                intent.putExtras(extras.get(name));
            }
            try {
                // setup() drives the activity through create, start, resume and visible before any
                // check.
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                        Class.forName(name).asSubclass(Activity.class), intent).setup();
                // The boolean result is ignored, so a timeout does not fail the screen by itself;
                // only the checks and exceptions below do.
                Backend.idleUntil(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0
                        && shadowOf(Looper.getMainLooper()).isIdle());
                Activity activity = controller.get();
                // WXEntryActivity is left out of the content-view check.
                if (!(activity instanceof WXEntryActivity)
                        && ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() == 0) {
                    failures.add(name + ": no content view");
                }
                // Running pause, stop and destroy also exercises that code; an exception there
                // counts as a failure.
                controller.pause().stop().destroy();
            } catch (Throwable t) {
                t.printStackTrace();
                failures.add(name + ": " + t);
            }
        }
        // Comparing against "" makes the assertion message list every failure, one per line.
        assertEquals("", String.join("\n", failures));
    }

    /**
     * more holds key and value pairs: even indexes are String keys and odd indexes are
     * Serializable values.
     */
    private void put(String activity, String json, Object... more) {
        Bundle b = new Bundle();
        // Parsed into a raw Map, every JSON number arrives as a Double.
        for (Map.Entry<String, Object> en : new Gson().<Map<String, Object>>fromJson(json, Map.class).entrySet()) {
            Object v = en.getValue();
            if (v instanceof Double) {
                // The value is truncated to int: 12.7 would become 12.
                b.putInt(en.getKey(), ((Double) v).intValue());
            } else if (v instanceof Boolean) {
                b.putBoolean(en.getKey(), (Boolean) v);
            } else {
                // Anything not a number or boolean is cast to String, so a nested object or array
                // here would throw ClassCastException.
                b.putString(en.getKey(), (String) v);
            }
        }
        for (int i = 0; i < more.length; i += 2) {
            b.putSerializable((String) more[i], (Serializable) more[i + 1]);
        }
        extras.put(activity, b);
    }

    private static Serializable bean(String cls, String json) throws Exception {
        // The class is loaded by name and must implement Serializable, or the cast fails.
        return (Serializable) new Gson().fromJson(json, Class.forName(cls));
    }

    private static ArrayList<Object> list(String cls, String json) throws Exception {
        // Building an empty array of cls gives its array class, for example CostBean[], so Gson
        // parses each element as that type rather than as a map.
        Object[] a = (Object[]) new Gson().fromJson(json, java.lang.reflect.Array.newInstance(Class.forName(cls), 0).getClass());
        // Copying into an ArrayList gives a Serializable list for putSerializable.
        return new ArrayList<>(Arrays.asList(a));
    }
}

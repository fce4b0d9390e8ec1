/*
 * Tests the new-student sign-up form under Robolectric and also provides the shared helpers that
 * the other home tests import statically. Activities are opened through start, which records each
 * controller in a static list so finishAll can pause, stop and destroy them after every test,
 * whichever class started them. Replies come through OkGo's OkHttp dispatcher, so settle or a
 * Backend wait follows any step that sends a request. Dialogs and toasts are read from
 * Robolectric's shadow records and walked with the recursive find, texts and clickText helpers.
 */
package com.callevel.eduhadoop.parents.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.callevel.eduhadoop.Backend;
import com.callevel.eduhadoop.entity.ShortcutMenuBean;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.activity.MainActivity;
import com.callevel.eduhadoop.parents.activity.search.SchoolSearchActivity;
import com.callevel.eduhadoop.parents.entity.SchoolBean;
import com.callevel.eduhadoop.parents.entity.StudentRelateBean;
import com.lzy.okgo.OkGo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Dispatcher;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {

    /**
     * Static so that finishAll, called from any test class's tearDown, sees every activity opened
     * through start; it is cleared after each run so destroyed controllers are not revisited.
     */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Backend.start();
        SPUtils.getInstance().clear();
    }

    @After
    public void tearDown() {
        finishAll();
        Backend.stop();
    }

    @Test
    public void guestRegistersNewStudentFromHomeShortcut() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        GridView gv = main.findViewById(R.id.gv);
        // The shortcut is found by its label rather than a fixed position; the position doubles as
        // the item id passed to the click.
        for (int i = 0; i < gv.getCount(); i++) {
            if (((ShortcutMenuBean) gv.getItemAtPosition(i)).getName().equals("新生报名")) {
                gv.performItemClick(gv.getChildAt(i), i, i);
            }
        }
        SignUpActivity a = start(SignUpActivity.class, shadowOf(main).getNextStartedActivity());
        // The guest form hides the record link.
        assertEquals(View.GONE, a.findViewById(R.id.tvRight).getVisibility());
        a.findViewById(R.id.llSignGrade).performClick();
        // Grade and class each need the level above chosen first; clicking them early only shows a
        // toast.
        assertEquals("请先选择报名学校", toast());
        a.findViewById(R.id.llSignClass).performClick();
        assertEquals("请先选择报名年级", toast());

        a.findViewById(R.id.llSignSchool).performClick();
        SchoolSearchActivity s = start(SchoolSearchActivity.class, shadowOf(a).getNextStartedActivity());
        RecyclerView rv = s.findViewById(R.id.rv);
        // The school list loads asynchronously: two schools unfiltered, one after searching.
        assertTrue(Backend.idleUntil(() -> rv.getChildCount() == 2));
        ((TextView) s.findViewById(R.id.etSearch)).setText("实验");
        s.findViewById(R.id.btSearch).performClick();
        assertTrue(Backend.idleUntil(() -> rv.getChildCount() == 1));
        // Picking a row finishes the search screen and the form shows the school at once, before
        // any settle; the settle after that lets the grade request finish.
        rv.getChildAt(0).performClick();
        assertTrue(s.isFinishing());
        assertEquals("晨星实验小学", text(a, R.id.tvSignSchool));
        settle();
        a.findViewById(R.id.llSignGrade).performClick();
        // Wheel value 1 ends up as the second grade, as the confirmation dialog below shows.
        pick(1);
        settle();
        a.findViewById(R.id.llSignClass).performClick();
        pick(0);
        assertEquals("二(1)班", text(a, R.id.tvSignClass));
        fillStudent(a, "110101201907070014");

        // Submit only opens a confirmation dialog listing the entered data; the request goes out
        // after its confirm button is pressed.
        a.findViewById(R.id.btSubmit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("刘小雨", "女", "晨星实验小学", "二年级",
                "二(1)班", "110101201907070014")));
        clickText(confirm.getWindow().getDecorView(), "确认提交");
        settle();
        // The confirmation closes and a success dialog replaces it; acknowledging that dialog
        // returns to MainActivity.
        assertFalse(confirm.isShowing());
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(texts(done.getWindow().getDecorView()).contains("提交成功"));
        clickText(done.getWindow().getDecorView(), "知道了");
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Backend.allHttps());
    }

    @Test
    public void formChecksGiveToastsAndSubmitNothing() throws Exception {
        SignUpActivity a = fill("110101201907070014");
        // The dialog count is taken now so the end can prove that no failed check opened a
        // confirmation.
        int dialogs = ShadowDialog.getShownDialogs().size();
        set(a, R.id.etStudentName, "");
        // Each required group is emptied and restored before the next, so every toast is caused by
        // exactly one missing field.
        assertEquals("请完善学生相关信息！", submitToast(a));
        set(a, R.id.etStudentName, "刘小雨");
        set(a, R.id.tvSignClass, "");
        assertEquals("请完善报名相关信息！", submitToast(a));
        set(a, R.id.tvSignClass, "一(1)班");
        set(a, R.id.etParentTel, "");
        assertEquals("请完善家长相关信息！", submitToast(a));
        set(a, R.id.etParentTel, "13900000009");
        // wrong check digit, no such date, unknown region, birth in the future
        for (String id : new String[]{"110101201907070015", "11010120190230001X", "990101201907070018", "110101209907070010"}) {
            set(a, R.id.etStudentCardId, id);
            // The id is the assertion message, so a failure names the card id that slipped
            // through.
            assertEquals(id, "请输入正确的身份证号码格式！", submitToast(a));
        }
        set(a, R.id.etStudentCardId, "11010520190707001x");
        // The card id ending in a lowercase x stays in place through these phone checks. Letters,
        // only ten digits and a number starting 12 are each rejected.
        for (String tel : new String[]{"abcdefghijk", "1390000000", "12900000009"}) {
            set(a, R.id.etParentTel, tel);
            assertEquals(tel, "请输入正确的电话号码格式！", submitToast(a));
        }
        // None of the rejected submits showed a dialog.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        set(a, R.id.etParentTel, "13900000009");
        // With a valid phone the same lowercase card id passes and appears unchanged in the
        // confirmation.
        a.findViewById(R.id.btSubmit).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("11010520190707001x"));
    }

    @Test
    public void submitAnswersLeadWhereTheCodeSends() throws Exception {
        // 300: the ID matches a student no parent is linked to
        SignUpActivity a = fill("110101201504040064");
        // submit confirms the dialog and waits for the reply, so the next start or dialog is
        // already recorded.
        submit(a);
        Intent relate = shadowOf(a).getNextStartedActivity();
        assertEquals(StudentRelateActivity.class.getName(), relate.getComponent().getClassName());
        // The 300 path passes isSubmit true, unlike the pending-edit path, which passes false. The
        // matching students travel as relateDatas and the form fields as infoMap.
        assertTrue(relate.getBooleanExtra("isSubmit", false));
        List<?> rows = (List<?>) relate.getSerializableExtra("relateDatas");
        assertEquals("王小刚", ((StudentRelateBean) rows.get(0)).getStudentName());
        assertEquals("110101201504040064", ((Map<?, ?>) relate.getSerializableExtra("infoMap")).get("studentCardId"));

        // 400: the ID belongs to a student already linked to a parent
        a = fill("110101201501010038");
        submit(a);
        // The 400 path stays on the form and explains in a dialog; acknowledging it returns to
        // MainActivity.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(texts(d.getWindow().getDecorView()).contains("该学生身份证号码已被使用，请联系管理员处理。"));
        clickText(d.getWindow().getDecorView(), "知道了");
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** A fresh form (as the home shortcut opens it) with school, grade, class and every field filled in. */
    static SignUpActivity fill(String cardId) throws Exception {
        // No intent gives the new-application form.
        SignUpActivity a = start(SignUpActivity.class, null);
        SchoolBean school = new SchoolBean();
        school.setUid(1);
        school.setName("晨星实验小学");
        EventBus.getDefault().post(school); // what SchoolSearchActivity posts for a picked row
        // Each settle before opening a picker lets the request started by the previous choice
        // finish, so the picker has rows to show.
        settle();
        a.findViewById(R.id.llSignGrade).performClick();
        pick(0);
        settle();
        a.findViewById(R.id.llSignClass).performClick();
        pick(0);
        fillStudent(a, cardId);
        return a;
    }

    /**
     * Fills every student and parent field the submit checks require; the birthday picker gets
     * 2019 on its first wheel.
     */
    static void fillStudent(SignUpActivity a, String cardId) {
        a.findViewById(R.id.llBirthday).performClick();
        pick(2019);
        set(a, R.id.etStudentName, "刘小雨");
        set(a, R.id.etStudentCardId, cardId);
        a.findViewById(R.id.rbFemale).performClick();
        set(a, R.id.etResidenceAddress, "北京市东城区");
        set(a, R.id.etDetailAddress, "和平里2号");
        set(a, R.id.etParentName, "刘强");
        set(a, R.id.etParentTel, "13900000009");
    }

    /**
     * Presses submit, then confirms; settle waits for the request and its callback, so the caller
     * sees the resulting screen or dialog.
     */
    static void submit(SignUpActivity a) throws Exception {
        a.findViewById(R.id.btSubmit).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认提交");
        settle();
    }

    /**
     * Toasts are reset first, so a null result means this click showed no toast rather than
     * returning an older one.
     */
    private static String submitToast(SignUpActivity a) {
        ShadowToast.reset();
        a.findViewById(R.id.btSubmit).performClick();
        return toast();
    }

    /**
     * setup and visible take the activity through resume and attach its window, so isShown and
     * clicks behave. Idling the main looper then runs work posted during startup.
     */
    static <T extends Activity> T start(Class<T> c, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup().visible();
        started.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Skips activities already destroyed, so each controller reaches destroy only once.
     */
    static void finishAll() {
        for (ActivityController<?> c : started) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        started.clear();
    }

    /** Idles the main looper until no request is running and its callback has run. */
    static void settle() throws Exception {
        // Each round returns false while any OkHttp call runs. Otherwise it idles the main looper
        // and checks again, because a callback may start another request, and settle returns only
        // once that one has finished too.
        Dispatcher d = OkGo.getInstance().getOkHttpClient().dispatcher();
        Backend.idleUntil(() -> {
            if (d.runningCallsCount() > 0) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            return d.runningCallsCount() == 0;
        });
    }

    /** Turns the first wheel of the open picker to value and presses its submit text. */
    static void pick(int value) {
        // Reads the latest dialog, so it must be called right after the click that opened the
        // picker.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(root, NumberPicker.class).setValue(value);
        clickText(root, "确定");
    }

    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Null when no toast was shown; otherwise the text of the first TextView inside the
        // toast's view.
        return t == null ? null : find(t.getView(), TextView.class).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void set(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Depth-first pre-order search: the view itself if it matches, else the first match among its
     * children in order, or null if none matches.
     */
    static <T> T find(View v, Class<T> c) {
        if (c.isInstance(v)) {
            return c.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), c);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Collects non-empty texts depth-first and skips any subtree whose root is not VISIBLE, so a
     * GONE reason view adds nothing even when its text is set.
     */
    static List<String> texts(View v) {
        List<String> l = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) {
            return l;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            l.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            l.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return l;
    }

    /**
     * Clicks the first shown TextView (buttons included) whose text equals text exactly, searching
     * depth-first, and reports whether one was found. Callers ignore the result, so a missing
     * label only shows up in later assertions.
     */
    static boolean clickText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && v.isShown()) {
            v.performClick();
            shadowOf(Looper.getMainLooper()).idle(); // alert dialog buttons act through a message
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}

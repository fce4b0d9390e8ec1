/*
 * Tests the student link screen that the sign-up form opens when a card id matches an existing
 * student, reusing SignUpActivityTest's helpers and its shared activity list. One test reaches the
 * screen through a real submission, links the student, and ends by logging in with the account
 * this creates. The other builds the intent by hand, with the relateDatas, infoMap and isSubmit
 * extras the form sends, to check leaving the screen and the not-found contact dialog.
 */
package com.callevel.eduhadoop.parents.activity.home;

import static com.callevel.eduhadoop.parents.activity.home.SignUpActivityTest.clickText;
import static com.callevel.eduhadoop.parents.activity.home.SignUpActivityTest.set;
import static com.callevel.eduhadoop.parents.activity.home.SignUpActivityTest.settle;
import static com.callevel.eduhadoop.parents.activity.home.SignUpActivityTest.start;
import static com.callevel.eduhadoop.parents.activity.home.SignUpActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.callevel.eduhadoop.Backend;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.activity.MainActivity;
import com.callevel.eduhadoop.parents.activity.login.LoginActivity;
import com.callevel.eduhadoop.parents.entity.StudentRelateBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class StudentRelateActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        SPUtils.getInstance().clear();
    }

    @After
    public void tearDown() {
        SignUpActivityTest.finishAll();
        Backend.stop();
    }

    @Test
    public void linkExistingStudentRecord() throws Exception {
        // A different parent phone than the form's default is used, so the later login proves an
        // account was made for this number.
        SignUpActivity form = SignUpActivityTest.fill("110101201504040064");
        set(form, R.id.etParentTel, "13900000008");
        SignUpActivityTest.submit(form);
        StudentRelateActivity r = start(StudentRelateActivity.class, shadowOf(form).getNextStartedActivity());
        RecyclerView rv = r.findViewById(R.id.rv);
        // The single matching student is laid out right after start, without any wait.
        assertEquals(1, rv.getChildCount());
        assertTrue(texts(rv.getChildAt(0)).containsAll(Arrays.asList("王小刚", "男", "110101201504040064", "晨星实验小学", "一(1)班")));

        // Submitting before choosing a student only shows a toast.
        r.findViewById(R.id.btSubmit).performClick();
        assertEquals("请选择学生信息", SignUpActivityTest.toast());
        rv.getChildAt(0).performClick();
        // Selecting a row swaps the check icon's drawable; waiting on its resource id makes sure
        // the row is chosen before submitting.
        Backend.idleUntil(() -> shadowOf(((ImageView) rv.getChildAt(0).findViewById(R.id.ivCheck)).getDrawable())
                .getCreatedFromResId() == R.mipmap.cx);
        assertEquals(R.mipmap.cx, shadowOf(((ImageView) rv.getChildAt(0).findViewById(R.id.ivCheck)).getDrawable()).getCreatedFromResId());
        r.findViewById(R.id.btSubmit).performClick();
        settle();
        Dialog d = ShadowDialog.getLatestDialog();
        // The success message states the account rule and the password, with a line break inside
        // the text.
        assertTrue(texts(d.getWindow().getDecorView()).containsAll(Arrays.asList("提交成功", "账号为报名时填写的手机号\n密码：为88888888")));
        clickText(d.getWindow().getDecorView(), "确定");
        assertEquals(LoginActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
        // the student is now linked to the parent phone's account, password 88888888
        Backend.login("13900000008", "88888888");
        // Reading the phone back from preferences confirms that the login with the new password
        // took effect.
        assertEquals("13900000008", SPUtils.getInstance().getString("phone"));
    }

    @Test
    public void backAsksBeforeLeavingAndNotFindShowsContact() throws Exception {
        // Only the id and name are set and infoMap is empty, which is enough because nothing is
        // submitted in this test.
        StudentRelateBean bean = new StudentRelateBean();
        bean.setStudentrelateid(1004);
        bean.setStudentName("王小刚");
        Intent intent = new Intent().putExtra("relateDatas", (Serializable) Arrays.asList(bean))
                .putExtra("infoMap", new HashMap<String, String>()).putExtra("isSubmit", true);
        StudentRelateActivity r = start(StudentRelateActivity.class, intent);

        // A full back press is a key down followed by a key up; instead of finishing, the screen
        // asks first.
        r.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        r.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertFalse(r.isFinishing());
        assertTrue(texts(ask.getWindow().getDecorView()).contains("退出后所有信息都会丢失！"));
        // Cancelling closes the dialog and keeps the screen open.
        clickText(ask.getWindow().getDecorView(), "取消");
        assertFalse(ask.isShowing());
        assertFalse(r.isFinishing());

        // The back icon leads to the same question; choosing exit finishes the screen.
        r.findViewById(R.id.ivBack).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出");
        assertTrue(r.isFinishing());

        // The not-found button is pressed on the already finishing activity; acknowledging its
        // contact dialog opens MainActivity.
        r.findViewById(R.id.btNotFind).performClick();
        Dialog contact = ShadowDialog.getLatestDialog();
        assertTrue(texts(contact.getWindow().getDecorView()).contains("联系方式：4000000000"));
        clickText(contact.getWindow().getDecorView(), "知道了");
        assertEquals(MainActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
    }
}

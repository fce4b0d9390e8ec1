/*
 * Walks the personal-info hub. PersonInfoActivity gets a parent bean plus a child id and name, and
 * opens ParentInfoActivity for the parent and ChildInfoActivity for the child. The avatar change
 * goes through the picture-selector result flow: the pick intent is captured, a small file in the
 * cache directory is returned as the picked media, and saving uploads it to Backend. The test then
 * checks that the server profile and the bean the hub passes on both carry the uploaded path, and
 * that the child page loads the student's name, sex and number.
 */
package com.callevel.eduhadoop.parents.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.callevel.eduhadoop.Backend;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.entity.PatriarchInfoBean;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.login("13800000001", "123456");
        Constant.NOW_PATRIARCHNAME = "张伟";
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void parentChangesAvatarAndChildPageShowsStudent() throws Exception {
        // Only a name and phone number are set on the bean; the parent page shows the phone number
        // below.
        PatriarchInfoBean p = new PatriarchInfoBean();
        p.setName("张伟");
        p.setUserNo("13800000001");
        PersonInfoActivity person = Robolectric.buildActivity(PersonInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonInfoActivity.class)
                        .putExtra("pInfo", p).putExtra("cId", "1001").putExtra("cName", "张小明")).setup().get();
        assertEquals("张伟", ((TextView) person.findViewById(R.id.tvParentName)).getText().toString());
        assertEquals("张小明", ((TextView) person.findViewById(R.id.tvChildName)).getText().toString());

        person.findViewById(R.id.llParent).performClick();
        // The parent page is built from the intent the hub started, so it receives the bean the
        // hub passed on.
        ParentInfoActivity parent = Robolectric.buildActivity(ParentInfoActivity.class,
                shadowOf(person).getNextStartedActivity()).setup().get();
        assertEquals("13800000001", ((TextView) parent.findViewById(R.id.tvPhone)).getText().toString());
        Thread.sleep(450);
        // Saving before any picture is chosen only gives the toast.
        parent.findViewById(R.id.tvRight).performClick();
        assertEquals("请先选择头像", Backend.lastToast());
        Thread.sleep(450);
        parent.findViewById(R.id.llHead).performClick();
        // The pick is started for a result; its intent is kept so the reply below can be matched
        // to that request.
        Intent pick = shadowOf(parent).getNextStartedActivityForResult().intent;
        // A small file is written so the media path points at a file that exists.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        LocalMedia media = new LocalMedia();
        media.setPath(png.getAbsolutePath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // The picked list is delivered as an OK result to the pending pick request.
        shadowOf(parent).receiveResult(pick, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        Thread.sleep(450);
        parent.findViewById(R.id.tvRight).performClick();
        assertTrue(Backend.idleUntil(parent::isFinishing));
        assertEquals("修改成功", Backend.lastToast());

        // The server's profile now holds the uploaded path.
        assertTrue(Backend.call("GET", "/userapi/user/getPatriarchInfo", null).contains("/static/upload/u1.png"));
        // the UpHeaderBean reached the hub: it now passes the new avatar on
        Thread.sleep(450);
        person.findViewById(R.id.llParent).performClick();
        // The bean is read from the hub's newest intent, which shows the hub's own copy was
        // updated, not only the server's.
        PatriarchInfoBean passed = (PatriarchInfoBean) shadowOf(person).getNextStartedActivity().getSerializableExtra("pInfo");
        assertTrue(passed.getHeader().endsWith("/static/upload/u1.png"));

        Thread.sleep(450);
        person.findViewById(R.id.llChild).performClick();
        Intent child = shadowOf(person).getNextStartedActivity();
        assertEquals("1001", child.getStringExtra("cId"));
        // Name, sex and student number arrive from Backend after the page loads, so the test waits
        // on the name before reading the other two.
        ChildInfoActivity childPage = Robolectric.buildActivity(ChildInfoActivity.class, child).setup().get();
        TextView tvName = childPage.findViewById(R.id.tvName);
        assertTrue(Backend.idleUntil(() -> tvName.getText().toString().equals("张小明")));
        assertEquals("男", ((TextView) childPage.findViewById(R.id.tvSex)).getText().toString());
        assertEquals("S2026001", ((TextView) childPage.findViewById(R.id.tvStudentNo)).getText().toString());
    }
}

/*
 * Checks the guest screen's way into login and back out. Tapping the login button on
 * UnLoginActivity starts LoginActivity with the "canBack" extra set to true. That same intent, fed
 * to a fresh LoginActivity, makes its back arrow visible and makes a tap on it close the screen.
 */
package com.callevel.eduhadoop.parents.activity.login;

import static com.callevel.eduhadoop.parents.activity.login.LoginActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.callevel.eduhadoop.parents.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnLoginActivityTest {

    @Test
    public void guestGoesToLoginAndCanComeBack() throws Exception {
        UnLoginActivity un = Robolectric.buildActivity(UnLoginActivity.class).setup().get();
        click(un.findViewById(R.id.btLogin));
        Intent i = shadowOf(un).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
        // The default of false means this fails when the extra is missing, not only when it is
        // false.
        assertTrue(i.getBooleanExtra("canBack", false));

        // The captured intent is reused, so LoginActivity gets the extras exactly as they were
        // sent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, i).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.ivBack).getVisibility());
        click(login.findViewById(R.id.ivBack));
        assertTrue(login.isFinishing());
    }
}

/*
 * Drives Login_activity against the StandInService. Each test types a username and password,
 * clicks submit and pumps the main looper until loadingDialog is null again. It then checks what
 * was saved, shown or started. A good login stores five values, each in its own SharedPreferences
 * file named after its key, shows a toast and starts MainActivity. A failed one starts nothing and
 * leaves the screen open. Two tests repoint ApiUrls.loginUrl to other paths of the same service,
 * and the rule restores the addresses after each test.
 */
package com.example.wf_help;

import static com.example.wf_help.StandInService.shownMessage;
import static com.example.wf_help.StandInService.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.example.wf_help.bitmapcache.ApiUrls;
import com.example.wf_help.ui.Login_activity;
import com.example.wf_help.ui.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public final StandInService standIn = new StandInService();

    private Login_activity login;

    @Before
    public void openLoginScreen() {
        login = Robolectric.buildActivity(Login_activity.class).setup().get();
        // Opening the screen can itself show loadingDialog, as UpdateTest's version check does.
        // Waiting for it to clear keeps that first request apart from the login's.
        waitUntil(() -> login.loadingDialog == null);
    }

    private void submit(String username, String password) {
        ((EditText) login.findViewById(R.id.txt_username)).setText(username);
        ((EditText) login.findViewById(R.id.txt_password)).setText(password);
        login.findViewById(R.id.submit).performClick();
        // Returns once the request started by the click has come back, or fails after the ten
        // seconds waitUntil allows.
        waitUntil(() -> login.loadingDialog == null);
    }

    @Test
    public void theRightPasswordSavesTheUserAndOpensTheList() {
        submit("zhangming", "wfbf2014");
        assertEquals("张明", login.getSharedPreferences("name", 0).getString("name", null));
        assertEquals("13800000001", login.getSharedPreferences("phone", 0).getString("phone", null));
        assertEquals("U001", login.getSharedPreferences("ID", 0).getString("ID", null));
        assertEquals("五峰县扶贫办", login.getSharedPreferences("danwei", 0).getString("danwei", null));
        assertEquals("1", login.getSharedPreferences("BFtype", 0).getString("BFtype", null));
        assertEquals("用户登录成功！", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordShowsTheServiceErrorAndStays() {
        submit("zhangming", "wfbf2015");
        assertEquals("用户名或密码错误", shownMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void anErrorStatusIsNoLoginAndTheNextTryStillGoesThrough() {
        // A path the service does not answer with a login reply, so the request ends in an error
        // status.
        ApiUrls.loginUrl = standIn.service.baseUrl() + "missing?username=";
        submit("zhangming", "wfbf2014");
        // Restoring the address in the middle of the test lets the second submit reach the real
        // login address. That shows the failed attempt left the screen usable.
        standIn.restoreAddresses();
        assertNull(shadowOf(login).getNextStartedActivity());
        submit("zhangming", "wfbf2014");
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPageThatIsNoServiceReplyLetsNobodyIn() {
        // visit-notes.txt is an ordinary file the service serves, so the answer is a page that is
        // not a login reply.
        ApiUrls.loginUrl = standIn.service.baseUrl() + "visit-notes.txt?username=";
        submit("zhangming", "wfbf2014");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void anEmptyFieldIsAskedFor() {
        // Both fields are still empty, so the username prompt comes first. Filling only the
        // username then brings up the password prompt.
        login.findViewById(R.id.submit).performClick();
        assertEquals("请输入用户名!", shownMessage());
        ((EditText) login.findViewById(R.id.txt_username)).setText("liyan");
        login.findViewById(R.id.submit).performClick();
        assertEquals("请输入密码!", shownMessage());
    }
}

/*
 * Tests the password change on the settings screen, from the click through to the next login,
 * under Robolectric. openSettings reaches Set_Activity through the household list, submit enters
 * the two new passwords, and logsIn uses a fresh login screen to see whether a name and password
 * reach MainActivity. Each check on a toast, a shown message or isFinishing comes only after
 * submit has waited for loadingDialog to return to null.
 */
package com.example.wf_help.ui;

import static com.example.wf_help.StandInService.loggedInAs;
import static com.example.wf_help.StandInService.shownMessage;
import static com.example.wf_help.StandInService.waitUntil;
import static com.example.wf_help.ui.HouseholdListTest.openList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.example.wf_help.R;
import com.example.wf_help.StandInService;
import com.example.wf_help.bitmapcache.ApiUrls;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /**
     * JUnit creates the test class again for each test method, so every test gets its own
     * StandInService instance.
     */
    @Rule
    public final StandInService standIn = new StandInService();

    private static Set_Activity openSettings(String name, String phone, String id, String bfType) {
        MainActivity main = openList(name, phone, id, bfType);
        main.findViewById(R.id.btn_set).performClick();
        // getNextStartedActivity returns the intent that the settings click started, so
        // Set_Activity is built from that intent, extras included.
        return Robolectric.buildActivity(Set_Activity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static void submit(Set_Activity settings, String password, String again) {
        ((EditText) settings.findViewById(R.id.edit_npassword1)).setText(password);
        ((EditText) settings.findViewById(R.id.edit_npassword2)).setText(again);
        settings.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> settings.loadingDialog == null);
    }

    private static boolean logsIn(String username, String password) {
        Login_activity login = Robolectric.buildActivity(Login_activity.class).setup().get();
        // Waiting before the click as well as after it means any dialog opened while the screen
        // starts has closed first, so the wait after the click covers only the login request.
        waitUntil(() -> login.loadingDialog == null);
        ((EditText) login.findViewById(R.id.txt_username)).setText(username);
        ((EditText) login.findViewById(R.id.txt_password)).setText(password);
        login.findViewById(R.id.submit).performClick();
        waitUntil(() -> login.loadingDialog == null);
        Intent next = shadowOf(login).getNextStartedActivity();
        // A failed login counts as false whether it starts nothing (null) or starts some screen
        // other than MainActivity.
        return next != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
    }

    @Test
    public void theNewPasswordLogsInAndTheOldOneNoLonger() {
        Set_Activity settings = openSettings("张明", "13800000001", "U001", "1");
        submit(settings, "茶园2027", "茶园2027");
        assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
        assertTrue(logsIn("zhangming", "茶园2027"));
        assertFalse(logsIn("zhangming", "wfbf2014"));
    }

    @Test
    public void aBFtype2HelperIsFoundByPhone() {
        submit(openSettings("李艳", "13800000002", "U002", "2"), "jiumen6", "jiumen6");
        assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(logsIn("liyan", "jiumen6"));
    }

    @Test
    public void anEmptyOrMismatchedPasswordIsAskedForAgain() {
        Set_Activity settings = openSettings("张明", "13800000001", "U001", "1");
        // The first entry is only spaces and must get the empty-password message, so blanks count
        // as empty.
        submit(settings, "  ", "");
        assertEquals("请输入新密码!", shownMessage());
        submit(settings, "abc123", "abc124");
        assertEquals("两次输入的密码输入不一致!", shownMessage());
        assertFalse(settings.isFinishing());
        // The screen is still open and the old password still logs in, so neither rejected submit
        // changed the password.
        assertTrue(logsIn("zhangming", "wfbf2014"));
    }

    @Test
    public void theServiceErrorIsShownAndTheScreenStaysAsItDoesWithoutAnAnswer() throws Exception {
        loggedInAs("王强", "13700000000", "U404", "县扶贫办", "1");
        Set_Activity settings = Robolectric.buildActivity(Set_Activity.class, new Intent().putExtra("BFtype", "1")).setup().get();
        submit(settings, "abc123", "abc123");
        assertEquals("用户不存在", shownMessage());
        assertFalse(settings.isFinishing());

        // Repointing the static update URL means the second submit gets no answer at all, and the
        // screen must still stay open.
        ApiUrls.updatePwdUrl = StandInService.nowhere() + "service.asmx/updatePwd?ID=";
        submit(settings, "abc123", "abc123");
        assertFalse(settings.isFinishing());
    }
}

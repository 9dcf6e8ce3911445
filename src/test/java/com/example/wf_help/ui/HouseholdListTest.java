/*
 * Robolectric tests of MainActivity's household list. Each test logs a helper in through the
 * StandInService rule, builds the activity and waits until its loadingDialog is cleared before
 * reading rows. Rows are drawn straight from the list adapter with getView, so each check sees the
 * text and state image the adapter would produce for one record. The package-visible helpers
 * openList, listController and row are reused by HouseholdTest and NoticeTest to reach the list
 * the same way. Tests that change records in main.items or scroll the list then idle the main
 * looper so posted work has run before they assert.
 */
package com.example.wf_help.ui;

import static com.example.wf_help.StandInService.loggedInAs;
import static com.example.wf_help.StandInService.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.wf_help.R;
import com.example.wf_help.StandInService;
import com.example.wf_help.model.BangfuRecord;

import java.time.LocalDate;
import java.time.Year;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HouseholdListTest {

    @Rule
    public final StandInService standIn = new StandInService();

    /**
     * Returns only the activity. Use listController when the test must drive the lifecycle later,
     * for example to destroy the activity.
     */
    static MainActivity openList(String name, String phone, String id, String bfType) {
        return listController(name, phone, id, bfType).get();
    }

    static ActivityController<MainActivity> listController(String name, String phone, String id, String bfType) {
        // The login has to be stored before the activity is built, because setup() runs create,
        // start and resume in one call.
        loggedInAs(name, phone, id, "五峰县扶贫办", bfType);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // waitUntil polls until the list load clears loadingDialog. Reading the adapter earlier
        // could see an empty list.
        waitUntil(() -> controller.get().loadingDialog == null);
        return controller;
    }

    static View row(MainActivity main, int position) {
        ListView list = main.findViewById(R.id.List1);
        // Passing null as convertView makes the adapter inflate a fresh row on every call, so no
        // check sees text left behind by another.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int stateColour(View row) {
        // Robolectric records which resource a drawable was created from. The state colour is
        // therefore compared as a drawable resource id (red, yellow or green), not as pixels.
        return shadowOf(((ImageView) row.findViewById(R.id.Img1)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachHouseholdOfTheHelperIsListed() {
        // A BFtype "1" helper whose list holds five households.
        MainActivity main = openList("张明", "13800000001", "U001", "1");
        assertEquals(5, ((ListView) main.findViewById(R.id.List1)).getAdapter().getCount());
        View row = row(main, 0);
        assertEquals("五峰镇石梁司村3组&4组", text(row, R.id.txt_dz));
        assertEquals("户主姓名: 王大山", text(row, R.id.txt_name));
        assertEquals("联系方式: 13900000011", text(row, R.id.txt_tel));
        assertEquals("家庭人数: 4", text(row, R.id.txt_num));
        assertEquals("人均收入: 2300", text(row, R.id.txt_money));
        // The male label ends in a space and the female one checked below does not. Both are
        // matched exactly.
        assertEquals("性        别: 男 ", text(row, R.id.txt_sex));
        // The age comes from the birth year alone, so the expected text is recomputed from
        // Year.now() and stays right in any year.
        assertEquals("年        龄: " + (Year.now().getValue() - 1962), text(row, R.id.txt_old));
        assertEquals("网格员: 周小红", text(row, R.id.txt_ggname));
        assertEquals("格格电话: 13900000101", text(row, R.id.txt_ggtel));
        // The first record's last visit is 100 days back, past the overdue bound, so it shows 已经超期
        // in red.
        assertEquals(LocalDate.now().minusDays(100).toString(), text(row, R.id.txt_riqi));
        assertEquals("已经超期", text(row, R.id.txt_state));
        assertEquals(R.drawable.red, stateColour(row));
        assertEquals("性        别: 女", text(row(main, 1), R.id.txt_sex));
        // Row 4 has no phone number, and its label is still shown with nothing after the colon.
        assertEquals("联系方式: ", text(row(main, 4), R.id.txt_tel));
        // For a BFtype "1" helper the returns button is shown; NoticeTest uses it to open the
        // notices.
        assertEquals(View.VISIBLE, main.findViewById(R.id.returns).getVisibility());
    }

    @Test
    public void theStateFollowsTheDaysSinceTheLastVisit() {
        MainActivity main = openList("张明", "13800000001", "U001", "1");
        // The values sit on both sides of each bound. 91 days is overdue, 90 and 75 are nearly
        // due, and 74 is normal, so the thresholds fall between 90/91 and 74/75.
        int[] days = {91, 90, 75, 74};
        String[] states = {"已经超期", "即将超期", "即将超期", "帮扶正常"};
        int[] colours = {R.drawable.red, R.drawable.yellow, R.drawable.yellow, R.drawable.green};
        for (int i = 0; i < days.length; i++) {
            ((BangfuRecord) main.items.get(i)).lastVisitDate = LocalDate.now().minusDays(days[i]).toString();
            View row = row(main, i);
            assertEquals(days[i] + " days", states[i], text(row, R.id.txt_state));
            assertEquals(days[i] + " days", colours[i], stateColour(row));
        }

        BangfuRecord undated = (BangfuRecord) main.items.get(4);
        undated.lastVisitDate = "";
        undated.birthDate = "";
        ListView list = main.findViewById(R.id.List1);
        // Row 0 is passed as convertView to check that a reused view has its state and age reset
        // rather than keeping row 0's text.
        View reused = list.getAdapter().getView(4, row(main, 0), list);
        // An empty visit date gives an empty state, and an empty birth date leaves the age label
        // with no number.
        assertEquals("", text(reused, R.id.txt_state));
        assertEquals("年        龄: ", text(reused, R.id.txt_old));
    }

    @Test
    public void aBFtype2HelperHasNoNoticesButOpensTheSettings() {
        MainActivity main = openList("李艳", "13800000002", "U002", "2");
        assertEquals(2, main.items.size());
        // For BFtype "2" the returns button is gone, so there is no way into the notices.
        assertEquals(View.GONE, main.findViewById(R.id.returns).getVisibility());
        main.findViewById(R.id.btn_set).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Set_Activity.class.getName(), settings.getComponent().getClassName());
        // The helper's BFtype is forwarded to Set_Activity as the "BFtype" extra.
        assertEquals("2", settings.getStringExtra("BFtype"));
    }

    @Test
    public void scrollingToTheEndReloadsOnlyAFullPage() {
        ActivityController<MainActivity> controller = listController("张明", "13800000001", "U001", "1");
        MainActivity full = controller.get();
        ((ListView) full.findViewById(R.id.List1)).setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        // With a full page of five, reaching the end asks for another page: page rises and
        // loadingDialog is shown.
        assertTrue(full.page > 1);
        assertNotNull(full.loadingDialog);
        // the same five come back and the end is still in view, so it would go on reloading
        controller.pause().stop().destroy();

        // Two households are fewer than a full page, so reaching the end must not load more, and
        // page stays 1.
        MainActivity partial = openList("李艳", "13800000002", "U002", "2");
        ((ListView) partial.findViewById(R.id.List1)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, partial.page);
    }

    @Test
    public void backOnceWarnsAndTheExitIsDisarmedAfterTwoSeconds() {
        MainActivity main = openList("张明", "13800000001", "U001", "1");
        // The first back press shows a toast and sets the static exitPressed flag instead of
        // finishing.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(MainActivity.exitPressed);
        // idleFor advances the looper clock by two seconds and runs the delayed task that clears
        // the flag. The activity is still not finishing afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertFalse(MainActivity.exitPressed);
        assertFalse(main.isFinishing());
    }
}

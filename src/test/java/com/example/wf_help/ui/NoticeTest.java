/*
 * Robolectric tests of the notice list, Tzxx_Activity, and of a single notice, Gonggao_activity,
 * reached through MainActivity's returns button for a BFtype "1" helper. Notices arrive ten to a
 * page. Scrolling to the end of a full page appends the next one, while a short page triggers no
 * further loading. Each screen is built from the intent the previous one started and is read once
 * its loadingDialog clears.
 */
package com.example.wf_help.ui;

import static com.example.wf_help.StandInService.waitUntil;
import static com.example.wf_help.ui.HouseholdListTest.openList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.wf_help.R;
import com.example.wf_help.StandInService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    @Rule
    public final StandInService standIn = new StandInService();

    private static Tzxx_Activity openNotices() {
        MainActivity main = openList("张明", "13800000001", "U001", "1");
        main.findViewById(R.id.returns).performClick();
        Tzxx_Activity notices = Robolectric.buildActivity(Tzxx_Activity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitUntil(() -> notices.loadingDialog == null);
        return notices;
    }

    private static String title(ListView list, int position) {
        // A null convertView makes the adapter inflate a fresh row each time, so each title is
        // read from a clean view.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void aNoticeIsOpenedFromTheListAndShownAsHtml() {
        Tzxx_Activity notices = openNotices();
        ListView list = notices.findViewById(R.id.List1);
        // The first page holds ten notices.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("关于召开帮扶工作推进会的通知", title(list, 0));
        assertEquals("春季茶园管理&病虫害防治要点", title(list, 1));
        assertEquals("茶叶种植技术培训通知", title(list, 9));

        // Clicking row 0 starts Gonggao_activity for that notice, which shows its body HTML in the
        // activity_site WebView.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Gonggao_activity notice = Robolectric.buildActivity(Gonggao_activity.class, shadowOf(notices).getNextStartedActivity()).setup().get();
        waitUntil(() -> notice.loadingDialog == null);
        assertEquals("<p>时间：本周五上午九点</p><p>地点：县政府二楼会议室</p>",
                shadowOf((WebView) notice.findViewById(R.id.activity_site)).getLastLoadDataWithBaseURL().data);
        // The returns button finishes each screen in turn.
        notice.findViewById(R.id.returns).performClick();
        assertTrue(notice.isFinishing());
        notices.findViewById(R.id.returns).performClick();
        assertTrue(notices.isFinishing());
    }

    @Test
    public void theEndOfAFullPageAppendsTheNextTen() {
        Tzxx_Activity notices = openNotices();
        ListView list = notices.findViewById(R.id.List1);
        // Position 9 is the end of a full first page. idle() runs the scroll handler, which asks
        // for the next page.
        list.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> notices.loadingDialog == null);
        // The next page holds two notices, appended after the first ten: 10 + 2 = 12, with the
        // first title unchanged.
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("关于召开帮扶工作推进会的通知", title(list, 0));
        assertEquals("关于开展精准扶贫建档立卡工作的通知", title(list, 11));

        // A page of two is fewer than ten, so reaching its end starts no load: no dialog appears
        // and pageNum reads 1.
        list.setSelection(11);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(notices.loadingDialog);
        assertEquals(1, notices.pageNum);
    }
}

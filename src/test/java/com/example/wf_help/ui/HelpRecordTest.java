/*
 * Walks the help-record screens against the StandInService. BFDetail_Activity shows a household's
 * log of records, Insert_Activity adds a record, Insert_pic_Activity adds a photo, Show_Activity
 * previews one and DownLoad_Fujian_Activity saves an attachment. The log's ActivityController is
 * kept in a field. leaveFor can then pause and stop the log while another screen is built, and
 * comeBack restarts it and waits for its reload. Each record's attachments sit in twelve container
 * layouts, each holding at most one child whose img_pic view is the thumbnail. Photo helpers come
 * from HouseholdTest and list helpers from HouseholdListTest.
 */
package com.example.wf_help.ui;

import static com.example.wf_help.StandInService.loggedInAs;
import static com.example.wf_help.StandInService.shownMessage;
import static com.example.wf_help.StandInService.waitUntil;
import static com.example.wf_help.ui.HouseholdListTest.openList;
import static com.example.wf_help.ui.HouseholdListTest.row;
import static com.example.wf_help.ui.HouseholdTest.pickFromGallery;
import static com.example.wf_help.ui.HouseholdTest.takePhoto;
import static com.example.wf_help.ui.HouseholdTest.tooBigAPicture;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.wf_help.FakeMediaStore;
import com.example.wf_help.R;
import com.example.wf_help.StandInService;
import com.example.wf_help.bitmapcache.ApiUrls;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpRecordTest {

    /**
     * The twelve attachment containers of one record view, in display order; filledSlots counts
     * them from the front.
     */
    private static final int[] SLOTS = {R.id.lay1, R.id.lay2, R.id.lay3, R.id.lay4, R.id.lay5, R.id.lay6,
            R.id.lay7, R.id.lay8, R.id.lay9, R.id.lay10, R.id.lay11, R.id.lay12};

    @Rule
    public final StandInService standIn = new StandInService();

    private ActivityController<BFDetail_Activity> log;

    @Before
    public void mountStorage() {
        // Downloads in these tests are read back from external storage, and FakeMediaStore is
        // registered again with an empty path list.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FakeMediaStore.register();
    }

    private BFDetail_Activity openLog(Intent intent) {
        log = Robolectric.buildActivity(BFDetail_Activity.class, intent).setup();
        // Opening the log fetches its first page in the background, so the test waits for that
        // fetch's loading dialog to close.
        waitUntil(() -> log.get().loadingDialog == null);
        return log.get();
    }

    private BFDetail_Activity openLogOf(String household) {
        // The log reads the saved login, so it is written first; the household number goes under
        // the JLBH extra.
        loggedInAs("张明", "13800000001", "U001", "五峰县扶贫办", "1");
        return openLog(new Intent().putExtra("JLBH", household));
    }

    private BFDetail_Activity comeBack() {
        // Restart, start and resume replay a return to the log from the screen it opened; the log
        // reloads, so the test waits again.
        log.restart().start().resume();
        waitUntil(() -> log.get().loadingDialog == null);
        return log.get();
    }

    private <T extends Activity> T leaveFor(Class<T> screen, View button) {
        button.performClick();
        // The click only queues an intent. The test pauses and stops the log, as happens when it
        // is covered, and builds the target screen from that intent itself.
        Intent intent = shadowOf(log.get()).getNextStartedActivity();
        log.pause().stop();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static ListView list(Activity log) {
        return log.findViewById(R.id.List1);
    }

    private static View record(Activity log, int position) {
        // Builds a fresh row view from the adapter each time, so the result reflects the adapter's
        // current data.
        return list(log).getAdapter().getView(position, null, list(log));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static ImageView slot(View record, int index) {
        ViewGroup slot = record.findViewById(SLOTS[index]);
        // A slot with no child is empty; otherwise the thumbnail is the img_pic view in its first
        // child, and document attachments show an icon as its background.
        return slot.getChildCount() == 0 ? null : (ImageView) slot.getChildAt(0).findViewById(R.id.img_pic);
    }

    private static int filledSlots(View record) {
        int filled = 0;
        // Example: slots 0 to 2 filled and slot 3 empty gives 3, whatever later slots hold; the
        // count never passes 12.
        while (filled < SLOTS.length && slot(record, filled) != null) {
            filled++;
        }
        return filled;
    }

    @Test
    public void theLogShowsARecordsHelperSituationAndAttachments() {
        // openList logs in with BFtype 1 and opens the household list; clicking the first row
        // opens that household's log.
        MainActivity main = openList("张明", "13800000001", "U001", "1");
        ListView households = main.findViewById(R.id.List1);
        households.performItemClick(row(main, 0), 0, 0);
        BFDetail_Activity screen = openLog(shadowOf(main).getNextStartedActivity());
        // The service answers three records for this household on the first page.
        assertEquals(3, list(screen).getAdapter().getCount());
        View newest = record(screen, 0);
        assertEquals("帮扶人:张明", text(newest, R.id.txt_name));
        assertEquals("联系方式:13800000001", text(newest, R.id.txt_tel));
        // The expected date is computed from today, 100 days back for the newest record.
        assertEquals(LocalDate.now().minusDays(100).toString(), text(newest, R.id.txt_riqi));
        assertEquals("查看茶园补苗情况，讲解施肥技术", text(newest, R.id.txt_bfqk));
        assertEquals(3, filledSlots(newest));
        // A picture attachment carries its full URL as its tag: the service's base URL plus the
        // file name.
        assertEquals(standIn.service.baseUrl() + "p1.jpg", slot(newest, 0).getTag());
        assertEquals(R.drawable.word, shadowOf(slot(newest, 1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ftxt, shadowOf(slot(newest, 2).getBackground()).getCreatedFromResId());
        // The second record has no attachments, so its attachment area is hidden.
        assertEquals(View.GONE, record(screen, 1).findViewById(R.id.la_wcfujianlist).getVisibility());
        // With BFtype 1 the button that opens the new-record form is shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_update).getVisibility());

        // The picture thumbnail opens Show_Activity, which loads the image in the background
        // before its drawable is set.
        Show_Activity preview = leaveFor(Show_Activity.class, slot(newest, 0));
        waitUntil(() -> preview.loadingDialog == null);
        assertNotNull(((ImageView) preview.findViewById(R.id.image_view)).getDrawable());
    }

    @Test
    public void aBFtype2HelperPagesThroughTheLogWithoutAddingToIt() {
        // With BFtype 2 both the add button and each record's btn_deljl are hidden.
        MainActivity main = openList("李艳", "13800000002", "U002", "2");
        row(main, 0).findViewById(R.id.btn_rz).performClick();
        BFDetail_Activity screen = openLog(shadowOf(main).getNextStartedActivity());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_update).getVisibility());
        assertEquals(View.GONE, record(screen, 0).findViewById(R.id.btn_deljl).getVisibility());

        // Selecting position 2 of the three loaded records makes the log ask for the next page.
        // Idling runs the posted work, and the wait lets the request finish.
        list(screen).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> screen.loadingDialog == null);
        // Page two adds a single record, making four.
        assertEquals(4, list(screen).getAdapter().getCount());
        assertEquals("入户调查家庭情况", text(record(screen, 3), R.id.txt_bfqk));

        // Reaching the end again asks for nothing more: no loading dialog opens and page stays at
        // 1.
        list(screen).setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.loadingDialog);
        assertEquals(1, screen.page);
    }

    @Test
    public void aLogWithNoRecordsClosesTheLoadingDialog() {
        // A household the service has no records for; the loading dialog must still close, and the
        // list stays empty.
        BFDetail_Activity screen = openLogOf("H404");
        assertNull(screen.loadingDialog);
        assertEquals(0, list(screen).getAdapter().getCount());
    }

    @Test
    public void aRecordGetsAPhotoFromItsButtonAndTheLogReloads() throws Exception {
        BFDetail_Activity screen = openLogOf("H001");
        // btn_deljl on a record opens Insert_pic_Activity for that record, with the record id
        // under ID and type 1.
        Insert_pic_Activity picture = leaveFor(Insert_pic_Activity.class, record(screen, 1).findViewById(R.id.btn_deljl));
        assertEquals("R002", picture.getIntent().getStringExtra("ID"));
        assertEquals("1", picture.getIntent().getStringExtra("type"));
        takePhoto(picture, "p2.jpg");
        picture.findViewById(R.id.btn_submit).performClick();
        // The screen finishes once its upload is done, so isFinishing is the signal to go back.
        waitUntil(picture::isFinishing);

        // On the reloaded log the same record now shows one attachment.
        View photographed = record(comeBack(), 1);
        assertEquals("送去茶苗五百株", text(photographed, R.id.txt_bfqk));
        assertEquals(1, filledSlots(photographed));
    }

    @Test
    public void aNewRecordIsSavedWithItsPhotosAndDatesTheHousehold() throws Exception {
        BFDetail_Activity screen = openLogOf("H002");
        // The form is prefilled from the saved login and today's date.
        Insert_Activity form = leaveFor(Insert_Activity.class, screen.findViewById(R.id.btn_update));
        assertEquals("张明", text(form, R.id.edit_name));
        assertEquals("13800000001", text(form, R.id.edit_tel));
        assertEquals("五峰县扶贫办", text(form, R.id.edit_danwei));
        assertEquals(LocalDate.now().toString(), text(form, R.id.edit_time));

        LocalDate visit = LocalDate.now().minusDays(3);
        // Focusing the date field opens a DatePickerDialog. Its month is zero-based, hence
        // getMonthValue() - 1.
        form.findViewById(R.id.edit_time).requestFocus();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(visit.getYear(), visit.getMonthValue() - 1, visit.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The regex pads only a one-digit day with a zero, so LocalDate.parse accepts the text;
        // the month part is parsed as written.
        LocalDate written = LocalDate.parse(text(form, R.id.edit_time).replaceAll("-(\\d)$", "-0$1"));
        assertEquals(visit, written);

        ((EditText) form.findViewById(R.id.edit_text)).setText("送去化肥 & 种子 #2");
        takePhoto(form, "p1.jpg");
        pickFromGallery(form, "p3.jpg");
        // imageViews holds the form's photo previews in order, and both of the first two now show
        // a picture.
        assertNotNull(form.imageViews[0].getDrawable());
        assertNotNull(form.imageViews[1].getDrawable());
        form.findViewById(R.id.btn_submit).performClick();
        waitUntil(form::isFinishing);
        assertEquals("上传完毕！", ShadowToast.getTextOfLatestToast());

        View saved = record(comeBack(), 0);
        assertEquals("送去化肥 & 种子 #2", text(saved, R.id.txt_bfqk));
        assertEquals(2, filledSlots(saved));
        // Saving also sets the household's last-visit date, seen in the second row of the
        // household list.
        assertEquals(visit.toString(), text(row(openList("张明", "13800000001", "U001", "1"), 1), R.id.txt_riqi));
    }

    @Test
    public void aRecordThatIsNotSavedStaysAndAPhotoTheServiceRefusesIsReported() throws Exception {
        loggedInAs("张明", "13800000001", "U001", "五峰县扶贫办", "1");
        // Built directly with the household id under ID, without going through the log.
        Insert_Activity form = Robolectric.buildActivity(Insert_Activity.class, new Intent().putExtra("ID", "H002")).setup().get();
        ((EditText) form.findViewById(R.id.edit_text)).setText("探望");
        takePhoto(form, "p1.jpg");
        // The record goes to a port where nothing listens, so the save fails and the form reports
        // it and stays open.
        ApiUrls.insertDetailUrl = StandInService.nowhere() + "service.asmx/Inset_BFJL?id=";
        form.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> form.loadingDialog == null);
        standIn.restoreAddresses();
        assertEquals("保存失败！", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        // With the insert address restored the record saves, but the photo upload address is
        // unreachable, so the form finishes and reports one failed picture.
        ApiUrls.serviceUrl = StandInService.nowhere() + "service.asmx";
        form.findViewById(R.id.btn_submit).performClick();
        waitUntil(form::isFinishing);
        assertEquals("1张图片上传失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFormAsksForEachEmptyFieldInOrderAndForNoNinthPhoto() throws Exception {
        // An empty saved login leaves name, phone and unit blank, and the date field is cleared
        // too, so every field starts empty.
        loggedInAs("", "", "", "", "1");
        Insert_Activity form = Robolectric.buildActivity(Insert_Activity.class, new Intent().putExtra("ID", "H002")).setup().get();
        ((EditText) form.findViewById(R.id.edit_time)).setText("");
        String[][] fields = {{"帮扶情况不能为空!", "探望"}, {"帮扶单位不能为空!", "县扶贫办"}, {"帮扶人姓名不能为空!", "王强"},
                {"帮扶人电话不能为空!", "13700000000"}, {"帮扶日期不能为空!", "2026-12-01"}};
        int[] ids = {R.id.edit_text, R.id.edit_danwei, R.id.edit_name, R.id.edit_tel, R.id.edit_time};
        // Each click is refused with the message for the first empty field, and that field is then
        // filled, which shows the checks run in this order.
        for (int i = 0; i < ids.length; i++) {
            form.findViewById(R.id.btn_submit).performClick();
            assertEquals(fields[i][0], shownMessage());
            ((EditText) form.findViewById(ids[i])).setText(fields[i][1]);
        }

        // The oversized picture is refused with a toast and fills no preview, so the eight photos
        // after it fill imageViews 0 to 7.
        pickFromGallery(form, tooBigAPicture());
        assertEquals("图片太大!", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 8; i++) {
            takePhoto(form, "p2.jpg");
            assertNotNull(form.imageViews[i].getDrawable());
        }
        // A ninth photo is refused with a message.
        form.findViewById(R.id.btn_get_pic).performClick();
        assertEquals("最多只能上传8张图片!", shownMessage());
    }

    @Test
    public void aDocumentIsDownloadedIntoZhiTongChe() throws Exception {
        BFDetail_Activity screen = openLogOf("H001");
        // The second slot of the first record is a document; clicking it opens
        // DownLoad_Fujian_Activity with its file name shown.
        DownLoad_Fujian_Activity download = leaveFor(DownLoad_Fujian_Activity.class, slot(record(screen, 0), 1));
        assertEquals("plan&budget.docx", text(download, R.id.edit_bianhao));
        download.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> download.loadingDialog == null);
        // The saved file is compared byte for byte with the service's copy, at ZhiTongChe under
        // external storage.
        assertEquals("文件已经下载到wfbf/目录下!", shownMessage());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/service/files/plan&budget.docx")),
                Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "ZhiTongChe/plan&budget.docx").toPath()));
    }

    @Test
    public void aStoredFileOrANameOutsideTheFolderIsNotDownloaded() throws Exception {
        // A file already in the folder holding three known bytes, which neither download may
        // overwrite.
        File stored = new File(Environment.getExternalStorageDirectory(), "ZhiTongChe/visit-notes.txt");
        stored.getParentFile().mkdirs();
        Files.write(stored.toPath(), new byte[] {1, 2, 3});
        // visit-notes.txt is already stored, and notes/.. resolves to the folder itself. Both
        // still get the usual message, and the stored bytes are checked after the loop.
        for (String path : new String[] {"visit-notes.txt", "notes/.."}) {
            DownLoad_Fujian_Activity download = Robolectric.buildActivity(DownLoad_Fujian_Activity.class,
                    new Intent().putExtra("File", path)).setup().get();
            download.findViewById(R.id.btn_submit).performClick();
            waitUntil(() -> download.loadingDialog == null);
            assertEquals("文件已经下载到wfbf/目录下!", shownMessage());
        }
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(stored.toPath()));
    }
}

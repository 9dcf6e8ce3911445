/*
 * Robolectric tests of one household's screen, Bangfu_Activity, and the screens it opens to add a
 * plan or a need, upload a picture or preview one. Each test reaches the household the way a user
 * would: openList, a click on the first row's btn_bf, and the started intent fed to a new
 * Bangfu_Activity. The controller held in household lets leaveFor pause and stop it while another
 * screen runs, and lets comeBack restart it. After the restart it reloads, and the test reads the
 * updated plan, needs or picture tables. External storage is mounted and FakeMediaStore is
 * registered before each test so the camera and gallery paths work.
 */
package com.example.wf_help.ui;

import static com.example.wf_help.StandInService.shownMessage;
import static com.example.wf_help.StandInService.waitUntil;
import static com.example.wf_help.ui.HouseholdListTest.openList;
import static com.example.wf_help.ui.HouseholdListTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.example.wf_help.FakeMediaStore;
import com.example.wf_help.R;
import com.example.wf_help.StandInService;
import com.example.wf_help.bitmapcache.ApiUrls;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HouseholdTest {

    @Rule
    public final StandInService standIn = new StandInService();

    /**
     * Set by openHousehold and used by leaveFor and comeBack. Tests that build Bangfu_Activity
     * themselves leave it unset.
     */
    private ActivityController<Bangfu_Activity> household;

    @Before
    public void mountStorage() {
        // The camera and gallery helpers write files under the external storage directory, so
        // storage must report as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FakeMediaStore.register();
    }

    /** The first household of the helper's list, opened from its btn_bf. */
    private Bangfu_Activity openHousehold(String name, String phone, String id, String bfType) {
        MainActivity main = openList(name, phone, id, bfType);
        row(main, 0).findViewById(R.id.btn_bf).performClick();
        // Robolectric does not start activities itself, so the intent recorded on MainActivity's
        // shadow is used to build the household screen.
        household = Robolectric.buildActivity(Bangfu_Activity.class, shadowOf(main).getNextStartedActivity()).setup();
        waitUntil(() -> household.get().loadingDialog == null);
        return household.get();
    }

    /** Leaves the household for the screen its button opens, and back again once that closes. */
    private <T extends Activity> T leaveFor(Class<T> screen, int button) {
        household.get().findViewById(button).performClick();
        Intent intent = shadowOf(household.get()).getNextStartedActivity();
        // The household is only paused and stopped, not destroyed, so comeBack can restart the
        // same instance the way Android does once the other screen finishes.
        household.pause().stop();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private Bangfu_Activity comeBack() {
        // restart, start and resume mirror a return to a stopped activity. The household loads
        // again on the way, hence the wait.
        household.restart().start().resume();
        waitUntil(() -> household.get().loadingDialog == null);
        return household.get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String page(Activity activity, int id) {
        // WebView content is set with loadDataWithBaseURL, so the shadow's last such call holds
        // the HTML shown. It is null if nothing was loaded.
        return shadowOf((WebView) activity.findViewById(id)).getLastLoadDataWithBaseURL().data;
    }

    private static String picture(TableLayout table, int row) {
        // Each picture row's img_pic carries its image URL as its tag, and that tag is what the
        // tests compare.
        return (String) table.getChildAt(row).findViewById(R.id.img_pic).getTag();
    }

    @Test
    public void aHouseholdShowsItsFactsPlanNeedsAndPictures() {
        Bangfu_Activity screen = openHousehold("张明", "13800000001", "U001", "1");
        assertEquals("2300元", text(screen, R.id.txt_shouru));
        assertEquals("1", text(screen, R.id.txt_weifang));
        assertEquals("否", text(screen, R.id.txt_shouzai));
        assertEquals("是", text(screen, R.id.txt_caiji));
        assertEquals("否", text(screen, R.id.txt_jibing));
        assertEquals("有", text(screen, R.id.txt_nengli));
        assertEquals("缺技术", text(screen, R.id.txt_zpyy));
        assertEquals("2017年", text(screen, R.id.txt_tpsj));
        assertEquals("开发扶持", text(screen, R.id.txt_type));
        // The plan fills web1 and the needs fill web2, both as HTML fragments.
        assertEquals("<p>发展茶叶种植两亩</p>", page(screen, R.id.web1));
        assertEquals("<p>茶苗500株</p>", page(screen, R.id.web2));
        TableLayout left = screen.findViewById(R.id.tab1);
        TableLayout right = screen.findViewById(R.id.tab2);
        // Each side starts with one picture. The upload tests expect a second row to appear.
        assertEquals(1, left.getChildCount());
        // A picture address is the service base URL plus the file name: p2.jpg on the left, p3.jpg
        // on the right.
        assertEquals(standIn.service.baseUrl() + "p2.jpg", picture(left, 0));
        assertEquals(standIn.service.baseUrl() + "p3.jpg", picture(right, 0));
        // A BFtype "1" helper sees all four add buttons.
        for (int button : new int[] {R.id.btn_addjh, R.id.btn_addxq, R.id.btn_img1, R.id.btn_img2}) {
            assertEquals(View.VISIBLE, screen.findViewById(button).getVisibility());
        }

        // Clicking a picture opens Show_Activity. Once loaded, it must have a drawable set on
        // image_view.
        left.getChildAt(0).findViewById(R.id.img_pic).performClick();
        Show_Activity preview = Robolectric.buildActivity(Show_Activity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        waitUntil(() -> preview.loadingDialog == null);
        assertNotNull(((ImageView) preview.findViewById(R.id.image_view)).getDrawable());
    }

    @Test
    public void aHouseholdWhosePlanDoesNotComeStillOpens() throws Exception {
        MainActivity main = openList("张明", "13800000001", "U001", "1");
        row(main, 0).findViewById(R.id.btn_bf).performClick();
        // invoiceInfoUrl is repointed after the click but before the household is built, so only
        // that request fails. The facts still show, while web1 is never loaded.
        ApiUrls.invoiceInfoUrl = StandInService.nowhere() + "service.asmx/Get_FPXX?jlbh=";
        Bangfu_Activity screen = Robolectric.buildActivity(Bangfu_Activity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitUntil(() -> screen.loadingDialog == null);
        assertEquals("2300元", text(screen, R.id.txt_shouru));
        assertNull(shadowOf((WebView) screen.findViewById(R.id.web1)).getLastLoadDataWithBaseURL());
    }

    @Test
    public void aPlanIsAddedAndTheHouseholdShowsIt() {
        openHousehold("张明", "13800000001", "U001", "1");
        Add_BF_activity add = leaveFor(Add_BF_activity.class, R.id.btn_addjh);
        // The title shows which kind of entry is being added; btn_addjh gives the plan title.
        assertEquals("增加扶贫计划", text(add, R.id.title));
        ((EditText) add.findViewById(R.id.edit_content)).setText(" 申请产业扶持资金 3000 元 ");
        add.findViewById(R.id.btn_submit).performClick();
        // The screen finishes once the post has returned, and its toast reports the outcome.
        waitUntil(add::isFinishing);
        assertEquals("信息发布成功!", ShadowToast.getTextOfLatestToast());
        // comeBack reloads the household, so web1 now holds the added plan.
        assertEquals("<p>发展茶叶种植两亩</p><p>申请产业扶持资金 3000 元", page(comeBack(), R.id.web1));
    }

    @Test
    public void aBFtype2HelperOnlyAddsNeeds() {
        Bangfu_Activity screen = openHousehold("李艳", "13800000002", "U002", "2");
        // BFtype "2" hides the plan and picture buttons, leaving only btn_addxq for needs.
        for (int button : new int[] {R.id.btn_addjh, R.id.btn_img1, R.id.btn_img2}) {
            assertEquals(View.GONE, screen.findViewById(button).getVisibility());
        }
        Add_BF_activity add = leaveFor(Add_BF_activity.class, R.id.btn_addxq);
        assertEquals("增加扶贫需求", text(add, R.id.title));
        ((EditText) add.findViewById(R.id.edit_content)).setText("化肥两百斤");
        add.findViewById(R.id.btn_submit).performClick();
        waitUntil(add::isFinishing);
        // The need lands in web2 the same way a plan lands in web1.
        assertEquals("<p>茶苗500株</p><p>化肥两百斤", page(comeBack(), R.id.web2));
    }

    @Test
    public void anEmptyOrRefusedPlanIsNotPublished() {
        // Add_BF_activity is opened directly with record numbers H999 and P999, which the service
        // refuses.
        Intent unknown = new Intent().putExtra("JLBH", "H999").putExtra("FP_JZFPOID", "P999").putExtra("type", "1");
        Add_BF_activity add = Robolectric.buildActivity(Add_BF_activity.class, unknown).setup().get();
        ((EditText) add.findViewById(R.id.edit_content)).setText("   ");
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("内容不能为空!", shownMessage());
        ((EditText) add.findViewById(R.id.edit_content)).setText("修路");
        add.findViewById(R.id.btn_submit).performClick();
        // A refused post still finishes the screen, with a failure toast.
        waitUntil(add::isFinishing);
        assertEquals("信息发布失败!", ShadowToast.getTextOfLatestToast());
    }

    /** Chooses that option of the 请选择打开方式 dialog and returns the intent it started. */
    private static Intent choose(Activity screen, String option) {
        screen.findViewById(R.id.btn_get_pic).performClick();
        ShadowAlertDialog chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("请选择打开方式", chooser.getTitle().toString());
        // The option is found by its text, so the test does not depend on the order of the dialog
        // items.
        chooser.clickOnItem(Arrays.asList(chooser.getItems()).indexOf(option));
        return shadowOf(screen).getNextStartedActivity();
    }

    /** A photo from the camera: a JPEG where the screen asked, and RESULT_OK. */
    static void takePhoto(Activity screen, String picture) throws Exception {
        Intent camera = choose(screen, "拍摄照片");
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        // Before starting the camera, the screen stores where the photo should be written under
        // takePicCompose/takePicComposeUrl. No camera runs, so the test copies the JPEG to that
        // path.
        String target = screen.getSharedPreferences("takePicCompose", 0).getString("takePicComposeUrl", null);
        Files.copy(Paths.get("stubs/service/files", picture), Paths.get(target), StandardCopyOption.REPLACE_EXISTING);
        // The result carries no data intent; the screen has to read the file it named.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** A picture from the gallery: a JPEG in DCIM/ that the media store knows, and RESULT_OK. */
    static void pickFromGallery(Activity screen, String picture) throws Exception {
        // The copy goes under DCIM on external storage. The File overload then registers that path
        // with FakeMediaStore so the returned URI resolves to it.
        File copy = new File(Environment.getExternalStorageDirectory(), "DCIM/" + picture);
        copy.getParentFile().mkdirs();
        Files.copy(Paths.get("stubs/service/files", picture), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        pickFromGallery(screen, copy);
    }

    static void pickFromGallery(Activity screen, File picture) {
        Intent gallery = choose(screen, "打开相册");
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // FakeMediaStore.add returns a URI for the path, which is handed back as the pick result's
        // data.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(FakeMediaStore.add(picture.getPath())));
    }

    /** A 6 MB picture of the gallery, past the 5 MB that may be uploaded. */
    static File tooBigAPicture() throws Exception {
        File big = new File(Environment.getExternalStorageDirectory(), "DCIM/big.jpg");
        big.getParentFile().mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            // 6 << 20 is 6 × 1,048,576 = 6,291,456 bytes, past the 5 MB limit. setLength only sets
            // the size; the content is not a picture.
            file.setLength(6 << 20);
        }
        return big;
    }

    private Bangfu_Activity upload(Insert_pic_Activity screen) throws Exception {
        // A picture must already be shown in imageView before submitting.
        assertNotNull(screen.imageView.getDrawable());
        screen.findViewById(R.id.btn_submit).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("上传完毕！", ShadowToast.getTextOfLatestToast());
        // Returns the household after it has reloaded, so the caller can count the picture rows.
        return comeBack();
    }

    private static void assertServesAJpeg(String url) throws Exception {
        // Downloads the new picture's URL and checks the JPEG start marker FF D8, showing that the
        // uploaded file is served back.
        try (InputStream in = new URL(url).openStream()) {
            byte[] start = in.readNBytes(2);
            assertEquals(0xFF, start[0] & 0xFF);
            assertEquals(0xD8, start[1] & 0xFF);
        }
    }

    @Test
    public void aPhotoFromTheCameraJoinsTheLeftPictures() throws Exception {
        openHousehold("张明", "13800000001", "U001", "1");
        Insert_pic_Activity screen = leaveFor(Insert_pic_Activity.class, R.id.btn_img1);
        takePhoto(screen, "p1.jpg");
        // With serviceUrl repointed, the first upload fails. The dialog clears, a failure toast is
        // shown, and the screen stays open holding the photo.
        ApiUrls.serviceUrl = StandInService.nowhere() + "service.asmx";
        screen.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> screen.loadingDialog == null);
        // restoreAddresses puts the service address back before upload submits again.
        standIn.restoreAddresses();
        assertEquals("上传失败！", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        TableLayout left = upload(screen).findViewById(R.id.tab1);
        // The uploaded photo becomes the second row of the left table.
        assertEquals(2, left.getChildCount());
        assertServesAJpeg(picture(left, 1));
    }

    @Test
    public void aPictureFromTheGalleryJoinsTheRightPictures() throws Exception {
        openHousehold("张明", "13800000001", "U001", "1");
        Insert_pic_Activity screen = leaveFor(Insert_pic_Activity.class, R.id.btn_img2);
        // The oversized file is refused with a toast and leaves no picture chosen, so submitting
        // asks for one.
        pickFromGallery(screen, tooBigAPicture());
        assertEquals("图片太大!", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择要上传的图片!", shownMessage());
        // p3.jpg is then picked normally, and upload sends it to the right table.
        pickFromGallery(screen, "p3.jpg");

        TableLayout right = upload(screen).findViewById(R.id.tab2);
        assertEquals(2, right.getChildCount());
        assertServesAJpeg(picture(right, 1));
    }
}

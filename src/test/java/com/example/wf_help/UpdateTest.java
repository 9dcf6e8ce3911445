/*
 * Exercises the update check Login_activity runs when it opens. Each test sets the version and
 * file the service's edition map reports, sets the device's network through the
 * ConnectivityManager shadow, builds the screen and waits for the offer dialog. Accepting on Wi-Fi
 * downloads at once, while on a mobile network a second dialog must be confirmed first. Either way
 * the test expects ylbf/Movecar_0.apk under external storage, byte for byte the service's
 * app/wfbf.apk. It also expects an ACTION_VIEW install intent for that file and the update panel
 * showing its finished text. A matching version offers nothing, and with no network only the
 * connection message appears.
 */
package com.example.wf_help;

import static com.example.wf_help.StandInService.shownMessage;
import static com.example.wf_help.StandInService.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.example.wf_help.ui.Login_activity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Rule
    public final StandInService standIn = new StandInService();

    private Login_activity login;

    @Before
    public void mountStorage() {
        // Marks external storage mounted, since the downloaded apk is expected under it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The one network the device has, connected; null for none. */
    private static void network(Integer type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With null, clearAllNetworks plus a null active network leave the device with no network.
        // Otherwise the one CONNECTED network is registered under its type and made active.
        NetworkInfo info = type == null ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(manager).clearAllNetworks();
        if (info != null) {
            shadowOf(manager).setNetworkInfo(type, info);
        }
        shadowOf(manager).setActiveNetworkInfo(info);
    }

    private AlertDialog startOffering(String version) {
        // The version is set before the screen is built, because the check runs as the activity
        // opens.
        standIn.service.edition.put("version", version);
        login = Robolectric.buildActivity(Login_activity.class).setup().get();
        // Both conditions must hold: the check's loading dialog has closed and an AlertDialog, the
        // offer, has been shown.
        waitUntil(() -> login.loadingDialog == null && ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void assertInstallsTheDownloadedApk() throws Exception {
        // The download runs in the background, so the test waits until an activity start is
        // queued. It peeks, so the intent stays for getNextStartedActivity.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent install = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(Environment.getExternalStorageDirectory(), "ylbf/Movecar_0.apk");
        assertEquals(apk.getPath(), install.getData().getPath());
        // Comparing the bytes with the service's file shows the whole body was written, not just
        // that a file was created.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/service/files/app/wfbf.apk")), Files.readAllBytes(apk.toPath()));
        assertEquals(View.VISIBLE, login.findViewById(R.id.rl_update).getVisibility());
        assertEquals("下载完成,马上更新...", ((TextView) login.findViewById(R.id.tv_update_content)).getText().toString());
    }

    @Test
    public void aNewerVersionOnWifiIsDownloadedAndInstalled() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        // The file entry carries a query string; the shared assertions then show that the saved
        // name is still Movecar_0.apk.
        standIn.service.edition.put("file", "app/wfbf.apk?app=wfbf&v=2");
        AlertDialog offer = startOffering("2");
        assertEquals("发现新版本，更新完才可继续使用！", shadowOf(offer).getMessage().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertInstallsTheDownloadedApk();
    }

    @Test
    public void onAMobileNetworkTheDownloadIsConfirmedFirst() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        AlertDialog offer = startOffering("2");
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // On a mobile network the positive click opens a second dialog instead of downloading;
        // waiting for a different latest dialog finds it.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != offer);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(login.getString(R.string.update_tishi), shadowOf(confirm).getTitle().toString());
        assertEquals(login.getString(R.string.update_message), shadowOf(confirm).getMessage().toString());
        assertEquals(login.getString(R.string.soft_update_cancel), confirm.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // Nothing has started before the second confirmation.
        assertNull(shadowOf(login).peekNextStartedActivity());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertInstallsTheDownloadedApk();
    }

    @Test
    public void laterClosesTheOffer() {
        network(ConnectivityManager.TYPE_WIFI);
        AlertDialog offer = startOffering("2");
        // The neutral button only closes the offer, and no install intent follows.
        offer.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitUntil(() -> !offer.isShowing());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void theSameVersionOffersNothing() throws InterruptedException {
        network(ConnectivityManager.TYPE_WIFI);
        login = Robolectric.buildActivity(Login_activity.class).setup().get();
        waitUntil(() -> login.loadingDialog == null);
        // The sleep gives a late reply time to arrive before the test asserts that no dialog was
        // ever shown.
        Thread.sleep(300);
        waitUntil(() -> true);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.VISIBLE, login.findViewById(R.id.submit).getVisibility());
    }

    @Test
    public void withoutANetworkOnlyTheMessageShows() {
        // With no network the message is already shown once setup returns, so the test does not
        // wait, and neither a loading dialog nor an offer appears.
        network(null);
        standIn.service.edition.put("version", "2");
        login = Robolectric.buildActivity(Login_activity.class).setup().get();
        assertEquals("网络连接失败，请检查网络设置!", shownMessage());
        assertNull(login.loadingDialog);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}

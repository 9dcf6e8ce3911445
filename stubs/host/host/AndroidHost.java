/*
 * Stand-in for the Android device that hosts the app: Robolectric plays the device. It starts the
 * wfbf stand-in service (stubs/service), points wfbf.baseUrl at it, asks the package manager for
 * the manifest's launcher activity, starts it as the launcher would, and prints what the first
 * screen shows. See README.md, "Run".
 *
 *   mvn -q test-compile exec:java@app [-Dexec.args=PORT]
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.WfbfStandIn;

public final class AndroidHost {

    public static void main(String[] args) throws IOException {
        WfbfStandIn service = new WfbfStandIn(new File("stubs/service"), args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.setProperty("wfbf.baseUrl", service.baseUrl());
        System.out.println("wfbf stand-in serving " + service.baseUrl());
        Result result = JUnitCore.runClasses(Device.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        service.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static final class Device {

        @Test
        public void launch() throws InterruptedException {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity activity = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
            // let the start-up requests of the screen come back
            for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("screen: " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView(), "  ");
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    System.out.println("dialog:");
                    print(dialog.getWindow().getDecorView(), "  ");
                }
            }
        }

        @SuppressWarnings("unchecked")
        private static Class<? extends Activity> activityClass(Intent launch) {
            try {
                return (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        /** Each visible text view, with its id, its text and its hint. */
        private static void print(View view, String indent) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
                System.out.println(indent + view.getClass().getSimpleName() + id + ": \"" + text.getText() + "\""
                        + (text.getHint() == null ? "" : " (" + text.getHint() + ")"));
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i), indent);
                }
            }
        }
    }
}

/*
 * Checks that the package's launch intent names Login_activity. It then builds that screen from
 * the intent and checks that it shows both input fields as EditTexts and a visible submit button.
 * The StandInService rule loads that class, whose static block sets wfbf.baseUrl before the
 * activity is created.
 */
package com.example.wf_help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;


import com.example.wf_help.ui.Login_activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Rule
    public final StandInService standIn = new StandInService();

    @Test
    public void launcherOpensTheLoginForm() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.example.wf_help");
        assertEquals(Login_activity.class.getName(), launch.getComponent().getClassName());
        // setup takes the activity through create, start, resume and visible, so its views are
        // inflated before they are looked up.
        Activity activity = Robolectric.buildActivity(Login_activity.class, launch).setup().get();
        assertTrue(activity.findViewById(R.id.txt_username) instanceof EditText);
        assertTrue(activity.findViewById(R.id.txt_password) instanceof EditText);
        Button submit = activity.findViewById(R.id.submit);
        assertEquals(View.VISIBLE, submit.getVisibility());
    }
}

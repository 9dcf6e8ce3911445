/*
 * Shows the login screen and checks the network. When the network is available, it starts a
 * ConfigTask and shows a loading dialog; the submit button gets its listener in either case.
 * checkForUpdate passes the latest version and download address to an UpdateChecker, which is also
 * given handler; installApk opens a downloaded package. saveAndEnter commits the user's name,
 * phone, ID, unit and BFtype, each to its own preferences file, then moves on to MainActivity,
 * which reads phone, name and BFtype back from those files.
 */
package com.example.wf_help.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.wf_help.R;
import com.example.wf_help.bitmapcache.ToastUtil;
import com.example.wf_help.bitmapcache.UpdateChecker;
import com.example.wf_help.dialog.LoadingDialog;
import com.example.wf_help.dialog.MessageDialog;
import com.example.wf_help.model.KeyValue;
import com.example.wf_help.net.NetworkUtil;
import com.example.wf_help.task.ConfigTask;
import com.example.wf_help.task.LoginTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Login_activity extends Activity {
    EditText usernameEdit;

    EditText passwordEdit;

    Button submitButton;

    String passwordHash;

    boolean updateNeeded;

    public LoadingDialog loadingDialog;

    TextView updateContent;

    RelativeLayout updateLayout;

    ProgressBar updateProgress;

    LoginTask loginTask;

    public String unit, BFtype;
    /**
     * Raw list; checkForUpdate reads its first element as a KeyValue when loginType is "1".
     */
    public List items;
    public String phone, userId, userName, loginType, savedPhone;
    SharedPreferences namePrefs, phonePrefs, idPrefs, unitPrefs, bfTypePrefs;

    /**
     * Cleared in onCreate when no network is found; the version task and the loading dialog are
     * then skipped.
     */
    boolean networkOk = true;


    private String latestVersion, downloadUrl;
    ConfigTask versionTask;

    public static void showToast(Context context, String message) {
        ToastUtil.show(context, message);
    }

    // 安装下载好的升级包
    static void installApk(Login_activity activity, String path) {
        File file = new File(path);
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
            activity.startActivity(intent);
        }
    }

   boolean loginDone;

    /**
     * Built with this activity; checkForUpdate passes it to UpdateChecker.
     */
    Handler handler = new LoginUpdateHandler(this);

    /**
     * Starts the update check. When loginType is "1", the latest version and its download URL come
     * from the first KeyValue in items (key and value); otherwise the fields already set are used.
     * Either way loginType must be non-null, and items must not be empty when it is "1".
     */
    public final void checkForUpdate() {
        if (loginType.equals("1")) {

            latestVersion = ((KeyValue) items.get(0)).key;
            downloadUrl = ((KeyValue) items.get(0)).value;
        }
        UpdateChecker uCheck = new UpdateChecker(this, handler);
        uCheck.checkUpdate(this.latestVersion, this.downloadUrl);
    }

    public final void saveAndEnter() {
        // Each value goes to its own preferences file under its own key. commit writes
        // synchronously, so the files are current before MainActivity starts and reads phone, name
        // and BFtype.
        SharedPreferences.Editor nameEdit = namePrefs.edit();
        nameEdit.putString("name", userName);
        nameEdit.commit();

        SharedPreferences.Editor phoneEdit = phonePrefs.edit();
        phoneEdit.putString("phone", phone);
        phoneEdit.commit();

        SharedPreferences.Editor idEdit = idPrefs.edit();
        idEdit.putString("ID", userId);
        idEdit.commit();

        SharedPreferences.Editor danweiEdit = unitPrefs.edit();
        danweiEdit.putString("danwei", unit);
        danweiEdit.commit();

        SharedPreferences.Editor bfTypeEdit = bfTypePrefs.edit();
        bfTypeEdit.putString("BFtype", BFtype);
        bfTypeEdit.commit();

        /**
         * 登录成功之后通过Intent进入MainActivity，之后执行finish()方法结束登录页
         */
        Toast.makeText(Login_activity.this, "用户登录成功！", Toast.LENGTH_SHORT).show();
        // finish removes the login screen from the back stack, so pressing back in MainActivity
        // does not return here.
        startActivity(new Intent(this, MainActivity.class));
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag and requestWindowFeature both come before setContentView, which
        // requestWindowFeature requires.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 取消标题
        setContentView(R.layout.activity_splan);
        // The list is created here, so it exists before the version task starts.
        items = new ArrayList();

        namePrefs = getSharedPreferences("name", Context.MODE_PRIVATE);// MODE_PRIVATE 说明该 SharedPreferences 数据只能被本应用程序读、写
        phonePrefs = getSharedPreferences("phone", Context.MODE_PRIVATE);
        savedPhone = phonePrefs.getString("phone", "");
        idPrefs = getSharedPreferences("ID", Context.MODE_PRIVATE);
        unitPrefs = getSharedPreferences("danwei", Context.MODE_PRIVATE);
        bfTypePrefs = getSharedPreferences("BFtype", Context.MODE_PRIVATE);

        passwordEdit = (EditText) findViewById(R.id.txt_password);
        usernameEdit = (EditText) findViewById(R.id.txt_username);

        submitButton = (Button) findViewById(R.id.submit);
        submitButton.setVisibility(View.VISIBLE);

        MessageDialog msg = new MessageDialog(Login_activity.this, "系统提示", "网络连接失败，请检查网络设置!");
        // When no network is available, a message dialog is shown and networkOk is cleared.
        if (NetworkUtil.isNetworkAvailable(Login_activity.this)) {

        } else {
            if (!NetworkUtil.isNetworkAvailable(Login_activity.this)) {
                msg.show();
                networkOk = false;
            }
        }
        if (networkOk) {
            updateContent = (TextView) findViewById(R.id.tv_update_content);
            updateLayout = (RelativeLayout) findViewById(R.id.rl_update);
            updateProgress = (ProgressBar) findViewById(R.id.update_progress1);
            // Download progress is measured out of 100.
            updateProgress.setMax(100);
            versionTask = new ConfigTask(this);
            versionTask.execute(new String[0]);
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
        }
        // The listener is set in both network cases, so the button still responds after the
        // no-network message.
        submitButton.setOnClickListener(new LoginSubmitClickListener(this));
    }

}

/*
 * Drives the app-update flow for Login_activity. checkUpdate stores the server version and
 * download URL, checks connectivity, and starts NetworkCheckRunnable on a new thread; that thread
 * and the dialog listeners post numbered messages to uiHandler, an UpdateHandler that shows
 * dialogs or starts the download. Results for the caller arrive as empty messages on
 * resultHandler: 0 when no newer version exists, 6 when the user postpones or cancels. Static
 * fields hold the download progress that the handler displays.
 */
package com.example.wf_help.bitmapcache;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.wf_help.R;
import com.example.wf_help.ui.Login_activity;

/**
 * 检查服务器的版本信息
 *
 */
public final class UpdateChecker {
	public static String serverVersion;
	public static int progress;
	public static int downloadedSize = 0;
	public static int totalSize = 0;
	public static String savedApkPath = null;
	public static String downloadPath;
	int retries;
	String apkUrl;
	/**
	 * Set by checkUpdate and read by NetworkCheckRunnable; it must parse as a long in
	 * isNewerVersion.
	 */
	String latestVersion;
	String downloadUrl;
	Login_activity activity;

	private boolean autoCheck = true;
	private boolean checking = false;

	// 本地软件版本号
	private int localVersionCode;

	// 下载软件URL
	private String apkDir;

	public static String downloadDir;

	ProgressBar progressBar;
	TextView progressText;

	/**
	 * Supplied by the caller and only sent empty messages, with what 0 or 6.
	 */
	Handler resultHandler;

	public UpdateChecker(Login_activity activity,Handler resultHandler) {
		this.activity=activity;
		this.resultHandler = resultHandler;
	}

	//检查是否有网络连接
	private static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	//显示更新对话框
	public final void showUpdateDialog() {
		// The positive button checks the network type before downloading; the neutral button
		// defers through LaterUpdateListener.
		Dialog dialog = new AlertDialog.Builder(activity)
				.setTitle("软件更新")
				.setMessage("发现新版本，更新完才可继续使用！")
				.setPositiveButton("确定",new UpdateConfirmListener(this))
				.setNeutralButton("稍后更新", new LaterUpdateListener(this))
				.create();
		dialog.show();
	}

	//检查网络后在新线程中比较版本号
	public final void checkUpdate(String version,String downloadurl) {
		this.downloadUrl=downloadurl;
		this.latestVersion=version;
		// When offline, only a notice is shown and no version comparison runs, so resultHandler
		// receives no message in this case.
		if (!isNetworkAvailable(activity)) { // 没有网络连接
			Dialog dialog = new AlertDialog.Builder(activity)
			.setTitle("提示").setMessage("网络不可用!")
			.setPositiveButton("确定",new DismissListener(this))
			.create();
			dialog.show();
			return;
		} else {
			new Thread(new NetworkCheckRunnable(this)).start();//开启新线程
		}
	}

	//判断是否有更新
	public final boolean isNewerVersion(String latestVersion) {
		localVersionCode = CacheUtils.getVersionCode(activity);// 本地软件包的版本
		apkDir=ApiUrls.baseUrl+"/app/";
		// Long.valueOf throws NumberFormatException for a null or non-numeric version. Example:
		// latest "12" against local 12 returns false, while "13" returns true.
		if (Long.valueOf(latestVersion) <= localVersionCode) {
			return false;
		} else {
			return true;
		}
	}



	/**
	 * Asks before downloading over mobile data: confirm posts 4 to start the download, and cancel
	 * posts 5.
	 */
	protected void showUpdateConfirm(){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);  
		builder.setTitle(R.string.update_tishi);
		builder.setMessage(R.string.update_message);
		builder.setPositiveButton(R.string.config,new ConfigUpdateListener(this));  
		builder.setNegativeButton(R.string.soft_update_cancel,new UpdateCancelListener(this));  
		builder.create().show();

	}
	/**
	 * Initialized with the other fields, so the Handler binds to the looper of the thread
	 * constructing UpdateChecker, and posts from the worker thread are handled there.
	 */
	Handler uiHandler = new UpdateHandler(this);

}

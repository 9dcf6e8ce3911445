/*
 * Downloads the update package from the checker's downloadUrl onto external storage on a
 * background thread. Progress is written into UpdateChecker's static fields, and the checker's
 * resultHandler is signalled: message 3 after each chunk, 4 when the file is complete, and 0 when
 * any exception other than a malformed URL stops the download.
 */
package com.example.wf_help.bitmapcache;

import android.os.Environment;

import com.example.wf_help.ui.Login_activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class ApkDownloadThread extends Thread

{

	final UpdateChecker manager;

	ApkDownloadThread(UpdateChecker manager) {
		super();
		this.manager = manager;
	}

	@Override
	public final void run() {
		FileOutputStream fos = null;
		InputStream is = null;
		try {
			// 判断SD卡是否存在
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				UpdateChecker.downloadDir = Environment.getExternalStorageDirectory() + "/ylbf";
				// The name embeds the checker's retries count, so each attempt writes a separately
				// named file; an existing file of that name is deleted first.
				String fileName = "Movecar_" + manager.retries + ".apk";// 文件名称
				UpdateChecker.savedApkPath = UpdateChecker.downloadDir + "/" + fileName;// 文件的保存路径
				File file = new File(UpdateChecker.downloadDir, fileName);
				if (file.exists()) {
					file.delete();
				}
				// 网络地址
				manager.apkUrl = manager.downloadUrl;
				// 下载
				HttpURLConnection conn = (HttpURLConnection) new URL(manager.apkUrl)
						.openConnection();
				conn.connect();
				UpdateChecker.totalSize = conn.getContentLength();
				is = conn.getInputStream();
				// 下载
				File appDir = new File(UpdateChecker.downloadDir);
				if (!appDir.exists()) {
					appDir.mkdir();
				}
				File newApkFile = new File(UpdateChecker.downloadDir, fileName);
				UpdateChecker.downloadPath = UpdateChecker.downloadDir + "/" + fileName;
				fos = new FileOutputStream(newApkFile);// 保存
				byte[] buf = new byte[1024];
				int count;
				while (true) {
					count = is.read(buf);
					if (count <= 0) {
						break;
					}
					UpdateChecker.downloadedSize += count;
					// Percentage of the reported content length, e.g. 512000 of 2048000 bytes
					// gives 25.
					UpdateChecker.progress = (int) (((float) UpdateChecker.downloadedSize / UpdateChecker.totalSize) * 100);
					manager.resultHandler.sendEmptyMessage(3);
					fos.write(buf, 0, count);
				}
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// 下载完成
				manager.resultHandler.sendEmptyMessage(4);
			}
		} catch (MalformedURLException e1) {
			// A malformed URL only shows a toast; resultHandler gets no message.
			Login_activity.showToast(manager.activity, "网络地址有误！");
			e1.printStackTrace();
		} catch (Exception e) {
			manager.resultHandler.sendEmptyMessage(0);
			e.printStackTrace();
		} finally {
			// Closing again here covers streams left open when an exception skips the closes
			// above.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}

/*
 * Downloads an attachment from the base URL plus a remote path into a ZhiTongChe folder on
 * external storage, unless that file is already there. The file name is checked to resolve inside
 * that folder before anything is written, and the activity is told the download is done in every
 * case.
 */
package com.example.wf_help.task;

import android.os.AsyncTask;

import com.example.wf_help.bitmapcache.ApiUrls;
import com.example.wf_help.bitmapcache.FileHelper;
import com.example.wf_help.bitmapcache.StorageHelper;
import com.example.wf_help.ui.DownLoad_Fujian_Activity;

import java.io.File;
import java.io.IOException;

public final class DownloadFujianTask extends AsyncTask {
	DownLoad_Fujian_Activity activity;

	FileHelper fileHelper = new FileHelper();

	String fileName;

	String remotePath;

	public DownloadFujianTask(DownLoad_Fujian_Activity activity,
			String fileName, String remotePath) {
		this.remotePath = remotePath;
		this.fileName = fileName;
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		String url = ApiUrls.baseUrl + remotePath;
		String name = this.fileName;
		StorageHelper storageHelper = new StorageHelper();
		// The file name comes straight from the caller, so it may contain path parts such as
		// "../".
		String path = "ZhiTongChe/" + name;
		// A name that resolves outside the folder returns at once, without creating the folder or
		// writing anything.
		if (!isInsideDir(new File(storageHelper.sdCardRoot + "ZhiTongChe/"),
				new File(storageHelper.sdCardRoot + path))) {
			return null;
		}
		// only download when the file is not stored yet
		if (!new File(storageHelper.sdCardRoot + path).exists()) {
			// mkdir creates only this last directory level.
			new File(storageHelper.sdCardRoot + "ZhiTongChe/").mkdir();
			storageHelper.writeToSd("ZhiTongChe/", name,
					FileHelper.getInputStreamFromUrl(url));
		}
		return null;
	}

	private static boolean isInsideDir(File dir, File file) {
		try {
			// The trailing separator makes a sibling such as ".../ZhiTongChe2/x" fail the prefix
			// test, even though its path text starts with ".../ZhiTongChe".
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			// A path that cannot be resolved counts as outside.
			return false;
		}
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Runs after a skipped, rejected or completed download alike.
		activity.showDownloadDone();
	}
}

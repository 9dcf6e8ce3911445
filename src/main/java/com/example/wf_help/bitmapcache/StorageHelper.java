/*
 * Copies an InputStream into a file under the external storage root in 4096-byte chunks and closes
 * both streams when done. On an IOException it prints the trace and deletes the partly written
 * file. dir and fileName are joined to sdCardRoot exactly as given, so dir needs its own trailing
 * slash. A folder that does not exist makes FileOutputStream throw, which ends in the same catch
 * branch.
 */
package com.example.wf_help.bitmapcache;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StorageHelper {

	// 外部存储根目录，以"/"结尾
	public String sdCardRoot = Environment.getExternalStorageDirectory() + "/";

	/**
	 * Writes the stream to sdCardRoot + dir + fileName and closes it. Nothing is written for a null
	 * stream, and a file that fails halfway is deleted.
	 */
	public final void writeToSd(String dir, String fileName, InputStream input) {
		if (input == null) {
			return;
		}
		File file = new File(sdCardRoot + dir + fileName);
		try {
			FileOutputStream output = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[4096];
				int count;
				while ((count = input.read(buffer)) != -1) {
					output.write(buffer, 0, count);
				}
			} finally {
				output.close();
				input.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			file.delete();
		}
	}
}

/*
 * Helpers that pull the extension or the last path segment out of file names and URLs.
 */
package com.example.wf_help.bitmapcache;

public final class StringUtil {
	/**
	 * 获取文件扩展名称。
	 * 
	 * @return 后缀名。
	 */
	public static String getFileExtension(String filename) {
		if (filename != null && filename.length() > 0) {
			int i = filename.lastIndexOf('.');

			// Needs a dot that is not the last character: "a.png" gives "png", while "a." or "abc"
			// give an empty string.
			if (i >= 0 && i < filename.length() - 1) {
				return filename.substring(i + 1);
			}
		}
		return "";
	}
	public static String getFileName(String imageUrl){
		String[] names = imageUrl.split("/");
		// String.split drops trailing empty parts, so "img/x.jpg" gives "x.jpg" and "img/x/" gives
		// "x".
		return names[names.length - 1];
	}
}

/*
 * Opens a connection to a URL, casts it to HttpURLConnection and hands back its body stream. Any
 * IOException is turned into a printed stack trace and a null return.
 */
package com.example.wf_help.bitmapcache;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class FileHelper {

	/**
	 * Opens the body of an http(s) URL; null when it cannot be had.
	 */
	public static InputStream getInputStreamFromUrl(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			return conn.getInputStream();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}

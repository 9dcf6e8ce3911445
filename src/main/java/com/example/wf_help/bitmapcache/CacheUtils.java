/*
 * Static helpers for the cache: file locations, bitmap byte size, byte-prefix checks, UTF-16 key
 * encoding and a table-driven 64-bit CRC whose table is filled once in the static block, plus
 * version lookup and JPEG-to-Base64 encoding.
 */
package com.example.wf_help.bitmapcache;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public final class CacheUtils {
	
	private static long[] crcTable = new long[256];

	public static File getCacheFile(Context context, String fileName) {
		File file;
		String path;
		// With mounted external storage the file goes under Android/data/<package>/cache there,
		// otherwise into the internal cache directory; no directories are created.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			path = File.separator + "Android" + File.separator + "data"
					+ File.separator + context.getPackageName() + File.separator
					+ "cache" + File.separator;
			file = Environment.getExternalStorageDirectory();
			path = new File(file.getPath() + path).getPath();
		} else {
			file = context.getCacheDir();
			path = file.getPath();
		}
		return new File(path + File.separator + fileName);
	}

	/**
	 * 取得Bitmap的字节数
	 */
	public static int getBitmapByteCount(Bitmap bitmap) {
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	public static int getVersionCode(Context context) {
		// Stays 0 when the package lookup fails.
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public static boolean startsWith(byte[] arr1, byte[] arr2) {
		// True when arr1 is a prefix of arr2, including when arr1 is empty; an arr1 longer than
		// arr2 always gives false.
		int length = arr1.length;
		if (arr2.length >= length) {
			for (int i = 0; i < length; i++) {
				if (arr1[i] != arr2[i]) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	public static byte[] toUtf16Bytes(String str) {
		byte[] bytes = new byte[str.length() * 2];
		int i = 0;
		for (char c : str.toCharArray()) {
			// Low byte first, two bytes per char: 'A' becomes 0x41 0x00.
			bytes[i++] = (byte) (c & 0xFF);
			bytes[i++] = (byte) (c >> 8);
		}
		return bytes;
	}

	public static final long crc64(byte[] data) {
		long crc = 0xffffffffffffffffL;
		for (byte b : data) {
			// Indexes the table by the low byte of crc xor the data byte, then folds in crc
			// shifted right by 8.
			crc = crcTable[((int) crc ^ b) & 0xff] ^ (crc >> 8);
		}
		return crc;
	}

	public static String encodeToBase64(Bitmap bitmap, int quality) {
		// Stays null if an IOException is thrown.
		String base64 = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			byte[] bytes = baos.toByteArray();
			base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
			baos.flush();
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return base64;
	}

	static {
		for (int i = 0; i < 0x100; i++) {
			long crc = i;
			// Each entry is its index run through eight shift-and-xor steps against the constant.
			for (int j = 0; j < 8; j++) {
				boolean bit = ((int) crc & 1) != 0;
				crc >>= 1;
				if (bit) {
					crc = crc ^ -7661587058870466123L;
				}
			}
			crcTable[i] = crc;
		}
	}

}

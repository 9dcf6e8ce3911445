/*
 * Decodes image bytes in two passes, first reading only the dimensions to choose a sample factor,
 * then decoding at that reduced size.
 */
package com.example.wf_help.bitmapcache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDecoder {

	private static int calculateInSampleSize(BitmapFactory.Options opt,
			int reqWidth, int reqHeight) {
		final int picHeight = opt.outHeight;
		final int picWidth = opt.outWidth;
		int size = 1;
		if (picHeight > reqHeight || picWidth > reqWidth) {
			// Divides the smaller side by its requested size, then raises the factor until the
			// pixel count is at most twice the requested area; e.g. 2000x1000 for 500x250 gives
			// round(1000/250)=4, and 2000000/16=125000 is within 250000.
			if (picWidth > picHeight) {
				size = Math.round((float) picHeight / reqHeight);
			} else {
				size = Math.round((float) picWidth / reqWidth);
			}
			float totalPixels = picHeight * picWidth;
			final float totalReqPixelsCap = reqWidth * reqHeight * 2;
			while (totalPixels / (size * size) > totalReqPixelsCap) {
				size++;
			}
		}
		return size;
	}

	public static Bitmap decodeSampledBitmap(byte[] data, int offset,
			int length, int reqWidth, int reqHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		opts.inPurgeable = true;
		BitmapFactory.decodeByteArray(data, offset, length, opts);
		opts.inSampleSize = calculateInSampleSize(opts, reqWidth, reqHeight);
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, offset, length, opts);
	}

}

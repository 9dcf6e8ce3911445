/*
 * A SizeLimitedCache that charges each entry its row bytes times height against maxSize; a value
 * that is not a Bitmap fails the cast in sizeOf.
 */
package com.example.wf_help.bitmapcache;

import android.graphics.Bitmap;

final class BitmapSizeCache extends SizeLimitedCache {

	final BitmapCache memoryCache;

	BitmapSizeCache(BitmapCache memoryCache, int maxSize) {
		super(maxSize);
		this.memoryCache = memoryCache;
	}

	/**
	 * Measure item size in bytes rather than units which is more practical for
	 * a bitmap cache
	 */
	@Override
	protected final int sizeOf(Object value) {
		return CacheUtils.getBitmapByteCount((Bitmap) value);
	}

}

/*
 * Supplies the per-entry size for SoftBitmapCache's store of SoftReference values.
 */
package com.example.wf_help.bitmapcache;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

final class SoftReferenceCacheMap extends SizeLimitedCache {
	final SoftBitmapCache owner;
	SoftReferenceCacheMap(SoftBitmapCache owner, int maxSize)
	{
		super(maxSize);
		this.owner = owner;
	}

	@Override
	protected final int sizeOf(final Object value) {
		final SoftReference<?> ref = (SoftReference<?>) value;
		final Bitmap bitmap = ref == null ? null : (Bitmap) ref.get();
		// A null or already cleared reference weighs 1; otherwise the weight is the bitmap's byte
		// count from CacheUtils.getBitmapByteCount.
		return bitmap == null ? 1 : CacheUtils.getBitmapByteCount(bitmap);
	}
}

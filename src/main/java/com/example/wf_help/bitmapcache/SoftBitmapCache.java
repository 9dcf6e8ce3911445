/*
 * Bitmap cache whose values are wrapped in SoftReference, so the garbage collector may clear them
 * under memory pressure; the references are stored in a SoftReferenceCacheMap keyed by URL.
 */
package com.example.wf_help.bitmapcache;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

public final class SoftBitmapCache implements MemoryCache {

	private final SizeLimitedCache cache;

	public SoftBitmapCache(int maxSize) {
		cache = new SoftReferenceCacheMap(this, maxSize);
	}

	@Override
	public final Bitmap get(final String url) {

		final SoftReference<?> ref = (SoftReference<?>) cache.get(url);
		// A missing key and a cleared reference both yield null, so callers must treat null as a
		// miss.
		return ref != null ? (Bitmap) ref.get() : null;
	}

	@Override
	public final void put(final String url, final Bitmap bitmap) {
		cache.put(url, new SoftReference<Bitmap>(bitmap));
	}
}

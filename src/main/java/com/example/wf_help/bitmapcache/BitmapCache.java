/*
 * Implements MemoryCache by keeping bitmaps directly in a BitmapSizeCache keyed by URL, with get
 * casting each stored value back to Bitmap.
 */
package com.example.wf_help.bitmapcache;

import android.graphics.Bitmap;

public final class BitmapCache implements MemoryCache{
	
	private final SizeLimitedCache cache;
	
	public BitmapCache(int maxSize){
		cache = new BitmapSizeCache(this, maxSize);
	}
	
	@Override
	public final Bitmap get(final String url) {
		return (Bitmap) cache.get(url);
	}

	@Override
	public final void put(final String url, final Bitmap bitmap) {
		cache.put(url, bitmap);		
	}
}

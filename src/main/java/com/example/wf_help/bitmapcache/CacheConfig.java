/*
 * Holds cache settings that ImageCache reads once in its constructor, so changes made afterwards
 * do not affect an existing cache.
 */
package com.example.wf_help.bitmapcache;

import android.app.ActivityManager;
import android.content.Context;

import java.io.File;

public final class CacheConfig {

	// 8MB
	public int memCacheSize = 8388608;
	// 50MB
	public int diskCacheSize = 52428800;
	public int diskCacheEntries = 10000;

	public boolean useMemCache = true;
	public boolean useDiskCache = true;
	public boolean useWeakRefs = true;

	public File diskDir;

	public CacheConfig(String cacheRoot) {
		diskDir = new File(cacheRoot);
	}
	
	public final void setMemCacheSizePercent(Context context, float percent) {
		if (percent < 0.05f || percent > 0.8f) {
			throw new IllegalArgumentException(
					"setMemCacheSizePercent - percent must be "
							+ "between 0.05 and 0.8 (inclusive)");
		}
		// The percent times the memory class in megabytes, computed in float so the int multiply
		// cannot overflow; e.g. 0.25 of 64 gives 16777216 bytes.
		memCacheSize = Math.round(percent
				* ((ActivityManager) context
						.getSystemService(Context.ACTIVITY_SERVICE))
				.getMemoryClass() * 1024 * 1024);
	}

}

/*
 * Fronts an in-memory bitmap cache and a disk cache of raw bytes, each enabled by CacheConfig.
 * Disk records are keyed by crc64 of the id's UTF-16 bytes and store those id bytes ahead of the
 * payload, so a read can reject a record written for a different id with the same hash. A disk
 * cache that fails to open leaves diskCache null, which turns putBytes and getBytesInto into
 * no-ops.
 */
package com.example.wf_help.bitmapcache;

import android.graphics.Bitmap;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class ImageCache {

	private CacheConfig config;
	private MemoryCache memCache;
	private DiskCache diskCache;

	public ImageCache(CacheConfig config) {
		this.config = config;

		if (config.useMemCache) {
			// useWeakRefs selects SoftBitmapCache; both caches take memCacheSize.
			if (config.useWeakRefs) {
				memCache = new SoftBitmapCache(config.memCacheSize);
			} else {
				memCache = new BitmapCache(config.memCacheSize);
			}
		}

		if (config.useDiskCache) {
			try {
				diskCache = new DiskCache(config.diskDir.getAbsolutePath(),
						config.diskCacheEntries, config.diskCacheSize);
			} catch (IOException e) {
			}
		}
	}

	public final Bitmap get(String id) {
		return memCache != null ? memCache.get(id) : null;
	}

	public final void put(String id, Bitmap bitmap) {
		if (memCache != null && id != null && bitmap != null) {
			memCache.put(id, bitmap);
		}
	}

	public final void putBytes(String id, byte[] bytes) {
		if (diskCache != null && id != null && bytes != null) {
			byte[] idBytes = CacheUtils.toUtf16Bytes(id);
			long hash = CacheUtils.crc64(idBytes);

			ByteBuffer bb = ByteBuffer.allocate(idBytes.length + bytes.length);
			bb.put(idBytes);
			bb.put(bytes);

			synchronized (diskCache) {
				try {
					diskCache.insert(hash, bb.array());
				} catch (IOException e) {
				}
			}
		}
	}

	public final boolean getBytesInto(String id, PooledBuffer outBuffer) {
		if (diskCache != null) {
			byte[] idBytes = CacheUtils.toUtf16Bytes(id);
			long hash = CacheUtils.crc64(idBytes);
			try {
				DiskCacheEntry entry = new DiskCacheEntry();
				entry.key = hash;
				entry.buffer = outBuffer.data;

				// Lookups and inserts share the diskCache lock, so they never run at once.
				synchronized (diskCache) {
					if (!diskCache.lookup(entry)) {
						return false;
					}
				}

				if (CacheUtils.startsWith(idBytes, entry.buffer)) {
					outBuffer.data = entry.buffer;
					outBuffer.offset = idBytes.length;
					// Exposes only the payload: an id of 2 chars gives 4 id bytes, so an entry of
					// 1004 bytes yields offset 4 and length 1000.
					outBuffer.length = entry.length - outBuffer.offset;
					return true;
				} else {
					return false;
				}
			} catch (IOException e) {
			}
		}
		return false;
	}

}

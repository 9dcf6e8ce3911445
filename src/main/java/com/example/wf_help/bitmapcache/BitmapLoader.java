/*
 * Loads a bitmap by id, trying the disk bytes held by ImageCache first and falling back to the
 * ByteSource; one pooled buffer set shared by all loaders receives the cached bytes, and each
 * buffer is returned to the pool after the decode.
 */
package com.example.wf_help.bitmapcache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapLoader {

	private static final BufferPool bufferPool = new BufferPool();

	private ImageCache cache;
	private ByteSource source;

	public BitmapLoader(ByteSource source, ImageCache cache) {
		this.source = source;
		this.cache = cache;
	}

	private Bitmap decodeFromCache(String id, ViewFadeState fadeState) {
		Bitmap bitmap = null;
		PooledBuffer buffer = bufferPool.obtain();
		try {
			if (cache.getBytesInto(id, buffer)) {
				if (buffer.length - buffer.offset > 0) {
					// With a fade state, its loading and error resource ids are passed as the
					// requested width and height for sampled decoding.
					if (fadeState != null) {
						bitmap = BitmapDecoder.decodeSampledBitmap(buffer.data,
								buffer.offset, buffer.length,
								fadeState.getLoadingResId(),
								fadeState.getErrorResId());
					} else {
						bitmap = BitmapFactory.decodeByteArray(buffer.data,
								buffer.offset, buffer.length);
					}
				}
			}
		} finally {
			bufferPool.recycle(buffer);
		}
		return bitmap;
	}

	public final Bitmap load(String id, ViewFadeState fadeState) {
		Bitmap bitmap = decodeFromCache(id, fadeState);
		if (bitmap == null) {
			byte[] bytes = source.load(id);
			if (bytes != null && bytes.length > 0) {
				if (fadeState != null) {
					bitmap = BitmapDecoder.decodeSampledBitmap(bytes, 0,
							bytes.length, fadeState.getLoadingResId(),
							fadeState.getErrorResId());
					// Fetched bytes are written back to the disk cache only on the fade-state
					// path.
					cache.putBytes(id, bytes);
				} else {
					bitmap = BitmapFactory
							.decodeByteArray(bytes, 0, bytes.length);
				}
			}
		}
		return bitmap;
	}

}

/*
 * Wires one ImageCache, given the path of CacheUtils' "images" cache file, to a BitmapLoader that
 * reads through a ByteLoader. displayImage asks the cache first. Only on a miss does it load the
 * bitmap and store it back under the same path, and in both cases it shows the result.
 */
package com.example.wf_help.bitmapcache;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Shows a picture that lies on this device (a file path or file: URI) in an ImageView, through
 * the memory and disk caches of this package.
 */
public final class ImageLoader {

	private final ImageCache cache;
	private final BitmapLoader loader;

	public ImageLoader(Context context) {
		cache = new ImageCache(new CacheConfig(CacheUtils.getCacheFile(context, "images").getPath()));
		loader = new BitmapLoader(new ByteLoader(), cache);
	}

	public final void displayImage(ImageView imageView, String path) {
		Bitmap bitmap = cache.get(path);
		if (bitmap == null) {
			bitmap = loader.load(path, null);
			cache.put(path, bitmap);
		}
		imageView.setImageBitmap(bitmap);
	}
}

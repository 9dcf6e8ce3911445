/*
 * Bitmaps are stored and looked up by the same string key. The interface fixes no size limit and
 * no eviction order.
 */
package com.example.wf_help.bitmapcache;

import android.graphics.Bitmap;

/**
 * Keyed bitmap store: put saves a bitmap under a string key and get looks it up.
 */
public interface MemoryCache {

    public void put(String key, Bitmap bmp);

    public Bitmap get(String key);
}

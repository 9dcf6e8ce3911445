/*
 * The caller sets key, and DiskCache.lookup fills buffer and length on a hit.
 */
package com.example.wf_help.bitmapcache;

/**
 * One lookup in DiskCache: the key asked for, and the buffer and length of what was found.
 */
public final class DiskCacheEntry {

	public long key;
	public byte[] buffer;
	public int length;

}

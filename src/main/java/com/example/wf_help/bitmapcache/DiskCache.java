/*
 * Keeps one file per long key in a single folder, named by the key in hex. An in-memory index maps
 * each key to its file length, oldest first, and is rebuilt at construction from the files'
 * modification times. insert writes the file, then updates the index and the running byte total,
 * then deletes from the oldest end until both limits hold. lookup consults only the index, so a
 * file that is not indexed is never read, and it reuses the caller's DiskCacheEntry buffer when
 * that buffer is long enough.
 */
package com.example.wf_help.bitmapcache;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Byte arrays stored as files in one folder, one file a key, so they outlive the process. Past
 * maxEntries files or maxBytes in all, the oldest files are deleted.
 */
public final class DiskCache {

	private final File dir;
	private final int maxEntries;
	private final long maxBytes;
	// key -> file length, oldest first
	private final LinkedHashMap<Long, Long> entries = new LinkedHashMap<Long, Long>();
	/**
	 * Sum of the indexed file lengths; every put into entries and every removal from it keeps this
	 * sum in step.
	 */
	private long totalBytes;

	public DiskCache(String dirPath, int maxEntries, int maxBytes) throws IOException {
		this.dir = new File(dirPath);
		this.maxEntries = maxEntries;
		this.maxBytes = maxBytes;
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		File[] files = dir.listFiles();
		// Oldest modification first, so the rebuilt index evicts the files written longest ago
		// before newer ones.
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		for (File file : files) {
			try {
				// Long.toHexString writes keys as unsigned hex, so negative keys round-trip
				// through this parse. A name that does not parse is neither indexed nor counted.
				entries.put(Long.parseUnsignedLong(file.getName(), 16), file.length());
				totalBytes += file.length();
			} catch (NumberFormatException e) {
				// not one of ours
			}
		}
	}

	private File fileOf(long key) {
		return new File(dir, Long.toHexString(key));
	}

	public final void insert(long key, byte[] data) throws IOException {
		FileOutputStream out = new FileOutputStream(fileOf(key));
		try {
			out.write(data);
		} finally {
			out.close();
		}
		// Removing the key first takes its old length out of the total and moves the key to the
		// newest end of the order.
		Long old = entries.remove(key);
		if (old != null) {
			totalBytes -= old;
		}
		entries.put(key, (long) data.length);
		totalBytes += data.length;
		Iterator<Map.Entry<Long, Long>> it = entries.entrySet().iterator();
		// Example: with maxEntries 2 and keys A and B stored, inserting C gives 3 entries, so A's
		// file is deleted and the loop stops at 2. The new key is last, so it is removed only if
		// it alone is still over maxBytes.
		while ((entries.size() > maxEntries || totalBytes > maxBytes) && it.hasNext()) {
			Map.Entry<Long, Long> oldest = it.next();
			fileOf(oldest.getKey()).delete();
			totalBytes -= oldest.getValue();
			it.remove();
		}
	}

	public final boolean lookup(DiskCacheEntry entry) throws IOException {
		if (!entries.containsKey(entry.key)) {
			return false;
		}
		File file = fileOf(entry.key);
		int length = (int) file.length();
		// A buffer longer than the file is kept; entry.length, not buffer.length, tells how many
		// bytes are valid.
		if (entry.buffer == null || entry.buffer.length < length) {
			entry.buffer = new byte[length];
		}
		DataInputStream in = new DataInputStream(new FileInputStream(file));
		try {
			in.readFully(entry.buffer, 0, length);
		} finally {
			in.close();
		}
		entry.length = length;
		return true;
	}
}

/*
 * Shares reusable 204800-byte buffers across threads: obtain pops the last recycled one or
 * allocates a new one, and recycle keeps at most four.
 */
package com.example.wf_help.bitmapcache;

import java.util.ArrayList;

public final class BufferPool {

	private final int maxPoolSize = 4;
	private final int bufferSize = 2048 * 100;
	private final ArrayList<PooledBuffer> freeBuffers = new ArrayList<PooledBuffer>(
			maxPoolSize);

	public final synchronized PooledBuffer obtain() {
		PooledBuffer buffer;
		int size = freeBuffers.size();
		if (size > 0) {
			buffer = freeBuffers.remove(size - 1);
		} else {
			buffer = new PooledBuffer(bufferSize);
		}
		return buffer;
	}

	public final synchronized void recycle(PooledBuffer buffer) {
		// Arrays of any other length, such as one swapped in by a disk lookup, are dropped rather
		// than pooled.
		if (buffer.data.length == bufferSize) {
			if (freeBuffers.size() < maxPoolSize) {
				buffer.offset = 0;
				buffer.length = 0;
				freeBuffers.add(buffer);
			}
		}
	}

}

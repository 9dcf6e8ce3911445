/*
 * A byte array with an offset and length marking the valid data.
 */
package com.example.wf_help.bitmapcache;

public final class PooledBuffer {

	public byte[] data;
	public int offset;
	public int length;

	PooledBuffer(int size) {
		this.data = new byte[size];
	}

}

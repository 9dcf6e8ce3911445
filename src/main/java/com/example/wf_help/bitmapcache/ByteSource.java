/*
 * Maps one source string to the bytes found for it, as a single method.
 */
package com.example.wf_help.bitmapcache;

/**
 * Where BitmapLoader gets the bytes of an image it has not cached.
 */
public interface ByteSource {

    public byte[] load(String source);
}

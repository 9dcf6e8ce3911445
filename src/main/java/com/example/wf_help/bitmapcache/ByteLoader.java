/*
 * Loads the raw bytes of a source string. A source whose trimmed, lower-cased text starts with
 * "http" (which also covers "https") is downloaded over HttpURLConnection. One starting with
 * "file:" is parsed as a URI into a File, and anything else is taken as a plain file path. Both
 * file branches read the file only if it exists and is readable, and readFile then copies it in
 * 1024-byte chunks. I/O errors and URI syntax errors are logged and produce null, so callers of
 * load must handle a null result.
 */
package com.example.wf_help.bitmapcache;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public class ByteLoader implements ByteSource {
    
    private static final String TAG = ByteLoader.class.getSimpleName();
    
    /**
     * Returns null for a null file or on any exception while opening or reading. The catch closes
     * the stream and nulls fis so that the finally block does not close it a second time.
     */
    private static byte[] readFile(File file)
    {
        if (file != null) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Each read appends only the n bytes actually filled, so a short final chunk is
                // not padded.
                byte[] buf = new byte[1024];
                int n;
                while ((n = fis.read(buf)) != -1) {
                    baos.write(buf, 0, n);
                }
                return baos.toByteArray();
            } catch (Exception e) {
                Log.e(TAG, "Error in read from file - " + file + " : " + e);
                if (fis != null) {
                    try {
                        fis.close();
                        fis = null;
                    } catch (IOException e1) {
                    }
                }
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                        fis = null;
                    } catch (IOException e) {
                    }
                }
            }
        }
        return null;
    }

    /**
     * The response is read one byte at a time, but through an 8192-byte BufferedInputStream, so
     * most reads come from the buffer rather than the connection. The finally block disconnects
     * and closes on both the success path and the failure path.
     */
    private byte[] downloadBytes(String imageUrl) {
        HttpURLConnection urlConnection = null;
        SkipFullyInputStream in = null;
        try { 
            URL url = new URL(imageUrl);
               urlConnection = (HttpURLConnection)url.openConnection();
               in = new SkipFullyInputStream(this, new BufferedInputStream(
                    urlConnection.getInputStream(), 8192));
            ByteArrayOutputStream res = new ByteArrayOutputStream();

            int c;

            while ((c = in.read()) != -1) {
                res.write(c);
            }

            return res.toByteArray();
        } catch(IOException e) {           
            Log.e(TAG, "Error in downloadBitmap - " + imageUrl + " : " + e);
            return null;
        } finally { 
            if (urlConnection != null) { urlConnection.disconnect(); } 
            if (in != null) { try { in.close(); } catch (IOException e) { } }
        }        
    }
    
    @Override
    public final byte[] load(String source)
    {
        byte[] data = null;
        if (source != null) {
            // The prefix checks use trimmed, lower-cased text, but the untrimmed source is passed
            // on to the download or to the URI parser.
            if (source.trim().toLowerCase().startsWith("http")) {
                data = downloadBytes(source);
            } else if (source.trim().toLowerCase().startsWith("file:")) {
                try {
                    URI uri = new URI(source);
                    File file = new File(uri);
                    // A missing or unreadable file is not logged and leaves data null.
                    if (file.exists() && file.canRead()) {
                        data = readFile(file);
                    }
                } catch (URISyntaxException e) {
                    Log.e(TAG, "Error in read from file - " + source + " : " + e);
                }
            } else {
                File file = new File(source);
                if (file.exists() && file.canRead()) {
                    data = readFile(file);
                }
            }
        }
        return data;
    }
    
}

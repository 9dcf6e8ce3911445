/*
 * Serves one request on a loopback socket. The reply promises the whole picture as a single chunk,
 * writes only half of it and then closes. The test checks that ImageLoader.getBitmap returns null
 * and that FileCache then has no file for the URL. The serving thread reads request lines up to
 * the blank line that ends the headers before answering. The test joins that thread so the
 * connection is closed before the cache is inspected.
 */
package com.example.wf_help.image;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    /** The connection drops half way through the picture, so nothing may stay in the file cache. */
    @Test
    public void aDownloadThatBreaksOffLeavesNoCacheFile() throws Exception {
        byte[] picture = Files.readAllBytes(Paths.get("stubs/service/files/p1.jpg"));
        // Backlog 1 on the loopback address, because only the one connection the loader makes is
        // expected.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread serving = new Thread(() -> {
                try (Socket client = server.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream(), US_ASCII));
                    while (!request.readLine().isEmpty()) {
                    }
                    OutputStream out = client.getOutputStream();
                    // A chunk size equal to the full length while only half the bytes arrive makes
                    // the cut a protocol error. The reader expects more data than comes before the
                    // socket closes at the end of the try.
                    out.write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n"
                            + Integer.toHexString(picture.length) + "\r\n").getBytes(US_ASCII));
                    out.write(picture, 0, picture.length / 2);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
            serving.start();
            String url = "http://127.0.0.1:" + server.getLocalPort() + "/p1.jpg";
            Context context = RuntimeEnvironment.getApplication();
            assertNull(new ImageLoader(context).getBitmap(url));
            serving.join();
            assertFalse(new FileCache(context).getFile(url).exists());
        }
    }
}

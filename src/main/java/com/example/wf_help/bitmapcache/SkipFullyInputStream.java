/*
 * Wraps a stream so that skip keeps going until n bytes are skipped or the stream ends. It returns
 * the count actually skipped.
 */
package com.example.wf_help.bitmapcache;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class SkipFullyInputStream extends FilterInputStream {

    @Override
    public final long skip(long n) throws IOException {
        long toSkip = n;
        while (toSkip > 0) {
            long skipped = in.skip(toSkip);
            // When the wrapped stream skips nothing, one byte is read instead. For example,
            // skip(10) with skips of 4 and then 0 reads one byte and tries again for 5.
            if (skipped == 0) {
                int b = this.read();
                if (b >= 0) {
                    skipped = 1;
                } else {
                    return (n - toSkip);
                }
            }
            toSkip -= skipped;
        }
        return n - toSkip;
    }

    final ByteLoader owner;

    public SkipFullyInputStream(ByteLoader owner, InputStream in) {
        super(in);
        this.owner = owner;
    }
}

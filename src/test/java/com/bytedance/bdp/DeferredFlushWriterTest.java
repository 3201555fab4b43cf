/*
 * Checks that DeferredFlushWriter holds written bytes through flush() until finish() and passes
 * later writes straight through. It also checks that release() makes the writer drop everything,
 * and that CopyFileRequest equality uses both paths.
 */
package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class DeferredFlushWriterTest {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * The sink appends to out, so out shows exactly what the writer has passed on. The second
     * lambda ignores its stack argument.
     */
    private final DeferredFlushWriter writer = new DeferredFlushWriter(out::write, stack -> { });

    private void write(String text) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        writer.write(data, 0, data.length);
    }

    @Test
    public void holdsDataUntilFinishThenWritesAtOnce() {
        write("a");
        // Flushing before finish() must not release the held "a". After finish(), "b" passes
        // through on the next flush.
        writer.flush();
        assertEquals("", out.toString());
        writer.finish();
        assertEquals("a", out.toString());
        write("b");
        writer.flush();
        assertEquals("ab", out.toString());
    }

    @Test
    public void writesNothingOnceReleased() {
        write("a");
        writer.flush();
        // Releasing before finish() means the held "a" is never written, and neither is anything
        // written afterwards.
        writer.release();
        writer.finish();
        write("b");
        writer.flush();
        assertEquals("", out.toString());
    }

    @Test
    public void copyRequestsCompareByBothPaths() {
        CopyFileRequest request = new CopyFileRequest("/a", "/b");
        CopyFileRequest same = new CopyFileRequest("/a", "/b");
        assertEquals(request, same);
        assertEquals(request.hashCode(), same.hashCode());
        assertNotEquals(request, new CopyFileRequest("/a", "/c"));
        assertNotEquals(request, new CopyFileRequest("/c", "/b"));
        // Two requests with null for both paths still count as equal.
        assertEquals(new CopyFileRequest(null, null), new CopyFileRequest(null, null));
    }
}

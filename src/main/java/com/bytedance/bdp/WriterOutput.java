package com.bytedance.bdp;

import java.io.IOException;

/**
 * Where a buffered writer's data goes when it is flushed.
 */
public interface WriterOutput {
    void write(byte[] data, int offset, int length) throws IOException;
}

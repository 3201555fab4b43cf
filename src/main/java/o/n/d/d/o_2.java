package o.n.d.d;

import java.io.IOException;

/**
 * Where a buffered writer's data goes when it is flushed.
 */
public interface o_2 {
    void write(byte[] data, int offset, int length) throws IOException;
}

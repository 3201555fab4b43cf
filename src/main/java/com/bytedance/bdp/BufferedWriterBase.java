package com.bytedance.bdp;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Keeps written data in memory until it is flushed to the output. Once released, it keeps and
 * writes nothing more. A failed write hands its stack trace to the stack consumer.
 */
public class BufferedWriterBase {

	private final WriterOutput output;
	private final StackConsumer stackConsumer;
	private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	private boolean released;

	public BufferedWriterBase(WriterOutput output, StackConsumer stackConsumer) {
		this.output = output;
		this.stackConsumer = stackConsumer;
	}

	public synchronized void write(byte[] data, int offset, int length) {
		if (!released) {
			buffer.write(data, offset, length);
		}
	}

	public synchronized void flush() {
		flushBuffer(0);
	}

	/**
	 * Writes the buffered data to the output when it holds more than minSize bytes.
	 */
	protected synchronized void flushBuffer(int minSize) {
		if (released || buffer.size() <= minSize) {
			return;
		}
		byte[] data = buffer.toByteArray();
		buffer.reset();
		try {
			output.write(data, 0, data.length);
		} catch (IOException e) {
			if (stackConsumer != null) {
				stackConsumer.consume(Log.getStackTraceString(e));
			}
		}
	}

	public synchronized void release() {
		released = true;
		buffer.reset();
	}

	public synchronized boolean isReleased() {
		return released;
	}
}

package com.bytedance.bdp;

/**
 * {@link BufferedWriterBase} 的扩展类，在该 writer 中 {@link #flush()} 不会立即将数据写入。使用者需要在生命周期
 * 结束时调用 {@link #finish()} 方法，当 {@link #flush()} 方法被调用时，{@link #finish()}
 * 才会将缓冲的数据写入
 */
public class DeferredFlushWriter extends BufferedWriterBase {

	private boolean pendingFlush;
	private boolean finished;

	public DeferredFlushWriter(WriterOutput output, StackConsumer stackConsumer) {
		super(output, stackConsumer);
	}

	@Override
	public void release() {
		super.release();
	}

	/**
	 * Does nothing once released. Marks the writer finished, then performs the one flush that an
	 * earlier flush() call deferred.
	 */
	public synchronized void finish() {
		if (isReleased()) {
			return;
		}
		finished = true;
		if (pendingFlush) {
			pendingFlush = false;
			if (!isReleased()) {
				flushBuffer(0);
			}
		}
	}

	@Override
	public synchronized void flush() {
		// Before finish(), flush() only records the request and keeps the data buffered. After
		// finish(), every call writes at once.
		if (finished) {
			if (!isReleased()) {
				flushBuffer(0);
			}
		} else {
			pendingFlush = true;
		}
	}
}

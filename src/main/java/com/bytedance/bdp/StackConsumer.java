package com.bytedance.bdp;

/**
 * Takes the stack trace of a write to the output that failed.
 */
public interface StackConsumer {
    void consume(String stack);
}

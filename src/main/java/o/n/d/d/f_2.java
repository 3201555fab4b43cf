package o.n.d.d;

/**
 * Takes the stack trace of a write to the output that failed.
 */
public interface f_2 {
    void consume(String stack);
}

package androidx.databinding;

/**
 * Supplies the binding adapters that need an instance; this app's layouts use none.
 */
public interface DataBindingComponent {
}

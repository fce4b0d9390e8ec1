package androidx.databinding;

/**
 * Normally written by the data binding compiler. No layout uses binding adapters, so it has no
 * members.
 */
public interface DataBindingComponent {
}

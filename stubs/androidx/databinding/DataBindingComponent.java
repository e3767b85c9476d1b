/*
 * Stand-in for androidx.databinding:databinding-runtime's DataBindingComponent (the runtime is not
 * served by the registry). The app's bindings only pass it on; it holds no binding adapters.
 */
package androidx.databinding;

public interface DataBindingComponent {
}

// Stand-in for androidx.databinding.DataBindingComponent (databinding-runtime, not served here).
// The generated bindings only pass it along; this app declares no component methods.
package androidx.databinding;

public interface DataBindingComponent {
}

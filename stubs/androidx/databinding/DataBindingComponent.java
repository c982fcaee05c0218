// Stand-in for androidx.databinding.DataBindingComponent: the (generated) holder of binding adapters.
package androidx.databinding;

public interface DataBindingComponent {
}

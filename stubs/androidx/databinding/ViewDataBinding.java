// Stand-in for androidx.databinding.ViewDataBinding: the base of generated layout bindings (this app binds none).
package androidx.databinding;

public abstract class ViewDataBinding {
}

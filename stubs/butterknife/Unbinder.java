// Stand-in for ButterKnife's Unbinder: what ButterKnife.bind returns. The app's bindings keep
// their views, so unbinding does nothing unless a binding says otherwise.
package butterknife;

public interface Unbinder {
    default void unbind() {
    }
}

// Stand-in for androidx.fragment.app.FragmentManager: the host activity's framework FragmentManager, which
// does the attaching, creating and showing of the (framework-based) androidx Fragments.
package androidx.fragment.app;

public class FragmentManager {
    final android.app.FragmentManager framework;

    FragmentManager(android.app.FragmentManager framework) {
        this.framework = framework;
    }
}

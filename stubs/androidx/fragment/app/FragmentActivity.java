// Stand-in for androidx.fragment.app.FragmentActivity: a framework Activity whose own FragmentManager hosts
// the (framework-based) androidx Fragments; adds registerForActivityResult and a Lifecycle that follows
// the activity's callbacks.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class FragmentActivity extends Activity implements LifecycleOwner {
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private FragmentManager supportFragmentManager;
    private final ResultLaunchers launchers = new ResultLaunchers() {
        @Override
        Context context() {
            return FragmentActivity.this;
        }

        @Override
        void start(Intent intent, int requestCode) {
            startActivityForResult(intent, requestCode);
        }
    };

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /**
     * Unlike androidx, whose FragmentManager carries the fragment API, this returns a wrapper with
     * no public methods around the framework manager, made once per activity.
     */
    public FragmentManager getSupportFragmentManager() {
        if (supportFragmentManager == null) {
            supportFragmentManager = new FragmentManager(getFragmentManager());
        }
        return supportFragmentManager;
    }

    /**
     * androidx throws when an activity registers after it has started; this stub has no such
     * check.
     */
    public final <I, O> ActivityResultLauncher<I> registerForActivityResult(ActivityResultContract<I, O> contract,
            ActivityResultCallback<O> callback) {
        return launchers.register(contract, callback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!launchers.dispatch(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onPause() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }
}

// Stand-in for androidx.fragment.app.Fragment: a framework fragment (android.app.Fragment), so the host
// activity's FragmentManager attaches, creates, shows and destroys it; adds the androidx members the code
// calls (requireActivity/Context/View, registerForActivityResult).
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;

public class Fragment extends android.app.Fragment {
    private final ResultLaunchers launchers = new ResultLaunchers() {
        @Override
        Context context() {
            return requireContext();
        }

        @Override
        void start(Intent intent, int requestCode) {
            startActivityForResult(intent, requestCode);
        }
    };

    public final FragmentActivity requireActivity() {
        Activity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return (FragmentActivity) activity;
    }

    public final Context requireContext() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }

    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }

    /**
     * androidx throws when a fragment registers after it is created; this stub has no such check
     * and delivers through startActivityForResult.
     */
    public final <I, O> ActivityResultLauncher<I> registerForActivityResult(ActivityResultContract<I, O> contract,
            ActivityResultCallback<O> callback) {
        return launchers.register(contract, callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!launchers.dispatch(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}

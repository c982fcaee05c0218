// Part of the androidx.fragment stand-in (Fragment, FragmentActivity): the result launchers one host
// registered. Each gets its own request code; the host's onActivityResult hands the answer to dispatch,
// which gives the contract's parsed result to the callback.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;

abstract class ResultLaunchers {
    private static final int FIRST_REQUEST_CODE = 0xF000;

    private interface Delivery {
        void deliver(int resultCode, Intent data);
    }

    private final SparseArray<Delivery> deliveries = new SparseArray<>();

    abstract Context context();

    abstract void start(Intent intent, int requestCode);

    <I, O> ActivityResultLauncher<I> register(final ActivityResultContract<I, O> contract,
            final ActivityResultCallback<O> callback) {
        final int requestCode = FIRST_REQUEST_CODE + deliveries.size();
        deliveries.put(requestCode, (resultCode, data) -> callback.onActivityResult(contract.parseResult(resultCode, data)));
        return new ActivityResultLauncher<I>() {
            @Override
            public void launch(I input) {
                start(contract.createIntent(context(), input), requestCode);
            }
        };
    }

    /** True when the request code was one of this host's launchers. */
    boolean dispatch(int requestCode, int resultCode, Intent data) {
        Delivery delivery = deliveries.get(requestCode);
        if (delivery == null) {
            return false;
        }
        delivery.deliver(resultCode, data);
        return true;
    }
}

// Stand-in for RxLife's ObservableLife: subscribes an observer and disposes it when the
// lifecycle owner reaches ON_DESTROY, so no result reaches a destroyed screen.
package com.rxjava.rxlife;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class f_2<T> {
    private final Observable<T> upstream;
    private final LifecycleOwner owner;

    f_2(Observable<T> upstream, LifecycleOwner owner) {
        this.upstream = upstream;
        this.owner = owner;
    }

    /** Subscribes; call on the main thread. */
    public void a(Observer<? super T> observer) {
        upstream.subscribe(new Observer<T>() {
            private LifecycleEventObserver watcher;

            @Override
            public void onSubscribe(Disposable d) {
                watcher = (source, event) -> {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        d.dispose();
                        unwatch();
                    }
                };
                owner.getLifecycle().addObserver(watcher);
                observer.onSubscribe(d);
            }

            @Override
            public void onNext(T t) {
                observer.onNext(t);
            }

            @Override
            public void onError(Throwable e) {
                unwatch();
                observer.onError(e);
            }

            @Override
            public void onComplete() {
                unwatch();
                observer.onComplete();
            }

            private void unwatch() {
                owner.getLifecycle().removeObserver(watcher);
            }
        });
    }
}

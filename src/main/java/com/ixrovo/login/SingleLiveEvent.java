/*
 * A LiveData that hands each value to one observer call only. setValue raises the pending flag,
 * and each registered observer is wrapped so it forwards only if compareAndSet clears that flag.
 * With several observers, only the first one to run gets the value, and an observer that
 * re-subscribes gets no replay.
 */
package com.ixrovo.login;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleLiveEvent<T> extends MutableLiveData<T> {

    public final AtomicBoolean mPending = new AtomicBoolean(false);

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(@Nullable T t) {
                if (mPending.compareAndSet(true, false)) {
                    observer.onChanged(t);
                }
            }
        });
    }

    @Override
    @MainThread
    public void setValue(@Nullable T t) {
        // The flag is set before super.setValue because that call dispatches to active observers
        // straight away, and they must see it raised.
        mPending.set(true);
        super.setValue(t);
    }
}

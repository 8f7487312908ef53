// Stand-in for Google Play services' Task (com.google.android.gms.tasks), which Google services on the device
// complete: a task completes once, on the main looper, with a result or an exception, and hands it to each
// listener added before or after.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
    private final List<OnCompleteListener<TResult>> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean complete;
    private TResult result;
    private Exception exception;

    public void complete(TResult result, Exception exception) {
        main.post(() -> {
            this.result = result;
            this.exception = exception;
            complete = true;
            for (OnCompleteListener<TResult> listener : new ArrayList<>(listeners)) {
                listener.onComplete(this);
            }
            listeners.clear();
        });
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        if (complete) {
            main.post(() -> listener.onComplete(this));
        } else {
            listeners.add(listener);
        }
        return this;
    }

    public boolean isComplete() {
        return complete;
    }

    public boolean isSuccessful() {
        return complete && exception == null;
    }

    public TResult getResult() {
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return result;
    }

    public Exception getException() {
        return exception;
    }
}

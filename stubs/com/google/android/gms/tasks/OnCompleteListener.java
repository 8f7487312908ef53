// Stand-in for Google Play services' task listener (com.google.android.gms.tasks): see Task.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}

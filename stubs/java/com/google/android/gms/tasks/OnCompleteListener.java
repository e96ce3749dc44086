// Stand-in for play-services' OnCompleteListener<T>.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}

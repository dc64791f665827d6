// Stand-in for the maker's retrofit Call: one HTTP request, answered on a Callback, cancellable.
package com.bytedance.retrofit2;

public interface Call<T> {
    void enqueue(Callback<T> callback);

    void cancel();
}

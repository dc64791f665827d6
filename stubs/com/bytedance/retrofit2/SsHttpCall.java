// Stand-in for the maker's retrofit HTTP call: a GET through NetworkClient on a background thread,
// its body converted there, answered once on the main thread; cancel() answers onFailure("Canceled").
package com.bytedance.retrofit2;

import android.os.Handler;
import android.os.Looper;
import com.bytedance.article.common.network.NetworkClient;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SsHttpCall<T> implements Call<T> {
    public interface Converter<T> {
        T convert(String body) throws Exception;
    }

    private static final ExecutorService IO = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final Converter<T> converter;
    private final AtomicBoolean answered = new AtomicBoolean();
    private volatile Callback<T> callback;
    private volatile Future<?> task;

    public SsHttpCall(String url, Converter<T> converter) {
        this.url = url;
        this.converter = converter;
    }

    @Override
    public void enqueue(Callback<T> callback) {
        this.callback = callback;
        task = IO.submit(() -> {
            try {
                SsResponse<T> response = new SsResponse<>(converter.convert(new NetworkClient().get(url)));
                answer(() -> callback.onResponse(this, response));
            } catch (Throwable t) {
                answer(() -> callback.onFailure(this, t));
            }
        });
    }

    @Override
    public void cancel() {
        Future<?> running = task;
        if (running != null) running.cancel(true);
        Callback<T> cb = callback;
        if (cb != null) answer(() -> cb.onFailure(this, new IOException("Canceled")));
    }

    private void answer(Runnable delivery) {
        if (answered.compareAndSet(false, true)) MAIN.post(delivery);
    }
}

// Stand-in for LiteGo/LiteAsync's SimpleTask (com.litesuits.android.async): doInBackground() off the
// main thread, then onPostExecute() on the main looper.
package com.litesuits.android.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public abstract class SimpleTask<T> {
    private static final Executor EXECUTOR = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "simple-task");
            t.setDaemon(true);
            return t;
        }
    });

    protected abstract T doInBackground();

    protected void onPostExecute(T result) {
    }

    public void execute() {
        final Handler handler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final T result = doInBackground();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
    }
}

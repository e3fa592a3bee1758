/*
 * Runs one load in three steps: onPreExecute on the calling thread, doInBackground on a shared
 * pooled worker, then onPostExecute posted to the main looper. cancel sets a flag that the posted
 * step checks, so a cancelled task never delivers its result.
 */
package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs doInBackground on a worker thread between onPreExecute and onPostExecute, which run on the
 * main thread. onPostExecute is skipped once the task is cancelled.
 */
public abstract class AsyncLoadTask {
    /**
     * One cached pool serves all tasks, reusing idle threads and creating new ones as needed.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Volatile because cancel writes it on one thread while the posted runnable reads it on the
     * main thread.
     */
    private volatile boolean cancelled;
    private Future<?> future;

    protected void onPreExecute() {
    }

    protected abstract boolean doInBackground();

    protected void onPostExecute(boolean result) {
    }

    public AsyncLoadTask execute() {
        // Runs synchronously before the work is submitted, so setup done here is visible to
        // doInBackground.
        onPreExecute();
        future = EXECUTOR.submit(() -> {
            boolean result = doInBackground();
            postToMainThread(() -> {
                // The flag is checked when the runnable runs, so a cancel that arrives after
                // doInBackground ends but before this point still suppresses the result.
                if (!cancelled) {
                    onPostExecute(result);
                }
            });
        });
        return this;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        // Before execute there is no future, and only the flag is set.
        if (future != null) {
            future.cancel(mayInterruptIfRunning);
        }
    }

    protected void postToMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

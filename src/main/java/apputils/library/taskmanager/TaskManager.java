package apputils.library.taskmanager;

import android.os.Handler;
import android.os.Looper;

import apputils.library.utility.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on a pool of worker threads and hands each result to its callback on the main thread.
 */
public class TaskManager {

    private static final String TAG = TaskManager.class.getSimpleName();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TaskManager() {
    }

    /**
     * @param host the object that starts the task (an activity, a fragment, a view ...), named in
     *             the log
     */
    public static <T> void startTask(Object host, Task<T> task) {
        Logger.d(TAG, "Starting task for " + host.getClass().getSimpleName());
        EXECUTOR.execute(() -> {
            T result = null;
            Exception error = null;
            try {
                result = task.doInBackground();
            } catch (Exception e) {
                Logger.e(TAG, e);
                error = e;
            }
            final T finalResult = result;
            final Exception finalError = error;
            MAIN.post(() -> task.getCallback().onResponseReceived(finalResult, finalError));
        });
    }
}

package apputils.library.taskmanager;

/**
 * A piece of background work whose result goes to a Callback. Start it with
 * {@link TaskManager#startTask(Object, Task)}.
 */
public abstract class Task<T> {

    private final Callback<T> callback;

    public Task(Callback<T> callback) {
        this.callback = callback;
    }

    /**
     * Runs off the main thread.
     */
    protected abstract T doInBackground() throws Exception;

    Callback<T> getCallback() {
        return callback;
    }
}

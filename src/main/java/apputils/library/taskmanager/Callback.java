package apputils.library.taskmanager;

/**
 * Receives a task's result on the main thread: the result, or null with the exception that the
 * background work threw.
 */
public interface Callback<T> {

    void onResponseReceived(T result, Exception err);
}

// Stand-in for Google Play services' Task (sign-in services are not part of this project): a finished
// task that holds either its result or the exception it failed with.
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;
    private final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public <X extends Throwable> T getResult(Class<X> exceptionType) throws X {
        if (exception != null) {
            throw exceptionType.cast(exception);
        }
        return result;
    }
}

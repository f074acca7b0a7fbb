// Stand-in for the Facebook SDK (sign-in services are not part of this project).
package com.facebook;

public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}

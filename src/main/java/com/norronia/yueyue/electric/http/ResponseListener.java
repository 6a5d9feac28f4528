package com.norronia.yueyue.electric.http;

/**
 * Result of an upload: the stored value through onSuccess, or the error through onError.
 */
public interface ResponseListener<T> {

    void onSuccess(T result);

    void onError(Exception e);
}

/*
 * Abstract callback that receives either a typed result or an IOException.
 */
package com.norronia.yueyue.electric.callback;

import java.io.IOException;

public abstract class ResultCallback<T> {

    public abstract void onSuccess(T result);

    public abstract void onFailure(IOException e);
}

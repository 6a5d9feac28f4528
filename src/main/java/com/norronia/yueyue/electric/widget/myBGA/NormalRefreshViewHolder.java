package com.norronia.yueyue.electric.widget.myBGA;

import android.content.Context;

/**
 * The standard header: a RefreshViewHolder as it is.
 */
public class NormalRefreshViewHolder extends RefreshViewHolder {

    public NormalRefreshViewHolder(Context context, boolean loadingMoreEnabled) {
        super(context, loadingMoreEnabled);
    }
}

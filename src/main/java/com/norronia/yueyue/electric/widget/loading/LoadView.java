/*
 * A container that keeps one child: a loading, failed or empty layout, each in a normal and a
 * transparent form, swapped in by removing all views and inflating the chosen layout. showLoading
 * and showLoadingTransparent also store the RetryListener. Each failed layout's tv_refresh puts
 * back the matching loading layout and then calls onRetry. The listener stays stored across state
 * changes until the next show call replaces it.
 */
package com.norronia.yueyue.electric.widget.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dianyinge.com.R;

public class LoadView extends FrameLayout {
    RetryListener retryListener;
    public LoadView(Context context) {
        super(context);
    }

    public LoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showLoading(Context context, RetryListener retryListener) {
        // Only the show methods set the listener; setLoading and setLoadingTransparent keep the
        // one already stored.
        this.retryListener = retryListener;
        removeAllViews();
        addView(LayoutInflater.from(context).inflate(R.layout.loading, null, true));
    }

    public void showLoadingTransparent(Context context, RetryListener retryListener) {
        this.retryListener = retryListener;
        removeAllViews();
        addView(LayoutInflater.from(context).inflate(R.layout.loading_transparent, null, true));
    }

    public void setLoadFailed(final Context context) {
        removeAllViews();
        View failedView = LayoutInflater.from(context).inflate(R.layout.loading_failed, null, true);
        addView(failedView);
        TextView refreshView = failedView.findViewById(R.id.tv_refresh);
        refreshView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener stored, the refresh tap does nothing, not even switching to the
                // loading view.
                if (retryListener != null) {
                    // The spinner goes in before onRetry, so a retry that fails at once can call
                    // setLoadFailed and still end on the failed view.
                    setLoading(context);
                    retryListener.onRetry();
                }
            }
        });
    }

    public void setLoadFailedTransparent(final Context context) {
        removeAllViews();
        View failedView = LayoutInflater.from(context).inflate(R.layout.loading_failed_transparent, null, true);
        addView(failedView);
        TextView refreshView = failedView.findViewById(R.id.tv_refresh);
        refreshView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    setLoadingTransparent(context);
                    retryListener.onRetry();
                }
            }
        });
    }

    /**
     * The empty layout gets no refresh listener, so no retry is offered from it.
     */
    public void setLoadNone(Context context) {
        removeAllViews();
        addView(LayoutInflater.from(context).inflate(R.layout.loading_none, null, true));
    }

    public void setLoading(Context context) {
        removeAllViews();
        addView(LayoutInflater.from(context).inflate(R.layout.loading, null, true));
    }

    public void setLoadingTransparent(Context context) {
        removeAllViews();
        addView(LayoutInflater.from(context).inflate(R.layout.loading_transparent, null, true));
    }

    public interface RetryListener{
        void onRetry();
    }
}

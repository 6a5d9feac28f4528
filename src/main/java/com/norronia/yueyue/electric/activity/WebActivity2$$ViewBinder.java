/*
 * Binds the same six views for WebActivity2 as its sibling binder does for WebActivity: each id is
 * looked up in the source, cast to the field's type and stored on the target, and unbind sets
 * every one of them back to null. Because every lookup is required, a layout lacking any id fails
 * during bind, before the activity can reach a missing view.
 */
package com.norronia.yueyue.electric.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.widget.loading.LoadView;

public class WebActivity2$$ViewBinder<T extends WebActivity2> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field name travels with each lookup and cast so a failure says which binding
        // went wrong; the view local is reused for all six.
        view = (View) finder.findRequiredView(source, R.id.rl_title_view, "field 'rl_title_view'");
        target.rl_title_view = (RelativeLayout) finder.castView(view, R.id.rl_title_view, "field 'rl_title_view'");
        view = (View) finder.findRequiredView(source, R.id.iv_back_local, "field 'iv_back_local'");
        target.iv_back_local = (ImageView) finder.castView(view, R.id.iv_back_local, "field 'iv_back_local'");
        view = (View) finder.findRequiredView(source, R.id.tv_title_view_name, "field 'tv_title_view_name'");
        target.tv_title_view_name = (TextView) finder.castView(view, R.id.tv_title_view_name, "field 'tv_title_view_name'");
        view = (View) finder.findRequiredView(source, R.id.webView, "field 'webView'");
        target.webView = (WebView) finder.castView(view, R.id.webView, "field 'webView'");
        view = (View) finder.findRequiredView(source, R.id.pb_web_view, "field 'pb_web_view'");
        target.pb_web_view = (ProgressBar) finder.castView(view, R.id.pb_web_view, "field 'pb_web_view'");
        view = (View) finder.findRequiredView(source, R.id.load_view, "field 'load_view'");
        target.load_view = (LoadView) finder.castView(view, R.id.load_view, "field 'load_view'");
    }

    @Override
    public void unbind(T target) {
        // Once these are null the activity holds no bound views, so anything running afterwards
        // has to expect null fields.
        target.rl_title_view = null;
        target.iv_back_local = null;
        target.tv_title_view_name = null;
        target.webView = null;
        target.pb_web_view = null;
        target.load_view = null;
    }
}

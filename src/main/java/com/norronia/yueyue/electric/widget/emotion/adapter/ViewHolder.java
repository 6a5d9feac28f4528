/*
 * Inflates a list row once, stores its holder as the row view's tag, and on reuse takes the holder
 * back from that tag. Child views are then found by id only once per row. get must be given either
 * null or a row view this class created.
 */
package com.norronia.yueyue.electric.widget.emotion.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A list row for CommonAdapter: the inflated row view, kept as its tag, with the child views
 * looked up once by id.
 */
public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    private int position;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A recycled row view is taken to carry the ViewHolder tag that the constructor set.
        ViewHolder holder = convertView == null ? new ViewHolder(context, parent, layoutId) : (ViewHolder) convertView.getTag();
        holder.position = position;
        return holder;
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        // SparseArray.get gives null both for an id not cached and for one cached as null, so an
        // id not found in the row is searched again on each call.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }
}

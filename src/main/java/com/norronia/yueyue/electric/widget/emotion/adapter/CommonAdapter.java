/*
 * Adapter base mapping a list onto rows of one layout: getView obtains a holder through
 * ViewHolder.get with the layout id and position, lets the subclass fill it in convert, and
 * returns the holder's view.
 */
package com.norronia.yueyue.electric.widget.emotion.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A ListView/GridView adapter over a list, every row inflated from one layout and filled by
 * convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context context;
    /**
     * Both context fields hold the same object, so subclasses may use either.
     */
    protected Context mContext;
    private final List<T> datas;
    private final int layoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        this.context = context;
        this.mContext = context;
        this.datas = datas;
        this.layoutId = layoutId;
    }

    public abstract void convert(ViewHolder holder, T item);

    @Override
    public int getCount() {
        // The list is held by reference, so changes to it appear after notifyDataSetChanged; item
        // ids are simply positions.
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }
}

/*
 * Supplies list rows from a List of items, with count, item and id read straight from that list.
 * getView reuses or inflates a row through ViewHolder.obtain and then passes the holder and the
 * item to the subclass's bindItem to fill it in.
 */
package com.elrevan.ticket.show.extend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * <p>
 * 通用适配器
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected List<T> items;
    protected LayoutInflater inflater;
    protected Context context;
    private int layoutId;

    public CommonAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so the item at position 3 gets id 3.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vH = ViewHolder.obtain(context, convertView, parent, layoutId, position);
        bindItem(vH, getItem(position));
        return vH.getRootView();
    }

    public abstract void bindItem(ViewHolder vH, T item);
}

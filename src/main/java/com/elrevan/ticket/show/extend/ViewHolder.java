/*
 * Wraps one inflated row view and caches its child views by ID, so later lookups skip
 * findViewById. A new holder stores itself as the root view's tag, and obtain reads it back from a
 * recycled view. Because of this, every convertView given to obtain must have been built by this
 * class.
 */
package com.elrevan.ticket.show.extend;

import android.content.Context;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * <p>
 * 工具类，简化操作
 */
public class ViewHolder {
    private SparseArray<View> views;
    private View rootView;
    private int position;

    public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        this.views = new SparseArray<View>();
        rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        rootView.setTag(this);
    }

    public static ViewHolder obtain(Context context, View convertView, ViewGroup parent,
                                    int layoutId, int position) {
        ViewHolder vH;
        if (convertView == null) {
            vH = new ViewHolder(context, parent, layoutId, position);
        } else {
            vH = (ViewHolder) convertView.getTag();
            // A reused holder keeps its cached child views and only takes the new position.
            vH.position = position;
        }
        return vH;
    }

    public View getRootView() {
        return this.rootView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // A miss also stores a null result, so an ID that is not in the layout is searched again
        // on every call.
        View view = views.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public ViewHolder setHtmlText(int viewId, String title) {
        TextView textView = findView(viewId);
        textView.setText(Html.fromHtml(title));
        return this;
    }
}

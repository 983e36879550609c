/*
 * Builds a white bottom popup in code: a bar with Cancel and OK buttons above a WheelView whose
 * adapter reads the shared items list on each call. setItems refills that list and puts the wheel
 * back on the first entry. On OK, the wheel's current index goes to the listener before the popup
 * is dismissed.
 */
package com.elrevan.ticket.show.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dialog.timeView.wheelview.WheelAdapter;
import com.dialog.timeView.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom popup with a wheel of options: OK tells the listener the chosen position (the second
 * and third levels are unused and given as 0) and closes it; Cancel only closes it.
 */
public class OptionsPopupWindow extends PopupWindow {

    /**
     * Only options1 carries a value here; this popup always passes 0 for the other two.
     */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final WheelView wheelView;
    /**
     * The adapter reads this list directly and keeps no copy, so setItems must hand the adapter to
     * the wheel again after changing it.
     */
    private final List<AddressBase> items = new ArrayList<AddressBase>();
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPopupWindow(Activity activity) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(activity);
        cancel.setText("取消");
        cancel.setId(android.R.id.button2);
        Button ok = new Button(activity);
        ok.setText("确定");
        ok.setId(android.R.id.button1);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        wheelView = new WheelView(activity);
        wheelView.setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return items.size();
            }

            @Override
            public String getItem(int index) {
                // An index outside 0..size-1 gives null instead of throwing, so an out-of-range
                // position has no text.
                return index >= 0 && index < items.size() ? items.get(index).getName() : null;
            }

            @Override
            public int getMaximumLength() {
                // Gives the longest name's length in characters, or 0 for an empty list; names
                // "北京" and "上海市" give 3.
                int max = 0;
                for (AddressBase item : items) {
                    max = Math.max(max, item.getName().length());
                }
                return max;
            }
        });
        LinearLayout.LayoutParams wheelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        wheelParams.gravity = Gravity.CENTER_HORIZONTAL;
        root.addView(wheelView, wheelParams);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no items, the wheel position points at nothing, so no callback is made, but
                // the popup still closes.
                if (optionsSelectListener != null && !items.isEmpty()) {
                    optionsSelectListener.onOptionsSelect(wheelView.getCurrentItem(), 0, 0);
                }
                dismiss();
            }
        });
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Focusable so that the popup takes input while it is shown.
        setFocusable(true);
    }

    public void setItems(ArrayList<? extends AddressBase> options) {
        items.clear();
        if (options != null) {
            items.addAll(options);
        }
        // Setting the same adapter again makes the wheel read the new count and names; the adapter
        // has no change notification of its own.
        wheelView.setAdapter(wheelView.getAdapter());
        // Going back to 0 keeps the old position from pointing past the end of a shorter new list.
        wheelView.setCurrentItem(0);
    }

    /**
     * Callers can move the wheel through this, for example to preselect an entry after setItems
     * has reset it to 0.
     */
    public WheelView getWheelView() {
        return wheelView;
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        this.optionsSelectListener = listener;
    }
}

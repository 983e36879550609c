/*
 * Builds one horizontal row of swipe-menu buttons for a list item and reports which button was
 * tapped. The constructor walks the menu's items in order and adds one vertical child layout per
 * item, tagging each child with its index as its view id. Each child holds an optional icon and an
 * optional title. onClick reads that id back and passes it to the registered listener together
 * with this view and its menu, but only while the attached SwipeMenuLayout reports itself open.
 */
package com.elrevan.ticket.business.view.pullandswipelist;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Iterator;

public class SwipeMenuView extends LinearLayout implements View.OnClickListener {
    private OnSwipeItemClickListener onSwipeItemClickListener;
    private SwipeMenuLayout menuLayout;
    private PullToRefreshSwipeMenuListView listView;
    private SwipeMenu menu;

    public SwipeMenuView(SwipeMenu menu, PullToRefreshSwipeMenuListView listView) {
        super(menu.getContext());
        this.listView = listView;
        this.menu = menu;

        // Indices start at 0 and follow iteration order, so the first menu item gets id 0, the
        // second id 1, and so on.
        int id = 0;
        Iterator<SwipeMenuItem> iterator = menu.getMenuItems().iterator();

        while (iterator.hasNext()) {
            SwipeMenuItem item = iterator.next();
            this.addMenuItem(item, id);
            ++id;
        }

    }

    private void addMenuItem(SwipeMenuItem item, int id) {
        // Each button is as wide as its item's configured width, and the -1 height (MATCH_PARENT)
        // makes it fill the row's height.
        LayoutParams params = new LayoutParams(item.getWidth(), -1);

        LinearLayout parent = new LinearLayout(this.getContext());

        // the view id carries the item's index back to the click listener
        parent.setId(id);
        // 17 is Gravity.CENTER, which centres the icon and title inside the button.
        parent.setGravity(17);
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setLayoutParams(params);
        parent.setBackgroundDrawable(item.getBackground());

        // Every button shares this view as its click listener, so onClick tells them apart only by
        // view id.
        parent.setOnClickListener(this);
        this.addView(parent);

        // An item can show an icon, a title, both or neither; a null icon or an empty title just
        // leaves that child out.
        if (item.getIcon() != null) {
            parent.addView(this.createIconView(item));
        }

        if (!TextUtils.isEmpty(item.getTitle())) {
            parent.addView(this.createTitleView(item));
        }

    }

    private ImageView createIconView(SwipeMenuItem item) {
        ImageView iv = new ImageView(this.getContext());
        iv.setImageDrawable(item.getIcon());
        return iv;
    }

    private TextView createTitleView(SwipeMenuItem item) {
        TextView tv = new TextView(this.getContext());
        tv.setText(item.getTitle());
        tv.setGravity(17);
        // The size is passed to setTextSize without a unit, so it is read as scaled pixels.
        tv.setTextSize(item.getTitleSize());
        tv.setTextColor(item.getTitleColor());

        return tv;
    }

    public int getPosition() {

        return position;
    }

    public void setPosition(int position) {

        this.position = position;
    }

    private int position;

    public OnSwipeItemClickListener getOnSwipeItemClickListener() {
        return onSwipeItemClickListener;
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener onSwipeItemClickListener) {
        this.onSwipeItemClickListener = onSwipeItemClickListener;
    }

    /**
     * Must be called before any click arrives while a listener is set, because onClick calls
     * isOpen on this layout.
     */
    public void setLayout(SwipeMenuLayout mLayout) {
        this.menuLayout = mLayout;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Clicks on a closed or half-open menu are ignored, so a button tapped mid-swipe does not
        // fire.
        if (this.onSwipeItemClickListener != null && this.menuLayout.isOpen()) {
            this.onSwipeItemClickListener.onItemClick(this, this.menu, v.getId());
        }

    }

    public interface OnSwipeItemClickListener {
        void onItemClick(SwipeMenuView menuView, SwipeMenu menu, int index);
    }


}

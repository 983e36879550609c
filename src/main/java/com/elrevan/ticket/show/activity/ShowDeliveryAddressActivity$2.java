package com.elrevan.ticket.show.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.utils.DeviceUtil;

/**
 * Builds the two swipe actions. Order matters: index 0 is edit and index 1 is delete, which is how
 * the menu click listener tells them apart.
 */
class ShowDeliveryAddressActivity$2 implements SwipeMenuCreator {
    final ShowDeliveryAddressActivity activity;

    ShowDeliveryAddressActivity$2(ShowDeliveryAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem openItem = new SwipeMenuItem(this.activity);
        openItem.setBackground(new ColorDrawable(Color.rgb(188, 188, 188)));
        // 80 dp converted to pixels so the button width is the same across screen densities.
        openItem.setWidth(DeviceUtil.dip2px(this.activity, 80.0f));
        openItem.setTitle("修改");
        openItem.setTitleSize(18);
        // -1 is opaque white as an ARGB int.
        openItem.setTitleColor(-1);
        SwipeMenuItem deleteItem = new SwipeMenuItem(this.activity);
        deleteItem.setBackground(new ColorDrawable(Color.rgb(255, 65, 48)));
        deleteItem.setWidth(DeviceUtil.dip2px(this.activity, 80.0f));
        deleteItem.setTitle("删除");
        deleteItem.setTitleSize(18);
        deleteItem.setTitleColor(-1);
        menu.addMenuItem(openItem);
        menu.addMenuItem(deleteItem);
    }
}

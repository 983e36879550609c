package com.elrevan.ticket.show.activity;

import android.text.TextUtils;

import com.elrevan.ticket.data.beans.ApplyItemBean;
import com.utils.MethodUtils;
import com.elrevan.ticket.show.view.OptionsPopupWindow;

import java.util.List;
import java.util.Map;

class ApplySubmitActivity$1 implements OptionsPopupWindow.OnOptionsSelectListener {
    final ApplySubmitActivity activity;
    /** The items the popup shows, in its order. */
    final List<ApplyItemBean> shownItems;

    ApplySubmitActivity$1(ApplySubmitActivity activity, List<ApplyItemBean> shownItems) {
        this.activity = activity;
        this.shownItems = shownItems;
    }

    @Override
    public void onOptionsSelect(int position, int option2, int options3) {
        try {
            Map mapValue = this.shownItems.get(position).itemMap;
            // Ignores an entry with no id and reselecting the current item, which avoids a
            // needless form reload.
            if (mapValue != null && !TextUtils.isEmpty(MethodUtils.getValue(mapValue, "pk_contest_items", "")) && !this.activity.itemId.equals(MethodUtils.getValue(mapValue, "pk_contest_items", ""))) {
                this.activity.itemData = mapValue;
                this.activity.itemId = MethodUtils.getValue(mapValue, "pk_contest_items", "");
                this.activity.refreshSelectedItem();
            }
        } catch (Exception e) {
        }
    }
}

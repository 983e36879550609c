/*
 * Common base for controllers that draw choosable rows into a layout and report which row is
 * chosen.
 */
package com.elrevan.paysdk.adapter;

import android.content.Context;
import android.view.ViewGroup;

public abstract class BaseController {
    public abstract String getSelectedType();

    /**
     * 渲染支付方式和HI卡列表
     *
     * @param layout
     */
    public abstract void render(Context context, ViewGroup layout);

}

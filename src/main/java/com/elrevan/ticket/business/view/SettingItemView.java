/*
 * A settings row that inflates its layout into itself and exposes four child views: a left icon, a
 * left label, a right text and a right arrow image. setItemContent fills three of them from
 * resource IDs, and the arrow is reached only through its getter.
 */
package com.elrevan.ticket.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrevan.ticket.R;

public class SettingItemView extends FrameLayout{
    private ImageView leftIv;
    private ImageView rightIv;
    private TextView leftTv;
    private TextView rightTv;
    public SettingItemView(Context context) {
        super(context);
        initView(null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
    }
    /**
     * The attributes argument is never read, and the one-argument constructor passes null for it.
     */
    private void initView(AttributeSet attrs){
        LayoutInflater.from(getContext()).inflate(R.layout.view_setting_item,this,true);
        leftIv = (ImageView) findViewById(R.id.setting_item_icon);
        rightIv = (ImageView) findViewById(R.id.setting_item_icon_arrow);
        leftTv = (TextView) findViewById(R.id.setting_item_text);
        rightTv = (TextView) findViewById(R.id.setting_item_text_content);
    }
    /**
     * All three arguments are resource IDs: a drawable for the icon and two string resources for
     * the left and right texts.
     */
    public void setItemContent(int iconId, int textId, int textResId){
        leftIv.setImageResource(iconId);
        leftTv.setText(textId);
        rightTv.setText(textResId);
    }
    public ImageView getLeftIv() {
        return leftIv;
    }

    public TextView getLeftTv() {
        return leftTv;
    }

    public ImageView getRighIv() {
        return rightIv;
    }

    public TextView getRightTv() {
        return rightTv;
    }


}

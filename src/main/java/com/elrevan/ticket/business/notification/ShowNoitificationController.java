/*
 * Fills a set of views from an OrderNotify: title, time, content, a name and detail pair cut from
 * the order id, and an optional picture loaded in the background. bindNotify keeps the
 * notification it last bound and does nothing for one with the same order id, so repeat calls
 * don't redo the text or restart the image load.
 */
package com.elrevan.ticket.business.notification;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.utils.ImageUtils;
import com.elrevan.ticket.business.dao.OrderNotify;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 将订单通知绑定到视图的Controller
 */
public class ShowNoitificationController {
    ImageView imageView;
    private TextView titleView;
    private TextView nameView;
    private TextView detailView;
    private TextView contentView;
    private View detailLayout;
    private TextView timeView;

    private View container;
    /**
     * 当前显示的通知
     */
    private OrderNotify orderNotify;

    public View getContainer() {
        return container;
    }

    public void bindNotify(OrderNotify orderNotify) {
        if (this.orderNotify == null || !this.orderNotify.getOrderId().equals(orderNotify.getOrderId())) {
            this.orderNotify = orderNotify;
            titleView.setText(orderNotify.getTitle());
            // The pattern keeps a space on each side, so 14:05 shows as " 14:05 "; Date reads the
            // stored time as milliseconds since the epoch.
            SimpleDateFormat dateFormat = new SimpleDateFormat(" HH:mm ");
            timeView.setText(dateFormat.format(new Date(orderNotify.getTime())));
            contentView.setText(orderNotify.getContent());
            String name = orderNotify.getOrderId();
            String detailString = "";
            if (!TextUtils.isEmpty(name)) {
                // 以"|"分隔为名称和详情两部分
                String[] split = name.split("\\|");
                if (split != null && split.length == 2) {
                    name = split[0];
                    detailString = split[1];
                }
            }
            nameView.setText(name);

            if (!TextUtils.isEmpty(detailString)) {
                detailLayout.setVisibility(View.VISIBLE);
                detailView.setText(detailString);
            } else {
                // The detail row is hidden when there is no detail, and shown again when there is.
                detailLayout.setVisibility(View.GONE);
            }

            // Hidden before each load so a previous picture isn't left showing; it reappears only
            // when the new load returns a bitmap.
            imageView.setVisibility(View.GONE);

            String imageUrl = orderNotify.getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageUtils.loadImage(imageUrl, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if (bitmap != null) {
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }

        }
    }
}

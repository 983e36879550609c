/*
 * Fills a notification row from a ShowOrderNotify, choosing which optional views appear by the
 * notification's type string and its status. bindOrder resets every optional view and the picture,
 * then the switch turns on only what its case needs. Pictures are fetched in the background
 * through loadImage, which reveals the image view only when a bitmap arrives. The last bound
 * notification is kept, and a rebind with the same order id is skipped.
 */
package com.elrevan.ticket.business.notification;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.myapi.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.utils.ImageUtils;
import com.elrevan.ticket.business.dao.ShowOrderNotify;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 按通知类型将订单通知绑定到视图的Controller
 */
public class ShowNoitificationShowController {
    private TextView titleView;
    private TextView subtitleView;
    private TextView timeView;

    private View statusLayout;
    private TextView firstLineView;
    private TextView secondLineView;
    ImageView imageView;
    private View extraLayout;
    private TextView tagView;
    private TextView countView;
    private TextView detailView;
    private TextView badgeView;
    private View rootView;
    /**
     * 当前显示的通知
     */
    private ShowOrderNotify showOrder;

    /**
     * A null or empty URL starts no load, and the image view stays as bindOrder left it, hidden;
     * failed and cancelled loads leave it hidden too.
     */
    private void loadImage(String imageUrl) {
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

    public View getRootView() {
        return rootView;
    }

    public void bindOrder(ShowOrderNotify order) {
        // An order with the same id as the one shown returns without touching any view.
        if (showOrder == null || !showOrder.getOrderId().equals(order.getOrderId())) {
            showOrder = order;

            titleView.setText(order.getTitle());
            subtitleView.setText(order.getSubtitle());
            SimpleDateFormat dateFormat = new SimpleDateFormat(" HH:mm ");
            timeView.setText(dateFormat.format(new Date(order.getTime())));

            // The type is compared as a string. Types other than "1", "2" and "3" show only the
            // title, subtitle and time. Optional views are hidden first, then switched to VISIBLE
            // as needed.
            badgeView.setVisibility(View.GONE);
            countView.setVisibility(View.GONE);
            tagView.setVisibility(View.GONE);
            statusLayout.setVisibility(View.GONE);
            extraLayout.setVisibility(View.GONE);
            detailView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            // The bitmap is cleared as well as the view being hidden, so a previous order's
            // picture can't reappear.
            imageView.setImageBitmap(null);
            switch (order.getType()) {
                case "1":
                    // Type 1: only status exactly 1 shows the badge. With a count above 1 the
                    // count text is filled from show_title_and_num with the count (3 items fills
                    // in 3), and neither tag nor picture appears; with a count of 0 or 1 the tag
                    // shows as prefix plus tag when a tag exists, and the picture is loaded.
                    if (order.getStatus() == 1) {
                        badgeView.setVisibility(View.VISIBLE);
                    }
                    if (order.getCount() > 1) {
                        countView.setVisibility(View.VISIBLE);
                        countView.setText(String.format(rootView.getResources().getString(R.string.show_title_and_num), order.getCount()));
                    } else {
                        if (!TextUtils.isEmpty(order.getTag())) {
                            tagView.setVisibility(View.VISIBLE);
                            tagView.setText(order.getTagPrefix() + order.getTag());
                        }
                        loadImage(order.getImageUrl());
                    }
                    break;
                case "2":
                    statusLayout.setVisibility(View.VISIBLE);
                    extraLayout.setVisibility(View.VISIBLE);
                    // Type 2: status 0 shows both lines without restyling them and loads the
                    // picture. Any other status shows the detail view and sets both lines to white
                    // at 14sp, the second holding the detail head and tail on separate lines.
                    if (order.getStatus() == 0) {
                        firstLineView.setText(order.getFirstLine());
                        secondLineView.setText(order.getSecondLine());
                        loadImage(order.getImageUrl());
                    } else {
                        detailView.setVisibility(View.VISIBLE);
                        firstLineView.setTextColor(rootView.getResources().getColor(R.color.white));
                        firstLineView.setTextSize(14f);
                        firstLineView.setText(order.getFirstLine());
                        secondLineView.setTextColor(rootView.getResources().getColor(R.color.white));
                        secondLineView.setTextSize(14f);
                        secondLineView.setText(order.getDetailHead() + "\n" + order.getDetailTail());
                    }
                    break;
                case "3":
                    // Type 3 shows only the first line, white at 14sp; its badge appears for any
                    // nonzero status, whereas type 1 needs status exactly 1.
                    statusLayout.setVisibility(View.VISIBLE);
                    firstLineView.setTextColor(rootView.getResources().getColor(R.color.white));
                    firstLineView.setTextSize(14f);
                    firstLineView.setText(order.getFirstLine());
                    if (order.getStatus() != 0) {
                        badgeView.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }

        }
    }

}

/*
 * A frame that holds a title bar, with a title and a right-hand text, above a horizontally
 * scrolling RecyclerView. The constructors that take attributes first read offsetX, galleryHeight
 * and spacing from the XML, and initView then builds the list from those values, so the reading
 * must come first. The context-only constructor keeps the defaults. Callers supply items through
 * setAdapter and can style the title bar through the getters.
 */
package com.elrevan.ticket.business.view;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrevan.ticket.R;
import com.pribero.sdk.view.recyclerview.LinearDividerItemDecoration;

public class TitleBarGallery extends FrameLayout {

    private RecyclerView gallery;
    private TextView rightTextView;
    private TextView titleView;
    /**
     * Pixel values handed to the divider decoration; both stay 0 unless an attribute sets them.
     */
    private int offsetX = 0;

    private int spacing = 0;
    /**
     * The value -1 means the gallery keeps the height given by the layout.
     */
    private int galleryHeight = -1;


    private RelativeLayout titleBar;

    public TitleBarGallery(Context context) {
        super(context);
        initView();
    }

    public TitleBarGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs);
        initView();
    }

    public TitleBarGallery(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Because a non-null root is given, the inflated views attach to this frame and the frame
        // itself is returned, so contentView is this.
        View contentView = inflater.inflate(R.layout.view_title_gallery, this);

        titleBar = (RelativeLayout) contentView.findViewById(R.id.head);
        titleView = (TextView) contentView.findViewById(R.id.title);
        rightTextView = (TextView) contentView.findViewById(R.id.refresh);
        gallery = (RecyclerView) contentView.findViewById(R.id.gallery);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        gallery.setLayoutManager(linearLayoutManager);
        gallery.setItemAnimator(new DefaultItemAnimator());
        gallery.setHasFixedSize(true);
        // offsetX is passed as both of the first two arguments, and the decoration is added once
        // with the values fixed at construction.
        gallery.addItemDecoration(new LinearDividerItemDecoration(offsetX, offsetX, spacing));

        // Only a positive height replaces the layout's value; for example, a dimension of 120px
        // sets the height to 120. The existing params object is changed in place before the first
        // layout pass.
        if (galleryHeight > 0) {
            gallery.getLayoutParams().height = galleryHeight;
        }
    }

    private void parseAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Attributes are read with no namespace and must refer to dimension resources, which
            // getDimensionPixelSize turns into whole pixels. A missing attribute yields -1 and
            // leaves the default in place.
            int resId = attrs.getAttributeResourceValue(null, "offsetX", -1);
            if (resId != -1) {
                offsetX = context.getResources().getDimensionPixelSize(resId);
            }

            resId = attrs.getAttributeResourceValue(null, "galleryHeight", -1);
            if (resId != -1) {
                galleryHeight = context.getResources().getDimensionPixelSize(resId);
            }

            resId = attrs.getAttributeResourceValue(null, "spacing", -1);
            if (resId != -1) {
                spacing = context.getResources().getDimensionPixelSize(resId);
            }
        }
    }

    public RecyclerView getGallery() {
        return gallery;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        gallery.setAdapter(adapter);
    }

}

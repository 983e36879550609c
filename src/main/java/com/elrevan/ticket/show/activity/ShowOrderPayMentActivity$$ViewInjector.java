/*
 * Binds every view field that ShowOrderPayMentActivity reads to a view found in the supplied
 * source, and later clears those fields again. inject runs one statement per field:
 * findRequiredView looks up the view by id in obj, and castView converts it to the field's
 * declared type, both passing a description string that names the field for error reporting. reset
 * sets the same fields to null in the same order, so after unbinding the activity holds no
 * reference to the old view tree. The two methods share no state beyond the target object, and any
 * field added to one list needs a matching line in the other.
 */
package com.elrevan.ticket.show.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ShowOrderPayMentActivity$$ViewInjector<T extends ShowOrderPayMentActivity> implements butterknife.ButterKnife.Injector<T>
{

    /**
     * Each line looks up a view and assigns it, and no line depends on another, so the order of
     * the lines is free. Because findRequiredView is the required variant, a view missing from the
     * layout stops the binding with an error that quotes the field description rather than leaving
     * the field null. obj is the object the Finder searches, which can differ from the target
     * whose fields are written.
     */
    @Override
    public void inject(ButterKnife.Finder finder, T showorderpaymentactivity, Object obj)
    {
        // The same id appears twice on each line, once for the lookup and once for castView, so a
        // type mismatch is reported against the id and field that caused it.
        showorderpaymentactivity.tvCountTime = (TextView)finder.castView((View)finder.findRequiredView(obj, 0x7f0f00b1, "field 'tvCountTime'"), 0x7f0f00b1, "field 'tvCountTime'");
        showorderpaymentactivity.tvRoomInfo = (TextView)finder.castView((View)finder.findRequiredView(obj, 0x7f0f019f, "field 'tvRoomInfo'"), 0x7f0f019f, "field 'tvRoomInfo'");
        showorderpaymentactivity.tvShowTime = (TextView)finder.castView((View)finder.findRequiredView(obj, 0x7f0f01a2, "field 'tvShowTime'"), 0x7f0f01a2, "field 'tvShowTime'");
        showorderpaymentactivity.tvShowTicketNum = (TextView)finder.castView((View)finder.findRequiredView(obj, 0x7f0f01a4, "field 'tvShowTicketNum'"), 0x7f0f01a4, "field 'tvShowTicketNum'");
        // These six lines bind three button and container pairs, Code, Self and Delivery, each
        // button followed by its container. A layout that renames or drops any one of these ids
        // breaks the whole inject call, not just that pair.
        showorderpaymentactivity.btShowOrderCode = (Button)finder.castView((View)finder.findRequiredView(obj, 0x7f0f01ad, "field 'btShowOrderCode'"), 0x7f0f01ad, "field 'btShowOrderCode'");
        showorderpaymentactivity.llShowOrderCode = (LinearLayout)finder.castView((View)finder.findRequiredView(obj, 0x7f0f01ac, "field 'llShowOrderCode'"), 0x7f0f01ac, "field 'llShowOrderCode'");
        showorderpaymentactivity.btShowOrderSelf = (Button)finder.castView((View)finder.findRequiredView(obj, 0x7f0f01af, "field 'btShowOrderSelf'"), 0x7f0f01af, "field 'btShowOrderSelf'");
        showorderpaymentactivity.llShowOrderSelf = (LinearLayout)finder.castView((View)finder.findRequiredView(obj, 0x7f0f01ae, "field 'llShowOrderSelf'"), 0x7f0f01ae, "field 'llShowOrderSelf'");
        showorderpaymentactivity.btShowOrderDelivery = (Button)finder.castView((View)finder.findRequiredView(obj, 0x7f0f01b1, "field 'btShowOrderDelivery'"), 0x7f0f01b1, "field 'btShowOrderDelivery'");
        showorderpaymentactivity.llShowOrderDelivery = (LinearLayout)finder.castView((View)finder.findRequiredView(obj, 0x7f0f01b0, "field 'llShowOrderDelivery'"), 0x7f0f01b0, "field 'llShowOrderDelivery'");
        // Edit fields are cast to EditText, so a plain TextView placed under one of these ids
        // fails in castView even though the lookup itself succeeds.
        showorderpaymentactivity.editPhoneNumCode = (EditText)finder.castView((View)finder.findRequiredView(obj, 0x7f0f038e, "field 'editPhoneNumCode'"), 0x7f0f038e, "field 'editPhoneNumCode'");
        showorderpaymentactivity.ivEditPhoneNumCode = (ImageView)finder.castView((View)finder.findRequiredView(obj, 0x7f0f038f, "field 'ivEditPhoneNumCode'"), 0x7f0f038f, "field 'ivEditPhoneNumCode'");
        showorderpaymentactivity.layoutShowOrderCode = (LinearLayout)finder.castView((View)finder.findRequiredView(obj, 0x7f0f038d, "field 'layoutShowOrderCode'"), 0x7f0f038d, "field 'layoutShowOrderCode'");
        showorderpaymentactivity.editPhoneNumSelf = (EditText)finder.castView((View)finder.findRequiredView(obj, 0x7f0f03aa, "field 'editPhoneNumSelf'"), 0x7f0f03aa, "field 'editPhoneNumSelf'");
        showorderpaymentactivity.layoutShowOrderSelf = (LinearLayout)finder.castView((View)finder.findRequiredView(obj, 0x7f0f03a9, "field 'layoutShowOrderSelf'"), 0x7f0f03a9, "field 'layoutShowOrderSelf'");
        // The delivery group binds one EditText, three TextViews, a RelativeLayout and two
        // LinearLayouts. Each declared type must match the view actually in the layout, or
        // castView raises an error for that field.
        showorderpaymentactivity.etShowOrderDeliveryBuyerPhone = (EditText)finder.castView((View)finder.findRequiredView(obj, 0x7f0f0392, "field 'etShowOrderDeliveryBuyerPhone'"), 0x7f0f0392, "field 'etShowOrderDeliveryBuyerPhone'");
        showorderpaymentactivity.tvShowOrderDeliveryName = (TextView)finder.castView((View)finder.findRequiredView(obj, 0x7f0f0394, "field 'tvShowOrderDeliveryName'"), 0x7f0f0394, "field 'tvShowOrderDeliveryName'");
        showorderpaymentactivity.tvShowOrderDeliveryPhone = (TextView)finder.castView((View)finder.findRequiredView(obj, 0x7f0f0395, "field 'tvShowOrderDeliveryPhone'"), 0x7f0f0395, "field 'tvShowOrderDeliveryPhone'");
        showorderpaymentactivity.tvShowOrderDeliveryAddress = (TextView)finder.castView((View)finder.findRequiredView(obj, 0x7f0f0396, "field 'tvShowOrderDeliveryAddress'"), 0x7f0f0396, "field 'tvShowOrderDeliveryAddress'");
        showorderpaymentactivity.rlShowOrderDeliveryAddressDetail = (RelativeLayout)finder.castView((View)finder.findRequiredView(obj, 0x7f0f0393, "field 'rlShowOrderDeliveryAddressDetail'"), 0x7f0f0393, "field 'rlShowOrderDeliveryAddressDetail'");
        showorderpaymentactivity.llShowOrderDeliveryAddAddress = (LinearLayout)finder.castView((View)finder.findRequiredView(obj, 0x7f0f0397, "field 'llShowOrderDeliveryAddAddress'"), 0x7f0f0397, "field 'llShowOrderDeliveryAddAddress'");
        showorderpaymentactivity.layoutShowOrderDelivery = (LinearLayout)finder.castView((View)finder.findRequiredView(obj, 0x7f0f0391, "field 'layoutShowOrderDelivery'"), 0x7f0f0391, "field 'layoutShowOrderDelivery'");
        // The real-name group binds its outer layout, a label, a number view and an inner
        // container, each as a separate required lookup.
        showorderpaymentactivity.layoutShowOrderRealName = (LinearLayout)finder.castView((View)finder.findRequiredView(obj, 0x7f0f039a, "field 'layoutShowOrderRealName'"), 0x7f0f039a, "field 'layoutShowOrderRealName'");
        showorderpaymentactivity.tvOrderRealNameLabel = (TextView)finder.castView((View)finder.findRequiredView(obj, 0x7f0f039c, "field 'tvOrderRealNameLabel'"), 0x7f0f039c, "field 'tvOrderRealNameLabel'");
        showorderpaymentactivity.tvOrderRealNameNumber = (TextView)finder.castView((View)finder.findRequiredView(obj, 0x7f0f039d, "field 'tvOrderRealNameNumber'"), 0x7f0f039d, "field 'tvOrderRealNameNumber'");
        showorderpaymentactivity.layoutShowOrderRealNameContainer = (LinearLayout)finder.castView((View)finder.findRequiredView(obj, 0x7f0f039e, "field 'layoutShowOrderRealNameContainer'"), 0x7f0f039e, "field 'layoutShowOrderRealNameContainer'");
        showorderpaymentactivity.tvTotalPrice = (TextView)finder.castView((View)finder.findRequiredView(obj, 0x7f0f0191, "field 'tvTotalPrice'"), 0x7f0f0191, "field 'tvTotalPrice'");
        showorderpaymentactivity.tvSelfTip = (TextView)finder.castView((View)finder.findRequiredView(obj, 0x7f0f03ac, "field 'tvSelfTip'"), 0x7f0f03ac, "field 'tvSelfTip'");
        // btnOk is declared and cast as TextView, not Button, so any TextView subclass, Button
        // included, satisfies the cast here.
        showorderpaymentactivity.btnOk = (TextView)finder.castView((View)finder.findRequiredView(obj, 0x7f0f01c1, "field 'btnOk'"), 0x7f0f01c1, "field 'btnOk'");
        showorderpaymentactivity.tvNeedPayInfo = (TextView)finder.castView((View)finder.findRequiredView(obj, 0x7f0f01bf, "field 'tvNeedPayInfo'"), 0x7f0f01bf, "field 'tvNeedPayInfo'");
        // btReselect is likewise a TextView, while btDialogOk on the next line is cast to Button
        // and needs a Button or one of its subclasses.
        showorderpaymentactivity.btReselect = (TextView)finder.castView((View)finder.findRequiredView(obj, 0x7f0f019c, "field 'btReselect'"), 0x7f0f019c, "field 'btReselect'");
        showorderpaymentactivity.btDialogOk = (Button)finder.castView((View)finder.findRequiredView(obj, 0x7f0f01c4, "field 'btDialogOk'"), 0x7f0f01c4, "field 'btDialogOk'");
        showorderpaymentactivity.rlDialog = (RelativeLayout)finder.castView((View)finder.findRequiredView(obj, 0x7f0f01c2, "field 'rlDialog'"), 0x7f0f01c2, "field 'rlDialog'");
        // The coupon and hiCard rows each bind a label view, a value view and, further down, a
        // containing LinearLayout.
        showorderpaymentactivity.mCouponTv = (TextView)finder.castView((View)finder.findRequiredView(obj, 0x7f0f01b8, "field 'mCouponTv'"), 0x7f0f01b8, "field 'mCouponTv'");
        showorderpaymentactivity.redPacketValue = (TextView)finder.castView((View)finder.findRequiredView(obj, 0x7f0f01b9, "field 'redPacketValue'"), 0x7f0f01b9, "field 'redPacketValue'");
        showorderpaymentactivity.mhiCardTv = (TextView)finder.castView((View)finder.findRequiredView(obj, 0x7f0f01bc, "field 'mhiCardTv'"), 0x7f0f01bc, "field 'mhiCardTv'");
        showorderpaymentactivity.hiCardValue = (TextView)finder.castView((View)finder.findRequiredView(obj, 0x7f0f01bd, "field 'hiCardValue'"), 0x7f0f01bd, "field 'hiCardValue'");
        showorderpaymentactivity.tvTitleInfo = (TextView)finder.castView((View)finder.findRequiredView(obj, 0x7f0f019d, "field 'tvTitleInfo'"), 0x7f0f019d, "field 'tvTitleInfo'");
        showorderpaymentactivity.mCouponLayout = (LinearLayout)finder.castView((View)finder.findRequiredView(obj, 0x7f0f01b6, "field 'mCouponLayout'"), 0x7f0f01b6, "field 'mCouponLayout'");
        showorderpaymentactivity.hiCardLayout = (LinearLayout)finder.castView((View)finder.findRequiredView(obj, 0x7f0f01ba, "field 'hiCardLayout'"), 0x7f0f01ba, "field 'hiCardLayout'");
        // The seat row binds a HorizontalScrollView and the LinearLayout inside it as two
        // independent lookups by id, without checking that one actually contains the other.
        showorderpaymentactivity.selected_seat_scroll = (HorizontalScrollView)finder.castView((View)finder.findRequiredView(obj, 0x7f0f0160, "field 'selected_seat_scroll'"), 0x7f0f0160, "field 'selected_seat_scroll'");
        showorderpaymentactivity.selected_seat_ll = (LinearLayout)finder.castView((View)finder.findRequiredView(obj, 0x7f0f0161, "field 'selected_seat_ll'"), 0x7f0f0161, "field 'selected_seat_ll'");
        showorderpaymentactivity.ticketPrice = (TextView)finder.castView((View)finder.findRequiredView(obj, 0x7f0f01a5, "field 'ticketPrice'"), 0x7f0f01a5, "field 'ticketPrice'");
        showorderpaymentactivity.myselftTakeoutAddress = (TextView)finder.castView((View)finder.findRequiredView(obj, 0x7f0f03ab, "field 'myselftTakeoutAddress'"), 0x7f0f03ab, "field 'myselftTakeoutAddress'");
        showorderpaymentactivity.tvPhoneExplain = (TextView)finder.castView((View)finder.findRequiredView(obj, 0x7f0f0390, "field 'tvPhoneExplain'"), 0x7f0f0390, "field 'tvPhoneExplain'");
        // tvPhoneLine is typed as plain View, so the castView step is skipped and any view at that
        // id is accepted.
        showorderpaymentactivity.tvPhoneLine = (View)finder.findRequiredView(obj, 0x7f0f039b, "field 'tvPhoneLine'");
        showorderpaymentactivity.tvShowTicketNumLl = (LinearLayout)finder.castView((View)finder.findRequiredView(obj, 0x7f0f01a3, "field 'tvShowTicketNumLl'"), 0x7f0f01a3, "field 'tvShowTicketNumLl'");
        // The freight lines bind two condition/intro and price pairs, then their two containers
        // llFreightPay1 and llFreightPay2.
        showorderpaymentactivity.showFreightPayCondition = (TextView)finder.castView((View)finder.findRequiredView(obj, 0x7f0f01a7, "field 'showFreightPayCondition'"), 0x7f0f01a7, "field 'showFreightPayCondition'");
        showorderpaymentactivity.showFreightPayPrice = (TextView)finder.castView((View)finder.findRequiredView(obj, 0x7f0f01a8, "field 'showFreightPayPrice'"), 0x7f0f01a8, "field 'showFreightPayPrice'");
        showorderpaymentactivity.showFreightPayIntro = (TextView)finder.castView((View)finder.findRequiredView(obj, 0x7f0f01aa, "field 'showFreightPayIntro'"), 0x7f0f01aa, "field 'showFreightPayIntro'");
        showorderpaymentactivity.showFreightPayPrice2 = (TextView)finder.castView((View)finder.findRequiredView(obj, 0x7f0f01ab, "field 'showFreightPayPrice2'"), 0x7f0f01ab, "field 'showFreightPayPrice2'");
        showorderpaymentactivity.llFreightPay1 = (LinearLayout)finder.castView((View)finder.findRequiredView(obj, 0x7f0f01a6, "field 'llFreightPay1'"), 0x7f0f01a6, "field 'llFreightPay1'");
        showorderpaymentactivity.llFreightPay2 = (LinearLayout)finder.castView((View)finder.findRequiredView(obj, 0x7f0f01a9, "field 'llFreightPay2'"), 0x7f0f01a9, "field 'llFreightPay2'");
        showorderpaymentactivity.mSpecialInfoTv = (TextView)finder.castView((View)finder.findRequiredView(obj, 0x7f0f01b5, "field 'mSpecialInfoTv'"), 0x7f0f01b5, "field 'mSpecialInfoTv'");
        // mSpecialInfoLayout is also a plain View and is assigned straight from findRequiredView
        // without castView.
        showorderpaymentactivity.mSpecialInfoLayout = (View)finder.findRequiredView(obj, 0x7f0f01b3, "field 'mSpecialInfoLayout'");
    }

    /**
     * Clears each field set by inject, so the activity keeps no views after unbinding; calling it
     * twice, or before inject, simply writes null again.
     */
    @Override
    public void reset(T t)
    {
        t.tvCountTime = null;
        t.tvRoomInfo = null;
        t.tvShowTime = null;
        t.tvShowTicketNum = null;
        t.btShowOrderCode = null;
        t.llShowOrderCode = null;
        t.btShowOrderSelf = null;
        t.llShowOrderSelf = null;
        t.btShowOrderDelivery = null;
        t.llShowOrderDelivery = null;
        t.editPhoneNumCode = null;
        t.ivEditPhoneNumCode = null;
        t.layoutShowOrderCode = null;
        t.editPhoneNumSelf = null;
        t.layoutShowOrderSelf = null;
        t.etShowOrderDeliveryBuyerPhone = null;
        t.tvShowOrderDeliveryName = null;
        t.tvShowOrderDeliveryPhone = null;
        t.tvShowOrderDeliveryAddress = null;
        t.rlShowOrderDeliveryAddressDetail = null;
        t.llShowOrderDeliveryAddAddress = null;
        t.layoutShowOrderDelivery = null;
        t.layoutShowOrderRealName = null;
        t.tvOrderRealNameLabel = null;
        t.tvOrderRealNameNumber = null;
        t.layoutShowOrderRealNameContainer = null;
        t.tvTotalPrice = null;
        t.tvSelfTip = null;
        t.btnOk = null;
        t.tvNeedPayInfo = null;
        t.btReselect = null;
        t.btDialogOk = null;
        t.rlDialog = null;
        t.mCouponTv = null;
        t.redPacketValue = null;
        t.mhiCardTv = null;
        t.hiCardValue = null;
        t.tvTitleInfo = null;
        t.mCouponLayout = null;
        t.hiCardLayout = null;
        t.selected_seat_scroll = null;
        t.selected_seat_ll = null;
        t.ticketPrice = null;
        t.myselftTakeoutAddress = null;
        t.tvPhoneExplain = null;
        t.tvPhoneLine = null;
        t.tvShowTicketNumLl = null;
        t.showFreightPayCondition = null;
        t.showFreightPayPrice = null;
        t.showFreightPayIntro = null;
        t.showFreightPayPrice2 = null;
        t.llFreightPay1 = null;
        t.llFreightPay2 = null;
        t.mSpecialInfoTv = null;
        t.mSpecialInfoLayout = null;
    }
}

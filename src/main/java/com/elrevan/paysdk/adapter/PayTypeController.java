/*
 * Builds the payment method list into the container passed to render: WeChat, Alipay and HI card
 * rows, in that order. Bits of payFlags, WeChat availability and the HI card count decide which
 * rows appear and which are greyed out and disabled. The first enabled row added is preselected;
 * taps then move the selection through onClick and selectView. Each row's tag string is what
 * getSelectedType and getPayType report. render has to be called before either getter, because it
 * sets the context and container that every row builder uses.
 */
package com.elrevan.paysdk.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrevan.paysdk.R;
import com.elrevan.paysdk.activity.HicardIntroductionActivity;
import com.elrevan.paysdk.net.encryption.DeviceIdTools;

/**
 * Description: 延迟渲染payTypeList
 */

public class PayTypeController extends BaseController implements View.OnClickListener {
    /**
     * Bitmask: 0x10 shows the WeChat row, 1 the Alipay row, and 0x100 enables the HI card row.
     */
    private int payFlags = 0;
    Context context;
    private boolean wxAvailable = true;

    private View selectedView;
    /**
     * The HI card row is enabled only when this is above zero and bit 0x100 is set.
     */
    private int hicardCount = 0;
    private ViewGroup container;

    public PayTypeController(int pay_flags, int hicardCount) {
        this.payFlags = pay_flags;
        this.hicardCount = hicardCount;
    }


    private View addPayTypeView(String label, int iconRes, String payType) {
        return addPayTypeView(label, iconRes, payType, false);
    }

    private View addPayTypeView(String label, int iconRes, String payType, boolean isLastItem) {
        View view = View.inflate(context, R.layout.ws_pay_dialog_paytype_item, null);
        ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(iconRes);
        TextView lableView = (TextView) view.findViewById(R.id.tv_lable);
        lableView.setText(label);
        view.setOnClickListener(this);
        view.setTag(payType);
        // Only the HI card row shows the question icon, which opens the introduction page.
        if ("type_hicard".equals(payType)) {
            view.findViewById(R.id.iv_hicard_question).setVisibility(View.VISIBLE);
            view.findViewById(R.id.iv_hicard_question).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, HicardIntroductionActivity.class));
                }
            });
        } else {
            view.findViewById(R.id.iv_hicard_question).setVisibility(View.GONE);
        }
        // The grey icons mark the disabled rows, so their labels take the grey c3 colour as well.
        if (iconRes == R.drawable.ws_pay_icon_hicard_gray
                || iconRes == R.drawable.ws_pay_icon_wechat_gray) {
            lableView.setTextColor(context.getResources().getColor(R.color.ws_pay_c3));
        }
        if (isLastItem) {
            view.findViewById(R.id.bottom_line).setVisibility(View.GONE);
        }
        container.addView(view);
        return view;
    }

    private void selectView(View view) {
        if (selectedView != null)
            ((ImageView) selectedView.findViewById(R.id.iv_select)).setImageResource(R.drawable.ws_pay_icon_pay_type_unselect);
        selectedView = view;
        ((ImageView) selectedView.findViewById(R.id.iv_select)).setImageResource(R.drawable.ws_pay_icon_pay_type_selected);
    }

    @Override
    public String getSelectedType() {
        if (selectedView == null) {
            return "type_error";
        }
        return (String) selectedView.getTag();
    }

    @Override
    public void render(Context context, ViewGroup layout) {
        this.context = context;
        this.container = layout;
        // Re-read on each render; without this the field keeps its default of true.
        wxAvailable = DeviceIdTools.isWeixinAvailable(context);
        View defaultSelectedView = null;
        // 渲染微信
        if ((payFlags & 0x10) != 0) {
            if (wxAvailable) {
                View wechatView = addPayTypeView(this.context.getResources().getString(R.string.ws_pay_paytype_wx), R.drawable.ws_pay_icon_wechat_pay,
                        "type_wechat");
                // Example: flags 0x11 with WeChat installed select WeChat first, so getPayType
                // gives 3 even though Alipay is also shown.
                defaultSelectedView = null == defaultSelectedView ? wechatView : defaultSelectedView;
            } else {
                View unableWechatView = addPayTypeView(this.context.getResources().getString(R.string.ws_pay_paytype_wx), R.drawable.ws_pay_icon_wechat_gray,
                        "type_wechat");
                // A disabled row ignores taps, so onClick can never select it.
                unableWechatView.setEnabled(false);
            }
        }

        // 支付宝
        if ((payFlags & 1) != 0) {
            View zfbView = addPayTypeView(this.context.getResources().getString(R.string.ws_pay_paytype_zfb), R.drawable.ws_pay_icon_alipay_client,
                    "type_alipay");
            defaultSelectedView = null == defaultSelectedView ? zfbView : defaultSelectedView;
        }

        // HI卡
        if ((payFlags & 0x100) != 0 && hicardCount > 0) {
            View hicardView = addPayTypeView(this.context.getResources().getString(R.string.ws_pay_paytype_hicard), R.drawable.ws_pay_icon_hicard,
                    "type_hicard");
            defaultSelectedView = null == defaultSelectedView ? hicardView : defaultSelectedView;
        } else {
            // Unlike WeChat, the HI card row is always added, greyed out when the flag is clear or
            // there are no cards.
            View unableHicardView = addPayTypeView(this.context.getResources().getString(R.string.ws_pay_paytype_hicard), R.drawable
                    .ws_pay_icon_hicard_gray, "type_hicard");
            unableHicardView.setEnabled(false);
        }

        // Example: flags 0x10 with WeChat unavailable and no cards give two grey rows and no
        // selection, so getSelectedType returns type_error.
        if (null != defaultSelectedView) {
            selectView(defaultSelectedView);
        }
    }

    @Override
    public void onClick(View view) {
        selectView(view);
    }

    /**
     * The chosen pay type as the show screens number them: 1 Alipay, 3 WeChat, 8 HI card, -1 none.
     */
    public int getPayType() {
        String type = getSelectedType();
        if ("type_alipay".equals(type)) {
            return 1;
        } else if ("type_wechat".equals(type)) {
            return 3;
        } else if ("type_hicard".equals(type)) {
            return 8;
        }
        // Also reached for type_error, that is, when no row was ever selected.
        return -1;
    }
}

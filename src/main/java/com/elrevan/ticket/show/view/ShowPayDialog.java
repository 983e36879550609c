package com.elrevan.ticket.show.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Asks how to pay an order: Alipay (pay type 1, chosen at first) or WeChat (pay type 3); its
 * button hands the choice to the listener given.
 */
public class ShowPayDialog extends Dialog {
    public static final int PAY_TYPE_ALIPAY = 1;
    public static final int PAY_TYPE_WECHAT = 3;

    private final RadioGroup payTypes;

    public ShowPayDialog(Context context, int theme, View.OnClickListener onPay) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        payTypes = new RadioGroup(context);
        addPayType(context, PAY_TYPE_ALIPAY, "支付宝支付");
        addPayType(context, PAY_TYPE_WECHAT, "微信支付");
        payTypes.check(PAY_TYPE_ALIPAY);
        root.addView(payTypes);
        Button pay = new Button(context);
        pay.setText("确认支付");
        pay.setId(android.R.id.button1);
        pay.setOnClickListener(onPay);
        root.addView(pay);
        setContentView(root);
    }

    private void addPayType(Context context, int type, String name) {
        RadioButton button = new RadioButton(context);
        button.setId(type);
        button.setText(name);
        payTypes.addView(button);
    }

    /**
     * 1 Alipay, 3 WeChat, -1 when nothing is chosen.
     */
    public int getPayType() {
        return payTypes.getCheckedRadioButtonId();
    }
}

/*
 * Turns a list of HI cards into one tappable row each, showing title, balance and end date, inside
 * the container passed to render, and keeps track of one selected row. render must run before
 * anything else: it saves the context and container that addCardView relies on, then preselects
 * the first row. Each tap goes from onClick to selectView, which resets the previous row's icon
 * and marks the new one, so at most one row looks selected.
 */
package com.elrevan.paysdk.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrevan.paysdk.R;
import com.elrevan.paysdk.beans.PaymentTypeBean;
import com.elrevan.paysdk.utils.MethodUtils;

import java.util.List;

public class HiCardsController extends BaseController implements View.OnClickListener {

    private List<PaymentTypeBean.Card> cards;
    private Context context;
    private ViewGroup container;
    private View selectedView;

    public HiCardsController(List<PaymentTypeBean.Card> cards) {
        this.cards = cards;
    }

    private View addCardView(PaymentTypeBean.Card card) {
        View cardView = View.inflate(context, R.layout.ws_pay_dialog_hicard_item, null);
        ((TextView) cardView.findViewById(R.id.tv_title_1)).setText(card.title);
        // balance is in hundredths, so 1250 becomes 12.5 before formatPrice turns it into text.
        String balance = MethodUtils.formatPrice(card.balance / 100d, null);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(String.format(context.getResources().getString(R.string.ws_pay_hicard_balance), balance));
        // Only characters 0 to 2 of the formatted text get colour c2, and setSpan throws if that
        // text is shorter than two characters.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.ws_pay_c2)), 0, 2, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) cardView.findViewById(R.id.tv_balance)).setText(spannableStringBuilder);
        ((TextView) cardView.findViewById(R.id.tv_date)).setText(context.getResources().getString(R.string.ws_pay_hicard_date) +
                MethodUtils.formatDate(card.end_timestamp));
        cardView.setOnClickListener(this);
        // The card code stored here is what getSelectedType later returns.
        cardView.setTag(card.code);
        container.addView(cardView);
        return cardView;
    }

    private void selectView(View view) {
        if (selectedView != null)
            ((ImageView) selectedView.findViewById(R.id.iv_selected_icon)).setImageResource(R.drawable.ws_pay_icon_pay_type_unselect);
        selectedView = view;
        ((ImageView) selectedView.findViewById(R.id.iv_selected_icon)).setImageResource(R.drawable.ws_pay_icon_pay_type_selected);
    }

    @Override
    public String getSelectedType() {
        // Only when render has not run or the card list was empty.
        if (selectedView == null) {
            return "selected_error";
        }
        return (String) selectedView.getTag();
    }

    @Override
    public void render(Context context, ViewGroup layout) {
        this.context = context;
        this.container = layout;
        View defaultSelectedView = null;
        for (PaymentTypeBean.Card card : cards) {
            View cardView = addCardView(card);
            // Keeps the first card's view as the default choice.
            defaultSelectedView = null == defaultSelectedView ? cardView : defaultSelectedView;
        }
        if (null != defaultSelectedView) {
            selectView(defaultSelectedView);
        }
    }

    @Override
    public void onClick(View view) {
        selectView(view);
    }
}

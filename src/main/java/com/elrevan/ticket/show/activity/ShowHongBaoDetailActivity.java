/*
 * Displays the details of a cultural red-packet bonus passed in through the intent as a serialized
 * `ShowBonusInfo`. `initData` reads the bonus, and `initViews` fills price, expiry, name, limit
 * text, description and an HTML reminder from it. `loadData` shows or hides the link button by
 * bonus status. Clicking that button hands the bonus link to `EventUrlHandler`. `initViews` and
 * `onClick` dereference `bonusInfo` without a null check, so they rely on the `BONUS` extra being
 * present and on `initData` running first.
 */
package com.elrevan.ticket.show.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elrevan.ticket.R;
import com.elrevan.ticket.business.event.EventUrlHandler;
import com.elrevan.ticket.show.model.ShowBonusInfo;
import com.elrevan.ticket.show.util.AppUtil;
import com.elrevan.ticket.show.util.CommonUtil;

/**
 * @Description 文化红包详情页面
 */
public class ShowHongBaoDetailActivity extends ShowBaseActivity{
    private TextView backButton;
    /**
     * Null when the `BONUS` extra is absent. Only `loadData` guards against that case.
     */
    private ShowBonusInfo bonusInfo;
    private TextView priceView;
    private TextView dueTimeView;
    private TextView nameView;
    private TextView useLimitView;
    private TextView useLimitTipView;
    private TextView descView;
    private TextView reminderView;
    private Button bonusButton;
    EventUrlHandler eventUrlHandler;

    @Override
    protected void initViews() {

        backButton = (TextView) findViewById(R.id.tv_back);
        priceView = (TextView) findViewById(R.id.tv_price);
        String price = CommonUtil.formatPrice(bonusInfo.price);
        priceView.setText(price+ AppUtil.getString(this,R.string.yuan));

        dueTimeView = (TextView) findViewById(R.id.tv_due_time);
        dueTimeView.setText(AppUtil.getString(this,R.string.due_time)+bonusInfo.dueTime);

        nameView = (TextView) findViewById(R.id.tv_bonus_name);
        nameView.setText(bonusInfo.name);

        useLimitView = (TextView) findViewById(R.id.tv_bonus_limit);
        // Limit text is set only when there is no limit. For other values the text comes from the
        // layout.
        if (bonusInfo.useLimit == 0) {
            useLimitView.setText(AppUtil.getString(this,R.string.no_limit));
        }
        useLimitTipView = (TextView) findViewById(R.id.tv_bonus_limit_tip);
        if (bonusInfo.useLimit == 0) {
            useLimitTipView.setText(AppUtil.getString(this,R.string.no_show_list_limit_tip));
        }

        descView = (TextView) findViewById(R.id.tv_bonus_desc);
        descView.setText(bonusInfo.bonusDesc);

        reminderView = (TextView) findViewById(R.id.tv_bonus_reminder);
        // The reminder is rendered as HTML markup, not as plain text.
        reminderView.setText(Html.fromHtml(bonusInfo.richReminder));

        bonusButton = (Button) findViewById(R.id.btn_link_to);
    }

    @Override
    protected void initData() {
        // Has to run before `initViews`, which formats fields of this object.
        bonusInfo = (ShowBonusInfo) getIntent().getSerializableExtra("BONUS");
        eventUrlHandler = new EventUrlHandler(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_link_to:
                // An empty or missing link makes the button do nothing.
                if (!TextUtils.isEmpty(bonusInfo.bonusLinkUrl)) {
                    eventUrlHandler.handleUrl(this,bonusInfo.bonusLinkUrl);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before `initPage` because the view lookups in `initViews` need it.
        setContentView(R.layout.show_bonus_detail);
        initPage();
    }

    @Override
    protected void initListeners() {
        // Uses the views found in `initViews`, so it must run after them.
        backButton.setOnClickListener(this);
        bonusButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        if (bonusInfo == null) {
            return;
        }
        // Status 1 shows the link button, statuses 2 and 3 hide it, and any other status keeps the
        // layout's default visibility.
        switch (bonusInfo.status) {
            case 1:
                bonusButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                bonusButton.setVisibility(View.GONE);
                break;
            case 3:
                bonusButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}

/*
 * Shows the details of one presell, passed as the Serializable "presell" intent extra, one
 * labelled line per field, and closes with a transition when the close button is tapped. onCreate
 * finds every view first, because ensureRightVisible wires the close button and ensureLeftVisible
 * fills the text. Each line is built from a string resource template passed through Html.fromHtml,
 * so templates can carry markup. An empty optional field gets the shared "none" string instead.
 * Without the extra, every view keeps its layout text.
 */
package com.elrevan.ticket.business.my;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elrevan.ticket.R;
import com.elrevan.ticket.activity.WYBaseTitleActivity;
import com.elrevan.ticket.business.data.Presell;
import com.elrevan.ticket.business.utils.AnimaUtils;

/**
 * 预售详情页
 */
public class MyPresellDetailActivity extends WYBaseTitleActivity {
    private TextView presellNameView;
    private TextView dateView;
    private TextView movieView;
    private TextView versionView;
    private TextView cinemaView;
    private TextView packageView;
    private TextView reminderView;
    private TextView orderIdView;
    private TextView presellIdView;
    private TextView closeButton;

    private Presell presell;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presell_detail);
        setTitle(R.string.my_presell_detail_title);
        presellNameView = (TextView) findViewById(R.id.my_presell_title);
        dateView = (TextView) findViewById(R.id.my_presell_detail_date);
        movieView = (TextView) findViewById(R.id.my_presell_detail_movie);
        versionView = (TextView) findViewById(R.id.my_presell_detail_version);
        cinemaView = (TextView) findViewById(R.id.my_presell_detail_cinema);
        packageView = (TextView) findViewById(R.id.my_presell_detail_package);
        reminderView = (TextView) findViewById(R.id.my_presell_detail_reminder);
        orderIdView = (TextView) findViewById(R.id.my_presell_detail_order_id);
        presellIdView = (TextView) findViewById(R.id.my_presell_detail_presell_id);
        closeButton = (TextView) findViewById(R.id.my_presell_close);
        ensureRightVisible();
        ensureLeftVisible();
    }

    private void ensureLeftVisible() {
        // The extra must be a Presell. When it is null, all the filling below is skipped.
        presell = (Presell) getIntent().getSerializableExtra("presell");
        if (presell != null) {
            presellNameView.setText(presell.sPresellName);
            dateView.setText(Html.fromHtml(getString(
                    R.string.my_presell_detail_date, presell.getStartDate(),
                    presell.getEndDate())));
            // One "none" label is reused for each empty optional field below.
            String none = getString(R.string.none);
            if (!TextUtils.isEmpty(presell.sMovieList)) {
                movieView.setText(Html.fromHtml(getString(
                        R.string.my_presell_detail_movie, presell.sMovieList)));
            } else {
                movieView.setText(Html.fromHtml(getString(
                        R.string.my_presell_detail_movie, none)));
            }
            if (!TextUtils.isEmpty(presell.sVersion)) {
                versionView.setText(Html.fromHtml(getString(
                        R.string.my_presell_detail_version, presell.sVersion)));
            } else {
                versionView.setText(Html.fromHtml(getString(
                        R.string.my_presell_detail_version, none)));
            }
            if (!TextUtils.isEmpty(presell.sCinema)) {
                cinemaView.setText(Html.fromHtml(getString(
                        R.string.my_presell_detail_cinema, presell.sCinema)));
            } else {
                cinemaView.setText(Html.fromHtml(getString(
                        R.string.my_presell_detail_cinema, none)));
            }
            if (!TextUtils.isEmpty(presell.sPackageDesc)) {
                packageView.setText(Html.fromHtml(getString(
                        R.string.my_presell_detail_package, presell.sPackageDesc)));
            } else {
                packageView.setText(Html.fromHtml(getString(
                        R.string.my_presell_detail_package, none)));
            }
            // The reminder is already rich text and is rendered directly, without a template.
            reminderView.setText(Html.fromHtml(presell.sRichReminder));
            // The order id line is hidden when hasOrderId is false, rather than showing "none".
            if (presell.hasOrderId()) {
                orderIdView.setText(Html.fromHtml(getString(R.string.my_ticket_detail_order_id,
                        presell.iBuyOrderId)));
            } else {
                orderIdView.setVisibility(View.GONE);
            }
            // The presell id line is always filled; it uses a template from the ticket detail
            // strings.
            presellIdView.setText(Html.fromHtml(getString(
                    R.string.my_ticket_detail_presell_id, presell.iPresellID)));
            // The close button is hidden when isStatusAvailable is false.
            if (!presell.isStatusAvailable()) {
                closeButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 为关闭按钮绑定点击事件
     */
    private void ensureRightVisible() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // AnimaUtils applies its transition to this activity before finish is called.
                AnimaUtils.applyTransition(MyPresellDetailActivity.this, 0);
                MyPresellDetailActivity.this.finish();
            }
        });
    }
}

/*
 * Builds the account settings screen from rows that share one item layout with item_title and
 * item_content views, labels each row in onCreate and routes every tap through the single onClick.
 * The four editable fields live in two parallel arrays, so a row's index gives both its title and
 * the show_type sent to the edit screen. onResume fills the nickname and mobile contents from
 * LoginManager each time the screen returns, so values changed on the screens it opened appear
 * without extra wiring. When no user is logged in, the contents are empty text.
 */
package com.elrevan.ticket.business.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elrevan.ticket.R;
import com.elrevan.ticket.activity.BaseActivity;
import com.elrevan.ticket.activity.WYBaseTitleActivity;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;

/**
 * The logged-in user's account from the "my" tab: nickname, email, signature and school open
 * MyAccountChangeActivity ("show_type" 0-3, "title"), the mobile number ResetTelActivity, the
 * third-party accounts BindStatusActivity.
 */
public class MyAccountSettingActivity extends WYBaseTitleActivity implements View.OnClickListener {
    /**
     * CHANGE_ROWS and CHANGE_TITLES are parallel, and index i of both is the show_type sent by
     * onClick: nickname 0, email 1, signature 2, school 3. Both arrays must keep the same length
     * and order.
     */
    private static final int[] CHANGE_ROWS = {R.id.account_setting_nickname, R.id.account_setting_email,
            R.id.account_setting_signature, R.id.account_setting_school};
    private static final int[] CHANGE_TITLES = {R.string.account_setting_nickname, R.string.account_setting_email,
            R.string.account_setting_signature, R.string.account_setting_school};

    public static void start(Activity activity) {
        BaseActivity.startAnimatedActivity(activity, new Intent(activity, MyAccountSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_account_setting);
        setTitle(R.string.account_setting_title);
        for (int i = 0; i < CHANGE_ROWS.length; i++) {
            row(CHANGE_ROWS[i], CHANGE_TITLES[i]);
        }
        row(R.id.account_setting_mobile, R.string.account_setting_mobile);
        row(R.id.account_setting_bind, R.string.account_setting_bind);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume rather than once in onCreate, so edits made on the opened
        // screens show on return. Only the nickname and mobile rows are filled here.
        WYUserInfo user = LoginManager.getInstance().getUserInfo();
        content(R.id.account_setting_nickname, user == null ? "" : user.getNickName());
        content(R.id.account_setting_mobile, user == null ? "" : user.getMobileNo());
    }

    /**
     * Each id must name a row in the layout that contains item_title, or the cast and
     * setOnClickListener fail with a NullPointerException.
     */
    private void row(int id, int title) {
        View row = findViewById(id);
        ((TextView) row.findViewById(R.id.item_title)).setText(title);
        row.setOnClickListener(this);
    }

    private void content(int id, String text) {
        ((TextView) findViewById(id).findViewById(R.id.item_content)).setText(text);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < CHANGE_ROWS.length; i++) {
            // The loop index becomes show_type. For example, tapping the signature row matches at
            // i = 2 and sends show_type 2 with the signature title text. The return stops the
            // mobile and bind checks below from running.
            if (v.getId() == CHANGE_ROWS[i]) {
                Intent intent = new Intent(this, MyAccountChangeActivity.class);
                intent.putExtra("show_type", i);
                intent.putExtra("title", getString(CHANGE_TITLES[i]));
                startAnimatedActivity(this, intent);
                return;
            }
        }
        if (v.getId() == R.id.account_setting_mobile) {
            // The user is read again at tap time rather than taken from the row's text, so the
            // number passed is the current one.
            WYUserInfo user = LoginManager.getInstance().getUserInfo();
            Intent intent = new Intent(this, ResetTelActivity.class);
            intent.putExtra("mobile", user == null ? "" : user.getMobileNo());
            startAnimatedActivity(this, intent);
        } else if (v.getId() == R.id.account_setting_bind) {
            startAnimatedActivity(this, new Intent(this, BindStatusActivity.class));
        }
    }
}

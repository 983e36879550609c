/*
 * Passes local login and logout broadcasts, registered in BaseActivity.onCreate, to the owning
 * screen's onLoginStateChanged. Logged-in means LoginManager holds a non-null user; the broadcast
 * action itself is not checked.
 */
package com.elrevan.ticket.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.elrevan.ticket.business.login.ILoginVerify;

class LoginBroadcastReceiver extends  BroadcastReceiver {
    final BaseActivity activity;

    LoginBroadcastReceiver(BaseActivity baseactivity) {
        super();

        activity = baseactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        WYUserInfo info = LoginManager.getInstance().getUserInfo();
        ((ILoginVerify) activity).onLoginStateChanged(info != null, info);

    }
}

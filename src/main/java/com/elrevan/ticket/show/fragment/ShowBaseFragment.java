package com.elrevan.ticket.show.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.elrevan.ticket.QQMovieTicketApp;
import com.elrevan.ticket.activity.BaseActivity;

/**
 * Base of the main screen's tabs. WYMainActivity calls onShow when the tab comes to the front,
 * refresh when the shown tab is selected again and onResumeCallBack when the screen resumes.
 */
public class ShowBaseFragment extends Fragment implements View.OnClickListener {

    /**
     * The hosting activity, or the application once the fragment is detached.
     */
    public Context getHostContext() {
        // Falls back to the application, so resource lookups still work after the fragment is
        // detached.
        return getActivity() != null ? getActivity() : QQMovieTicketApp.getContext();
    }

    public Resources getHostResources() {
        return getHostContext().getResources();
    }

    public String getStringRes(int id) {
        return getHostResources().getString(id);
    }

    /**
     * Any failure of the lookup, such as an unknown id, yields defaultValue.
     */
    public String getStringOrDefault(int id, String defaultValue) {
        try {
            return getStringRes(id);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * The tab's steps: its data, its views, their listeners, then the first load.
     */
    protected void initialize() {
        initData();
        initViews();
        bindListeners();
        loadContent();
    }

    protected void initData() {
    }

    protected void initViews() {
    }

    protected void bindListeners() {
    }

    protected void loadContent() {
    }

    public void onShow() {
    }

    /**
     * A reselected tab reloads by default. A subclass overrides this to do otherwise.
     */
    public void refresh() {
        loadContent();
    }

    public void onResumeCallBack() {
    }

    public void startLogin(View view) {
        // Uses the host context so login can start even while detached.
        BaseActivity.loginByPhone(getHostContext());
    }

    @Override
    public void onClick(View v) {
    }

    protected void registerReceivers() {
    }

    /**
     * Shows what belongs to the current city or user (the city name, the user's data).
     */
    protected void refreshData() {
    }

    /**
     * The user logged in or out: the tab shows the new state.
     */
    public void refreshLoginState() {
    }
}

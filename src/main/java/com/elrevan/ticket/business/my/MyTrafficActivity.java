/*
 * Shows one toggle bound to AppPreference's traffic flag, plus a back button. onCreate finds the
 * toggle, loads its state, then binds listeners, so the initial setToggle fires no callback and
 * preference is set before any toggle event.
 */
package com.elrevan.ticket.business.my;

import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elrevan.ticket.AppPreference;
import com.elrevan.ticket.R;
import com.elrevan.ticket.activity.BaseActivity;
import com.elrevan.ticket.business.view.ToggleView;

public class MyTrafficActivity extends BaseActivity implements View.OnClickListener , ToggleView.OnToggleClickListener{

    private ToggleView toggleView;

    private AppPreference preference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_saving_set);

        findViews();

        loadToggleState();

        bindListeners();
    }

    /**
     * 寻找界面上的元素
     */
    private void findViews() {
        toggleView = (ToggleView) findViewById(R.id.my_traffic_savings_toggle);
    }

    /**
     * 从保存的参数中获取上次的设置状态
     */
    private void loadToggleState() {
        preference = AppPreference.getInstance();
        // Inverted on load, matching the inversion on save in onToggled. Changing one side
        // alone would flip the setting.
        toggleView.setToggle(!preference.getTrafficFlag());
    }

    /**
     * 为界面上的元素绑定事件
     */
    private void bindListeners() {
        // Only the back button and the toggle get listeners; go_back is looked up directly here.
        findViewById(R.id.go_back).setOnClickListener(this);
        toggleView.setOnToggleClickListener(this);
    }

    @Override
    public void onToggled(View v, boolean on) {
        switch (v.getId()) {
            case R.id.my_traffic_savings_toggle:
                // Turning the toggle on stores false. preference is non-null here because
                // loadToggleState runs before this listener is bound.
                preference.setTrafficFlag(!on);
                break;

            default:
                break;
        }

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.go_back:
                MyTrafficActivity.this.finish();
                break;
        }
    }

}

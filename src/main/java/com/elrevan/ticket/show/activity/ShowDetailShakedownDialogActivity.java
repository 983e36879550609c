/*
 * Shows a dialog-like screen with no title bar and a transparent window background. It displays a
 * fixed title and a message saying the client does not support this item and pointing elsewhere to
 * buy tickets. onCreate sets the layout, binds the views, fills the texts and then attaches the
 * listener, so the OK view can close the screen.
 */
package com.elrevan.ticket.show.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrevan.ticket.R;

public class ShowDetailShakedownDialogActivity extends Activity implements View.OnClickListener{


	@InjectView(R.id.tv_dialog_title) TextView tvDialogTitle;		 /** 标题*/
	@InjectView(R.id.tv_dialog_txt) TextView tvDialogTxt;			 /** 内容*/
	@InjectView(R.id.tv_dialog_ok) TextView tvDialogOk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android accepts the no-title request only before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_show_detail_shakedown_dialog);
		ButterKnife.inject(this);

		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		initTexts();
		bindEvents();
	}

	private void bindEvents() {

		tvDialogOk.setOnClickListener(this);
	}

	private void initTexts() {

		tvDialogTitle.setText("提示");
		tvDialogTxt.setText("客户端不支持该项目，请到微信-我-钱包-电影(演出)票购票");
	}
	

	@Override
	public void onClick(View v) {
		
		// Only the OK view is given this listener, and its click finishes the activity.
		switch (v.getId()) {
		case R.id.tv_dialog_ok:
			
			finish();
			break;

		}
		
	}

}

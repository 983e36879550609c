package com.elrevan.ticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elrevan.ticket.R;
import com.elrevan.ticket.business.data.Advertisement;
import com.elrevan.ticket.business.event.EventUrlHandler;
import com.elrevan.ticket.show.fragment.HybridFragment;
import com.elrevan.ticket.show.fragment.MyHomeFragment;
import com.elrevan.ticket.show.fragment.ShowApplyFragment;
import com.elrevan.ticket.show.fragment.ShowBaseFragment;
import com.elrevan.ticket.show.fragment.ShowHomeFragment;

/**
 * The main screen: the tab host with home, venues, sign-up and "my". Other screens reach a tab
 * through the extra "push_dest" (AnimaUtils.switchTab); a push's original intent comes under
 * "next_intent" and a tapped splash advertisement under "advertisementData".
 */
public class WYMainActivity extends BaseActivity implements View.OnClickListener {
	public static final int TAB_HOME = 0;
	public static final int TAB_VENUE = 1;
	public static final int TAB_APPLY = 2;
	public static final int TAB_MY = 3;

	/**
	 * The indexes match the TAB_ constants, and fragments has one slot per entry.
	 */
	private static final int[] TAB_IDS = { R.id.tab_home, R.id.tab_venue, R.id.tab_apply, R.id.tab_my };

	private int currentTab = -1;
	private final ShowBaseFragment[] fragments = new ShowBaseFragment[TAB_IDS.length];

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_main);
		for (int id : TAB_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		for (int i = 0; i < TAB_IDS.length; i++) {
			// Fragments restored after recreation are found by their "tab" + index tag, so
			// selectTab reuses them rather than adding duplicates.
			fragments[i] = (ShowBaseFragment) getFragmentManager().findFragmentByTag("tab" + i);
		}
		// Home is selected before the intent is handled, so a push_dest can switch away from it.
		selectTab(TAB_HOME);
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		// The wrapped intent is handled before this intent's own extras. The recursion ends at an
		// intent without next_intent.
		Intent next = intent.getParcelableExtra("next_intent");
		if (next != null) {
			handleIntent(next);
		}
		if (intent.hasExtra("push_dest")) {
			int tab = tabOfDestination(intent.getIntExtra("push_dest", -1));
			// -1 (a missing or unmapped destination) leaves the current tab as it is.
			if (tab >= 0) {
				selectTab(tab);
			}
			// push_value reaches the venue tab only when the venue tab was the destination.
			if (tab == TAB_VENUE && fragments[TAB_VENUE] instanceof HybridFragment) {
				((HybridFragment) fragments[TAB_VENUE]).setQueryId(intent.getStringExtra("push_value"));
			}
		}
		Object ad = intent.getSerializableExtra("advertisementData");
		if (ad instanceof Advertisement && !TextUtils.isEmpty(((Advertisement) ad).getUrl())) {
			new EventUrlHandler(this).handleBanner(ad);
		}
		// a link the app was opened with (a push's or another app's)
		if (intent.getData() != null) {
			EventUrlHandler.handleUrl(this, intent.getData().toString());
		}
	}

	/**
	 * Maps a destination number of switchTab and push messages to a tab: 1 and 15 are home, 2 the
	 * venues and 4 "my"; numbers of tabs this version has not (the video tabs) give -1.
	 */
	static int tabOfDestination(int dest) {
		switch (dest) {
			case 1:
			case 15:
				return TAB_HOME;
			case 2:
				return TAB_VENUE;
			case 4:
				return TAB_MY;
			default:
				return -1;
		}
	}

	public int getCurrentTab() {
		return currentTab;
	}

	/**
	 * The fragment of a tab; a tab without one shows only its name.
	 */
	private ShowBaseFragment createTab(int tab) {
		switch (tab) {
			case TAB_HOME:
				return new ShowHomeFragment();
			case TAB_VENUE:
				return new HybridFragment();
			case TAB_APPLY:
				return new ShowApplyFragment();
			case TAB_MY:
				return new MyHomeFragment();
		}
		return null;
	}

	/**
	 * Brings the tab's fragment to the front; selecting the shown tab again refreshes it.
	 */
	private void selectTab(int tab) {
		// tab must be 0 to 3. Reselecting the shown tab refreshes it without any transaction.
		if (tab == currentTab) {
			if (fragments[tab] != null) {
				fragments[tab].refresh();
			}
			return;
		}
		if (fragments[tab] == null) {
			fragments[tab] = createTab(tab);
			if (fragments[tab] != null) {
				// commitNow applies the add at once, so the hide and show below see it.
				// AllowingStateLoss lets it run after the state has been saved.
				getFragmentManager().beginTransaction().add(R.id.main_tab_container, fragments[tab], "tab" + tab).commitNowAllowingStateLoss();
			}
		}
		for (int i = 0; i < fragments.length; i++) {
			findViewById(TAB_IDS[i]).setSelected(i == tab);
			if (fragments[i] != null && i != tab) {
				getFragmentManager().beginTransaction().hide(fragments[i]).commitNowAllowingStateLoss();
			}
		}
		currentTab = tab;
		TextView name = (TextView) findViewById(R.id.main_tab_content);
		name.setText(((TextView) findViewById(TAB_IDS[tab])).getText());
		name.setVisibility(fragments[tab] == null ? View.VISIBLE : View.GONE);
		if (fragments[tab] != null) {
			getFragmentManager().beginTransaction().show(fragments[tab]).commitNowAllowingStateLoss();
			fragments[tab].onShow();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// currentTab is -1 until the first selectTab.
		if (currentTab >= 0 && fragments[currentTab] != null) {
			fragments[currentTab].onResumeCallBack();
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (TAB_IDS[i] == v.getId()) {
				selectTab(i);
			}
		}
	}
}

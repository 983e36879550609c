/*
 * Lists the entry types of one contest project, one row per map, each with a shortened name, a
 * formatted fee and an apply button. bindApplyButton sets the button's text, visibility and
 * enabled state from the project's "state", the row's quota and limit fields, the limitEnabled
 * flag and how many of appliedItems point at the same entry. getView and the click handler read
 * project, appliedItems and dataList as they are currently set. A click logs an event, then either
 * sends an unsigned user to phone login or opens ApplySubmitActivity with the project, the row and
 * the whole list.
 */
package com.elrevan.ticket.show.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tendcloud.tenddata.TCAgent;
import com.utils.MethodUtils;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.elrevan.ticket.R;
import com.elrevan.ticket.activity.BaseActivity;
import com.elrevan.ticket.show.activity.ApplySubmitActivity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ShowApplyTypeAdapter extends BaseAdapter {
	
	Context context;
	private LayoutInflater inflater;
	/**
	 * Defaults to true. With it false, no branch calls setEnabled(true), so the button shows text
	 * but stays disabled.
	 */
	private boolean limitEnabled = true;
	public Map project;
	public List appliedItems;
	List dataList;
	
	/**
	 * Returns an empty string when no user info exists; the click handler treats an empty uuid the
	 * same as being logged out.
	 */
	public String getUserUuid(){
		WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
		if (userInfo == null) {
			return "";
		}
		return userInfo.getUuid();
	}
	
	public ShowApplyTypeAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * A null argument is ignored and the previous list is kept; a non-null list is held by
	 * reference.
	 */
	public void setAppliedItems(List appliedItems) {
		if (appliedItems != null) {
			this.appliedItems = appliedItems;
		}
	}
	
	public void setProject(Map project) {
		this.project = project;
	}
	
	class ViewHolder {
		TextView nameText, feeText;
		TextView actionButton;
	}

	/**
	 * 初始化报名按钮状态
	 * disabled: 不可点击; 
	 * value:
	 * "报名": 限制报名数时可点击; 
	 * "已报名": 不可点击; 
	 * "满额": 不可点击;
	 * @param actionButton
	 */
	@SuppressWarnings("unchecked")
	public void bindApplyButton(Map item, TextView actionButton) {
		// A missing project state defaults to -1; only state 3 shows the button at all.
		Integer prjState = MethodUtils.getValue(project, "state", Integer.valueOf(-1));
		// 默认情况下, 报名不可用!
		actionButton.setEnabled(false); 
		switch(prjState) {
		// 报名中
		case 3:
			// 计算相同报名项目数
			int alreadyCount = 0;
			// Counts applied records whose "fk_contest_items" equals this row's
			// "pk_contest_items". For example, two matching records give alreadyCount 2. The key
			// is compared with String.equals, so a non-String fk value never matches. An exception
			// stops the count at whatever it had reached.
			try {
				if (appliedItems != null) {
					if (appliedItems.size() > 0) {
						for (int i=0; i < appliedItems.size(); i++) {
							Map item2 = (Map)appliedItems.get(i);
							String key1 = (String)MethodUtils.getValue(item, "pk_contest_items", "");
							Object key2 = MethodUtils.getValue(item2, "fk_contest_items", "");
							if (key1.equals(key2)) {
								alreadyCount++;
							}
						}
					}
				}
			}
			catch (Exception ignored) {
			}
			
			try {
				// 不限制报名数
				if (!limitEnabled) {
					String hasQuota = MethodUtils.getValue(item, "has_quota", "");
					// Only the exact string "0" takes this path; any other has_quota value,
					// including a missing one read as "", goes on to the maxplayer test.
					if ("0".equals(hasQuota)) {
						// 已报名
						if (alreadyCount > 0) {
							actionButton.setVisibility(View.VISIBLE);
							actionButton.setText("已报名");
						}
						// 未报名
						else {
							actionButton.setVisibility(View.VISIBLE);
							actionButton.setText("报名");
						}
					}
					else {
						// A missing maxplayer reads as 0 and so shows "满额".
						Integer maxPlayer = MethodUtils.getValue(item, "maxplayer", Integer.valueOf(0));
						if (maxPlayer > 0) {
							// 已报名
							if (alreadyCount > 0) {
								actionButton.setVisibility(View.VISIBLE);
								actionButton.setText("已报名");
							} else {
								actionButton.setVisibility(View.VISIBLE);
								actionButton.setText("报名");
							}
						}
						// 满额
						else {
							actionButton.setVisibility(View.VISIBLE);
							actionButton.setText("满额");
						}
					}
				}
				// 需要限制报名数
				else {
					String hasQuota = MethodUtils.getValue(item, "has_quota", "");
					
					// A missing limit_number defaults to 1. For example, with limit 2 and
					// alreadyCount 1 the button is enabled with "报名"; with alreadyCount 2 it shows
					// "已报名", disabled.
					Integer tempLimitNumber = MethodUtils.getValue(item, "limit_number", Integer.valueOf(1));
					int limitNumber = tempLimitNumber.intValue();
					
					if ("0".equals(hasQuota)) {
						// 限额为0, 表示不限制报名数量
						if (limitNumber == 0) {
							actionButton.setEnabled(true);
							actionButton.setVisibility(View.VISIBLE);
							actionButton.setText("报名");
						}
						// 需要限制报名数
						else {
							// 已报名
							if (alreadyCount >= MethodUtils.getValue(item, "limit_number", Integer.valueOf(1))) {
								actionButton.setVisibility(View.VISIBLE);
								actionButton.setText("已报名");
							} else {
								actionButton.setEnabled(true);
								actionButton.setVisibility(View.VISIBLE);
								actionButton.setText("报名");
							}
						}
						
					}
					else {
						
						Integer maxPlayer = MethodUtils.getValue(item, "maxplayer", Integer.valueOf(0));
						// With free places but no applied records at all, the button is enabled
						// whatever the limit; otherwise the same limit test as the has_quota "0"
						// branch applies.
						if (maxPlayer > 0) {
							// 已报名
							if (appliedItems != null && appliedItems.size() > 0) {
								// 限额为0, 表示不限制报名数量
								if (limitNumber == 0) {
									actionButton.setEnabled(true);
									actionButton.setVisibility(View.VISIBLE);
									actionButton.setText("报名");
								}
								// 需要限制报名数
								else {
									// 已报名
									if (alreadyCount >= MethodUtils.getValue(item, "limit_number", Integer.valueOf(1))) {
										actionButton.setVisibility(View.VISIBLE);
										actionButton.setText("已报名");
									} else {
										actionButton.setEnabled(true);
										actionButton.setVisibility(View.VISIBLE);
										actionButton.setText("报名");
									}
								}
							}
							// 未报名
							else {
								actionButton.setEnabled(true);
								actionButton.setVisibility(View.VISIBLE);
								actionButton.setText("报名");
							}
						}
						// 满额
						else {
							actionButton.setVisibility(View.VISIBLE);
							actionButton.setText("满额");
						}
					}
				}
			}
			catch (Exception ignored) {
			}
			break;
		
		// 其他状态
		default:
			// INVISIBLE keeps the button's space in the row, unlike GONE.
			actionButton.setVisibility(View.INVISIBLE);
			break;
		}		
	}
	
	public void setLimitEnabled(boolean limitEnabled) {
		this.limitEnabled = limitEnabled;
	}

	/**
	 * The first non-null list is adopted by reference. A later, different list is copied into that
	 * same object with clear and addAll, so the first caller's list is changed in place. Passing
	 * the held instance again does nothing, and null is ignored.
	 */
	public void updateDataList(List dataList) {
		if (dataList != null) {
			if (this.dataList == null) {
				this.dataList = dataList;
			}
			else if (this.dataList != dataList) {
				this.dataList.clear();
				this.dataList.addAll(dataList);
			}
		}
	}
	
	@Override
	public int getCount() {
		int count = 0;
		if (dataList != null && dataList.size() > 0) {
			count = dataList.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object item = null;
		if (dataList != null && dataList.size() > 0) {
			item = dataList.get(position);
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_future_detail, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.item_header_name);
			holder.feeText = (TextView) convertView.findViewById(R.id.tv_card_money);
			holder.actionButton = (TextView) convertView.findViewById(R.id.item_header_state);
			convertView.setTag(holder);
		} 
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The final row map is captured by the listener; a new listener is set on every bind, so a
		// recycled button never opens the previous row's entry.
		final Map item = (Map)getItem(position);
		holder.actionButton.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				try {
					TCAgent.onEvent(context, "contest_detail_buy");
				} catch (Exception ignored) {}
				// 登陆状态
				if (!BaseActivity.isLoggedIn() || TextUtils.isEmpty(getUserUuid())) {
					// The cast needs the adapter's context to be an Activity.
					BaseActivity.loginByPhone((Activity)context); 
				} else {
					String key1 = (String)MethodUtils.getValue(item, "pk_contest_items", "");
					// Rows without a "pk_contest_items" key do nothing when clicked while logged
					// in.
					if (!TextUtils.isEmpty(key1)) {
						Intent intent = new Intent(context, ApplySubmitActivity.class);
						// The casts need the project, the row and the list to be Serializable
						// implementations, or a ClassCastException is thrown.
						intent.putExtra("ACTIVITY_DATA_KEY_MAP_PROJECT", (Serializable)project);
						intent.putExtra("ACTIVITY_DATA_KEY_MAP_ITEM", (Serializable)item);
						intent.putExtra("ACTIVITY_DATA_KEY_LIST", (Serializable)dataList);
						BaseActivity.startAnimatedActivity(context, intent);
					}
				}
			}
		});
		
		// Names longer than 8 characters are cut to 8 and marked with "...".
		holder.nameText.setText(MethodUtils.shortenText((String)MethodUtils.getValue(item, "name", ""), 8));
		holder.feeText.setText(BaseActivity.formatPrice((String)MethodUtils.getValue(item, "fee", "")));
		// The button is recomputed on every bind, because a recycled view would otherwise keep the
		// last row's text, visibility and enabled state.
		bindApplyButton(item, holder.actionButton);
		return convertView;
	}

}

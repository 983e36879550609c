/*
 * Lists the people stored in the local database and returns the one the user taps. It can also
 * check, store and return a newly typed name and ID number. The chosen PeopleBean is stamped with
 * the caller's chooseId, so the caller can tell which ticket row it fills, and it is returned with
 * RESULT_OK before the screen finishes.
 */
package com.elrevan.ticket.show.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.elrevan.ticket.R;
import com.elrevan.ticket.activity.MainBaseActivity;
import com.elrevan.ticket.data.beans.PeopleBean;
import com.elrevan.ticket.utils.SqLite_DB_Utile;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the person (name and ID card number) for real-name ticket row "chooseId": one of the people
 * saved before, or a new one, which is saved. Returns the person as "peopleBean".
 */
public class ChoosePeopleActivity extends MainBaseActivity {
	/**
	 * The number must be 15 digits, or 17 digits followed by a digit or X/x. For example,
	 * "12345678901234567X" passes and a 16-digit number does not. Only the form is checked, not
	 * the check digit.
	 */
	private static final String ID_CARD = "(^\\d{15}$)|(^\\d{17}([0-9]|X|x)$)";

	private int chooseId;
	private String titleName;
	private List<PeopleBean> people = new ArrayList<PeopleBean>();
	private ListView listView;
	private EditText nameEdit;
	private EditText cardEdit;

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_choose_people);
		initPage();
	}

	@Override
	protected void initIntentData() {
		// chooseId defaults to 0 when the caller passes none.
		chooseId = getIntent().getIntExtra("chooseId", 0);
		titleName = getIntent().getStringExtra("titleName");
	}

	@Override
	protected void initViews() {
		setTitleText(titleName);
		listView = (ListView) findViewById(R.id.choose_people_list);
		nameEdit = (EditText) findViewById(R.id.choose_people_name);
		cardEdit = (EditText) findViewById(R.id.choose_people_card_id);
	}

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				choose(people.get(position));
			}
		});
		findViewById(R.id.choose_people_add).setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		// The list and its rows are built in the same order, so a tapped position indexes people
		// directly.
		people = SqLite_DB_Utile.getInstance(this).getPeople();
		List<String> rows = new ArrayList<String>();
		for (PeopleBean bean : people) {
			rows.add(bean.getName() + "  " + bean.getCardId());
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.choose_people_add) {
			String name = nameEdit.getText().toString().trim();
			String cardId = cardEdit.getText().toString().trim();
			// The name is required after trimming, and the card number must match ID_CARD before
			// anything is saved.
			if (TextUtils.isEmpty(name)) {
				showToast("请输入姓名");
				return;
			}
			if (!cardId.matches(ID_CARD)) {
				showToast("请输入正确的身份证号");
				return;
			}
			PeopleBean bean = new PeopleBean();
			bean.setName(name);
			bean.setCardId(cardId);
			SqLite_DB_Utile.getInstance(this).savePeople(bean);
			choose(bean);
		}
	}

	private void choose(PeopleBean bean) {
		// The id is set on the returned bean, whether it came from the list or was just saved.
		bean.chooseId = chooseId;
		Intent data = new Intent();
		data.putExtra("peopleBean", bean);
		setResult(RESULT_OK, data);
		finish();
	}
}

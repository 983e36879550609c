package com.elrevan.ticket.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elrevan.ticket.data.beans.PeopleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's local database: the people (name and ID card number) the user buys real-name tickets
 * for. The first one saved is the default.
 */
public class SqLite_DB_Utile extends SQLiteOpenHelper {
	private SqLite_DB_Utile(Context context) {
		super(context, "elrevan_ticket.db", null, 1);
	}

	/**
	 * A helper on the application's database file (cheap: the file is opened on first use).
	 */
	public static SqLite_DB_Utile getInstance(Context context) {
		return new SqLite_DB_Utile(context.getApplicationContext());
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE people (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, card_id TEXT, add_date INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * The first person saved, or null.
	 */
	public PeopleBean getDefaultPeople() {
		List<PeopleBean> people = getPeople();
		return people.isEmpty() ? null : people.get(0);
	}

	public List<PeopleBean> getPeople() {
		List<PeopleBean> people = new ArrayList<PeopleBean>();
		Cursor cursor = getReadableDatabase().rawQuery("SELECT id, name, card_id FROM people ORDER BY id", null);
		try {
			while (cursor.moveToNext()) {
				PeopleBean bean = new PeopleBean();
				bean.setId(cursor.getString(0));
				bean.setName(cursor.getString(1));
				bean.setCardId(cursor.getString(2));
				people.add(bean);
			}
		} finally {
			cursor.close();
		}
		return people;
	}

	/**
	 * Saves a new person and gives it its id.
	 */
	public void savePeople(PeopleBean bean) {
		ContentValues values = new ContentValues();
		values.put("name", bean.getName());
		values.put("card_id", bean.getCardId());
		values.put("add_date", System.currentTimeMillis());
		bean.setId(String.valueOf(getWritableDatabase().insert("people", null, values)));
	}
}

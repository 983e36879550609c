package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A drop-down of labelled options keyed by value. Its first entry is the prompt "请选择" with the
 * key "NoSelectKey", which stands for nothing chosen.
 */
public class CustomSinnperView extends Spinner {
	public static final String NO_SELECT_KEY = "NoSelectKey";
	public static final String NO_SELECT_LABLE = "请选择";

	private final List<String> keys = new ArrayList<String>();
	private final List<String> lables = new ArrayList<String>();

	public CustomSinnperView(Context context) {
		super(context);
		// The prompt is in place even before data is set, so position 0 always maps to
		// NO_SELECT_KEY.
		setAdapterData(null);
	}

	public CustomSinnperView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAdapterData(null);
	}

	/**
	 * The options as value to label, in the map's order, after the prompt.
	 */
	public void setAdapterData(Map<String, String> data) {
		keys.clear();
		lables.clear();
		keys.add(NO_SELECT_KEY);
		lables.add(NO_SELECT_LABLE);
		if (data != null) {
			// The map's iteration order becomes the option order: a LinkedHashMap keeps insertion
			// order, a HashMap has none fixed.
			for (Map.Entry<String, String> entry : data.entrySet()) {
				keys.add(entry.getKey());
				lables.add(entry.getValue());
			}
		}
		// keys and lables stay in step index by index, so a selected position maps to its key.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, lables);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		setAdapter(adapter);
	}

	public String getCurrentKey() {
		int position = getSelectedItemPosition();
		// -1, meaning nothing selected, or any position outside the list counts as no selection.
		return position >= 0 && position < keys.size() ? keys.get(position) : NO_SELECT_KEY;
	}

	public String getCurrentLable() {
		int position = getSelectedItemPosition();
		return position >= 0 && position < lables.size() ? lables.get(position) : NO_SELECT_LABLE;
	}
}

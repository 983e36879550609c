package com.elrevan.ticket.business.city;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.elrevan.ticket.R;

/**
 * The search box (layout layout_search_bar) of the home, venues and search screens. On the tabs it
 * only shows a hint and the tap goes to the box's parent; on the search screens it is editable and,
 * after init(), every text change goes to the SearchChangeListener.
 */
public class SearchBarController {

    public interface SearchChangeListener {
        void onSearchChanged(String text);
    }

    private final View rootView;
    private final EditText editText;
    private final ImageView searchIcon;
    private SearchChangeListener searchChangeListener;

    public SearchBarController(View rootView) {
        this.rootView = rootView;
        editText = (EditText) rootView.findViewById(R.id.editSearchContent);
        searchIcon = (ImageView) rootView.findViewById(R.id.iv_search_icon);
        // Starts read-only, so on the tabs no keyboard opens and the tap is left to the parent;
        // the search screens call setEditable(true).
        setEditable(false);
    }

    /**
     * Call once: every call adds another watcher, and each text change would then reach the
     * listener once per call.
     */
    public void init() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Changes from setText come through here as well; changes made while no listener
                // is set are not reported later.
                if (searchChangeListener != null) {
                    searchChangeListener.onSearchChanged(s.toString());
                }
            }
        });
    }

    /**
     * The hint, the hint's colour and the box's background (a drawable or a colour).
     */
    public void setStyle(String hint, int colorRes, int backgroundRes) {
        editText.setHint(hint);
        editText.setHintTextColor(rootView.getResources().getColor(colorRes));
        rootView.setBackgroundResource(backgroundRes);
    }

    public void setSearchIcon(int drawableRes) {
        searchIcon.setImageResource(drawableRes);
    }

    public void setSearchChangeListener(SearchChangeListener listener) {
        searchChangeListener = listener;
    }

    /**
     * All five are switched together, so the box either edits fully or takes no focus, tap, long
     * press or cursor.
     */
    public void setEditable(boolean editable) {
        editText.setFocusable(editable);
        editText.setFocusableInTouchMode(editable);
        editText.setClickable(editable);
        editText.setLongClickable(editable);
        editText.setCursorVisible(editable);
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void showKeyboard() {
        // The keyboard opens for the focused view, so focus comes first; a read-only box cannot
        // take focus.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}

/*
 * Fills the six view fields of ShowSearchSecondAcitivity. For each field, inject finds the
 * required view in source by its numeric id, casts it to the field's type and stores it on target;
 * the quoted field label goes into ButterKnife's error message if the view is missing or has the
 * wrong type. reset sets the same six fields back to null. The activity's views are therefore
 * usable only between inject and reset.
 */
package com.elrevan.ticket.show.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.ticket.view.WYPullToRefreshListView;

public class ShowSearchSecondAcitivity$$ViewInjector<T extends ShowSearchSecondAcitivity> implements ButterKnife.Injector<T> {
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131689633, "field 'mListView'");
        target.mListView = finder.castView(view, 2131689633, "field 'mListView'");
        view = finder.findRequiredView(source, 2131690540, "field 'editSearchContent'");
        target.editSearchContent = finder.castView(view, 2131690540, "field 'editSearchContent'");
        view = finder.findRequiredView(source, 2131690429, "field 'rlBack'");
        target.rlBack = finder.castView(view, 2131690429, "field 'rlBack'");
        view = finder.findRequiredView(source, 2131690431, "field 'searchBtn'");
        target.searchBtn = finder.castView(view, 2131690431, "field 'searchBtn'");
        view = finder.findRequiredView(source, 2131690539, "field 'rlSearch'");
        target.rlSearch = finder.castView(view, 2131690539, "field 'rlSearch'");
        view = finder.findRequiredView(source, 2131689632, "field 'secondRel'");
        target.secondRel = finder.castView(view, 2131689632, "field 'secondRel'");
    }

    /**
     * After this the six fields stay null until inject runs again.
     */
    public void reset(T target) {
        target.mListView = null;
        target.editSearchContent = null;
        target.rlBack = null;
        target.searchBtn = null;
        target.rlSearch = null;
        target.secondRel = null;
    }
}

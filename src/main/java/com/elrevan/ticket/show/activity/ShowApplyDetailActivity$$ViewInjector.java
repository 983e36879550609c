/*
 * Connects the activity's annotated view fields to the views in its inflated layout by resource
 * id, and clears those fields again. `inject` looks up each id, casts the view to the field's
 * declared type and assigns it. `reset` nulls the same thirteen fields so the views are no longer
 * referenced from the activity.
 */
package com.elrevan.ticket.show.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.elrevan.ticket.R;

public class ShowApplyDetailActivity$$ViewInjector<T extends ShowApplyDetailActivity> implements ButterKnife.Injector<T> {
    /**
     * `findRequiredView` fails with an error naming the field when the id is missing from the
     * layout. Every field listed here must therefore exist in the layout inflated before
     * `ShowApplyDetailActivity.initContentView` calls `ButterKnife.inject`.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.ll_loading_dialog = finder.castView((View) finder.findRequiredView(source, R.id.ll_loading_dialog, "field 'll_loading_dialog'"), R.id.ll_loading_dialog, "field 'll_loading_dialog'");
        target.iv_loading_dialog = finder.castView((View) finder.findRequiredView(source, R.id.iv_loading_dialog, "field 'iv_loading_dialog'"), R.id.iv_loading_dialog, "field 'iv_loading_dialog'");
        target.showDetailDetail = finder.castView((View) finder.findRequiredView(source, R.id.webview_detail_detail, "field 'showDetailDetail'"), R.id.webview_detail_detail, "field 'showDetailDetail'");
        target.shareViewMain = finder.castView((View) finder.findRequiredView(source, R.id.share_main_layout, "field 'shareViewMain'"), R.id.share_main_layout, "field 'shareViewMain'");
        target.proImg = finder.castView((View) finder.findRequiredView(source, R.id.iv_pro_img, "field 'proImg'"), R.id.iv_pro_img, "field 'proImg'");
        target.proName = finder.castView((View) finder.findRequiredView(source, R.id.tv_pro_name, "field 'proName'"), R.id.tv_pro_name, "field 'proName'");
        target.proStateImg = finder.castView((View) finder.findRequiredView(source, R.id.iv_state, "field 'proStateImg'"), R.id.iv_state, "field 'proStateImg'");
        target.proState = finder.castView((View) finder.findRequiredView(source, R.id.tv_state, "field 'proState'"), R.id.tv_state, "field 'proState'");
        target.proAddress = finder.castView((View) finder.findRequiredView(source, R.id.tv_pro_address, "field 'proAddress'"), R.id.tv_pro_address, "field 'proAddress'");
        target.proTime = finder.castView((View) finder.findRequiredView(source, R.id.tv_pro_time, "field 'proTime'"), R.id.tv_pro_time, "field 'proTime'");
        target.levelView = finder.castView((View) finder.findRequiredView(source, R.id.linear_levels, "field 'levelView'"), R.id.linear_levels, "field 'levelView'");
        target.typeListView = finder.castView((View) finder.findRequiredView(source, R.id.listview_type_list, "field 'typeListView'"), R.id.listview_type_list, "field 'typeListView'");
        // `typeLineView` is declared as a plain `View`, so it is assigned directly without going
        // through `castView`.
        target.typeLineView = (View) finder.findRequiredView(source, R.id.layot_type_top_line, "field 'typeLineView'");
    }

    /**
     * Mirrors `inject` field for field, so a field added there also has to be cleared here.
     */
    @Override
    public void reset(T target) {
        target.ll_loading_dialog = null;
        target.iv_loading_dialog = null;
        target.showDetailDetail = null;
        target.shareViewMain = null;
        target.proImg = null;
        target.proName = null;
        target.proStateImg = null;
        target.proState = null;
        target.proAddress = null;
        target.proTime = null;
        target.levelView = null;
        target.typeListView = null;
        target.typeLineView = null;
    }
}

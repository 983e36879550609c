/*
 * Builds one overlay per instance in code and adds it, hidden, to the container so that it fills
 * the container. Each visible state goes through the private show(), which raises the overlay and
 * toggles the spinner, image, message and retry button. hide() and isDismissed() depend on the
 * overlay's visibility. errorShown is a flag kept beside that visibility: showError sets it,
 * showLoading, showEmpty and hide clear it, and isErrorShown needs both the flag and a visible
 * overlay.
 */
package com.elrevan.ticket.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading, error and empty states of a screen part: an overlay added to the container found by
 * id, covering what the container shows until hide().
 */
public class NetLoadingView {
    public enum ErrorType {
        NET_ERROR, SERVER_ERROR
    }

    private final FrameLayout overlay;
    private final ProgressBar progress;
    private final ImageView image;
    private final TextView message;
    private final Button retry;
    private boolean errorShown = false;

    public NetLoadingView(Activity activity, int containerId) {
        this(activity, activity.getWindow().getDecorView(), containerId);
    }

    public NetLoadingView(View root, int containerId) {
        this(root.getContext(), root, containerId);
    }

    public NetLoadingView(Context context, View root, int containerId) {
        // containerId must name a ViewGroup under root when this constructor runs; if it is not
        // found, addView below fails on null.
        ViewGroup container = (ViewGroup) root.findViewById(containerId);
        overlay = new FrameLayout(context);
        // The clickable overlay takes the touches, so the content under it cannot be tapped while
        // it is shown.
        overlay.setClickable(true);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        progress = new ProgressBar(context);
        image = new ImageView(context);
        message = new TextView(context);
        message.setTextColor(Color.DKGRAY);
        message.setGravity(Gravity.CENTER);
        retry = new Button(context);
        retry.setText("重新加载");
        box.addView(progress);
        box.addView(image);
        box.addView(message);
        box.addView(retry);
        overlay.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The overlay starts GONE, so the container looks unchanged until a show call.
        overlay.setVisibility(View.GONE);
        container.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void show(boolean spinner, int imageRes, String text, boolean canRetry, boolean opaque) {
        overlay.setVisibility(View.VISIBLE);
        // The overlay was added at construction time, so views added to the container later would
        // cover it without this call.
        overlay.bringToFront();
        // Opaque white hides the content; transparent keeps it visible under the spinner, as
        // showProgress needs.
        overlay.setBackgroundColor(opaque ? Color.WHITE : Color.TRANSPARENT);
        progress.setVisibility(spinner ? View.VISIBLE : View.GONE);
        // A resource id of 0 means no image.
        image.setVisibility(imageRes != 0 ? View.VISIBLE : View.GONE);
        if (imageRes != 0) {
            image.setImageResource(imageRes);
        }
        message.setText(text);
        // Null or empty text hides the message so that no blank line takes space; showProgress
        // passes "" to get the spinner alone.
        message.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        retry.setVisibility(canRetry ? View.VISIBLE : View.GONE);
    }

    /**
     * Covers the part with a spinner; quiet (a pull-to-refresh shows its own) keeps it hidden.
     */
    public void showLoading(boolean quiet) {
        errorShown = false;
        if (quiet) {
            // A quiet load also removes any error or empty overlay still on screen.
            hide();
        } else {
            show(true, 0, "加载中...", false, true);
        }
    }

    /**
     * A spinner over the content, which stays visible, e.g. while a form is sent.
     */
    public void showProgress(boolean show) {
        if (show) {
            show(true, 0, "", false, false);
        } else {
            hide();
        }
    }

    public void showError() {
        showError(ErrorType.NET_ERROR);
    }

    public void showError(ErrorType type) {
        errorShown = true;
        // The retry button does nothing until setOnRetryListener gives it a listener.
        show(false, 0, type == ErrorType.NET_ERROR ? "网络不给力，请检查网络" : "服务器开小差了，请稍后再试", true, true);
    }

    public void showEmpty(int imageRes, String text) {
        errorShown = false;
        show(false, imageRes, text, false, true);
    }

    public void hide() {
        errorShown = false;
        overlay.setVisibility(View.GONE);
    }

    /**
     * This is also true before the first show, since the overlay starts GONE.
     */
    public boolean isDismissed() {
        return overlay.getVisibility() != View.VISIBLE;
    }

    public boolean isErrorShown() {
        // Example: after showError() and then hide(), both parts are false. After
        // setErrorState(true) while hidden, the result is still false.
        return errorShown && !isDismissed();
    }

    public void setOnRetryListener(View.OnClickListener listener) {
        retry.setOnClickListener(listener);
    }

    /**
     * Marks the shown state as an error or not (isErrorShown) without changing what is shown.
     */
    public void setErrorState(boolean error) {
        // showProgress(true) does not touch the flag, so an error mark set here survives it.
        errorShown = error;
    }
}

/*
 * Builder stores the title, message, button texts and listeners. create() then makes a new dialog
 * and sets only the parts that were given. The resource-id overloads resolve text through the
 * builder's context when they are called and then go to the String setters. create() does not show
 * the dialog.
 */
package com.elrevan.ticket.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's alert dialog: a title, a message and up to two buttons, built through Builder.
 */
public class WepiaoDialog extends AlertDialog {

    /**
     * The constructor is protected, so code outside the package gets a dialog through
     * Builder.create.
     */
    protected WepiaoDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The id is resolved at once, so an unknown id fails here rather than in create().
         */
        public Builder setMessage(int messageId) {
            return setMessage(context.getString(messageId));
        }

        /**
         * A later call replaces the earlier text and listener together. With a null listener, the
         * button only closes the dialog.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(textId), listener);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(textId), listener);
        }

        /**
         * Each call builds a new dialog from the current fields, so one builder can make several
         * dialogs.
         */
        public WepiaoDialog create() {
            WepiaoDialog dialog = new WepiaoDialog(context);
            // Unset parts are skipped, so an empty builder yields a dialog with no title, message
            // or buttons.
            if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            // A listener given with null text is dropped along with its button.
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            return dialog;
        }
    }
}

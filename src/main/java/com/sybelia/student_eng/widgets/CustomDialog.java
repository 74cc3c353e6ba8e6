/*
 * Builds a small dialog in code. The Builder collects a title, a message and one optional button
 * with its listener, then create stacks them in a padded vertical LinearLayout and sets that
 * layout as the dialog's content. create only builds the dialog, so the caller still has to call
 * show.
 */
package com.sybelia.student_eng.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * Fields stay null until set, and create reads them when it runs, so later setter calls only
     * affect dialogs created afterwards.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public CustomDialog create() {
            // Declared final so the button's click handler can pass this dialog to the
            // DialogInterface listener.
            final CustomDialog dialog = new CustomDialog(context);
            dialog.setTitle(title);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            // The padding values are raw pixels.
            layout.setPadding(40, 30, 40, 30);
            TextView messageView = new TextView(context);
            messageView.setText(message);
            layout.addView(messageView);
            // Without button text no button is added, even if a listener was given, and only back
            // or an outside touch closes the dialog.
            if (positiveButtonText != null) {
                Button positiveButton = new Button(context);
                positiveButton.setText(positiveButtonText);
                // The click calls the listener with BUTTON_POSITIVE but never dismisses the
                // dialog; closing it is left to the listener.
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A button set with a null listener stays visible and does nothing when
                        // clicked.
                        if (positiveButtonClickListener != null) {
                            positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    }
                });
                layout.addView(positiveButton);
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}

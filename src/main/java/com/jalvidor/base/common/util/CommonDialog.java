/*
 * Builds and shows a one-button dialog from the dialog_common layout, filling its title, message
 * and button text. The static show methods are the entry point, and they return the dialog already
 * showing.
 */
package com.jalvidor.base.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jalvidor.base.R;

public class CommonDialog extends Dialog {

    public interface OnButtonClickListener {
        void onClick(CommonDialog dialog, View triggerView);
    }

    public CommonDialog(Context context) {
        super(context);
        // The title feature must be dropped before setContentView, or requesting it fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
    }

    public static CommonDialog show(Activity activity, String title, String message, String buttonText) {
        return show(activity, title, message, buttonText, null);
    }

    /** Without a listener the button closes the dialog. */
    public static CommonDialog show(Activity activity, String title, String message, String buttonText, final OnButtonClickListener listener) {
        final CommonDialog dialog = new CommonDialog(activity);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
        TextView button = dialog.findViewById(R.id.dialog_button);
        button.setText(buttonText);
        // With a listener the dialog stays open until the listener dismisses it through its first
        // argument.
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(dialog, v);
            } else {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }
}

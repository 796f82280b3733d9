/*
 * Shows a layout resource in a Dialog that Back and outside taps cannot close; showDialog and
 * closeDialog check isShowing first, so repeated calls have no further effect.
 */
package com.solbetro.roprocam.view;

import android.app.Dialog;
import android.content.Context;

/**
 * A modal dialog showing the given layout while a request runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int layout) {
        super(context);
        setContentView(layout);
        // After this, only closeDialog or a direct dismiss closes it.
        setCancelable(false);
    }

    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    public void closeDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}

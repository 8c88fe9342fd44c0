/*
 * Builds AlertDialogs that can be cancelled by touching outside them and whose resource-text
 * buttons dismiss the dialog before running the caller's listener. create() applies
 * configureDialog to every dialog it builds; configureDialog is final, so subclasses cannot change
 * that setup.
 */
package com.fenlazo.finder.android.core.ui;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class CustomPopupBuilder extends AlertDialog.Builder {

    public CustomPopupBuilder(Context context) {
        super(context);
    }

    public CustomPopupBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }

    public final void configureDialog(AlertDialog dialog) {
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public AlertDialog create() {
        AlertDialog dialog = super.create();
        configureDialog(dialog);
        return dialog;
    }

    @Override
    public AlertDialog.Builder setNegativeButton(final int textId, final DialogInterface.OnClickListener listener) {
        return super.setNegativeButton(textId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissing comes before the listener, and a null listener is allowed: the button
                // then just closes the dialog.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
            }
        });
    }

    @Override
    public AlertDialog.Builder setNeutralButton(final int textId, final DialogInterface.OnClickListener listener) {
        return super.setNeutralButton(textId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Same dismiss-then-notify wrapper as the negative button.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
            }
        });
    }

    @Override
    public AlertDialog.Builder setPositiveButton(final int textId, final DialogInterface.OnClickListener listener) {
        return super.setPositiveButton(textId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Same wrapper again, so every resource-text button closes the dialog even if its
                // listener throws.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
            }
        });
    }
}

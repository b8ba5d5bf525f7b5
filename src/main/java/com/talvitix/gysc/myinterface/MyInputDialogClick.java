/*
 * Callback that hands over an entered string together with its AlertDialog.
 */
package com.talvitix.gysc.myinterface;

import android.app.AlertDialog;

public interface MyInputDialogClick {
    void onClick(String s, AlertDialog alertDialog);
}

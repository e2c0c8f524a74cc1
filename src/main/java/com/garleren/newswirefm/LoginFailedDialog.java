/*
 * Builds the fixed alert shown when LoginActivity gets a failed login: a title, a message and one
 * ok button.
 */
package com.garleren.newswirefm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;

public class LoginFailedDialog extends AppCompatDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Login Failed")
                .setMessage("Please check your credentials and try again.")
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    // Nothing else to do here: the alert closes itself when a button is pressed.
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });

        return builder.create();
    }
}

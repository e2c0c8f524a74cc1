/*
 * Builds a one-button alert telling the user the entered email is already registered.
 * CreateAccountActivity shows it when the availability check fails.
 */
package com.garleren.newswirefm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;

public class EmailUnavailableDialog extends AppCompatDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Email Unavailable")
                .setMessage("The email address you entered is already registered. Please try a different one.")
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No action is needed here, because an AlertDialog button closes the
                        // dialog once it has been tapped.
                        return;
                    }
                });

        return builder.create();
    }

}

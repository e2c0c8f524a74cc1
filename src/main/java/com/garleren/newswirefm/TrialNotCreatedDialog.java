/*
 * Builds a single-button alert saying that trial setup failed. The ok listener is empty, so
 * tapping it only closes the dialog through the alert's default dismissal.
 */
package com.garleren.newswirefm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;

public class TrialNotCreatedDialog extends AppCompatDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getActivity() supplies the builder's context, so the fragment must be attached to an
        // activity when onCreateDialog runs.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Trial Setup Failed")
                .setMessage("There was a problem setting up the trial. Please try again.")
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        return builder.create();
    }
}

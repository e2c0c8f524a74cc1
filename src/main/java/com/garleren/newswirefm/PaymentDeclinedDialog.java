/*
 * Builds a fixed alert reporting a failed payment, with a title, a message asking for a different
 * method, and one ok button.
 */
package com.garleren.newswirefm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;

public class PaymentDeclinedDialog extends AppCompatDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Payment Failed")
                .setMessage("There was a problem processing your payment. Please try a different method.")
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    // Nothing else to do here: pressing ok only needs the alert to close, which it
                    // does by itself.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        return builder.create();
    }
}

/*
 * Asks the user to confirm signing out and, on yes, calls onConfirm on the host it was attached
 * to; cancel just closes the alert.
 */
package com.garleren.newswirefm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;

public class SignOutDialog extends AppCompatDialogFragment {

    /**
     * Set in onAttach, which runs before the dialog is created, so the yes button has a host to
     * call.
     */
    private SignOutDialogListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

         builder.setTitle("Sign Out")
                 .setMessage("Are you sure that you want to sign out?")
                 .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog, int which) {

                     }
                 }).setPositiveButton("yes", new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                     }
        });

        return builder.create();
    }

    public interface SignOutDialogListener {
        void onConfirm();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host activity must implement SignOutDialogListener, as ShowsActivity does; any
            // other host fails here with a message naming it, not later when yes is pressed.
            listener = (SignOutDialogListener) context;
        } catch(ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement SignOutDialogListener");
        }
    }
}

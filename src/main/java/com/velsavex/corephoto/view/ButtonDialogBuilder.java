/*
 * Builds an AppCompat alert dialog in one of two forms: a title, message and two buttons that
 * report the choice back through a supplied Message, or a title, message and a single dismiss-only
 * button. In the two-button form, each click listener writes its button constant into the
 * Message's arg1 and sends it to the Message's target. A shared flag lets only the first click
 * whose send succeeds deliver it.
 */
package com.velsavex.corephoto.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.support.v7.app.AlertDialog;

import com.crashlytics.android.Crashlytics;
import com.velsavex.corephoto.R;

/**
 * Class to build a dialog with a message and positive/negative buttons for result callback
 */

public class ButtonDialogBuilder extends AlertDialog.Builder {
    private Message message;
    /**
     * Becomes true only after a send succeeds, so any later click on either button does nothing; a
     * send that throws leaves it false.
     */
    private boolean handled;

    public ButtonDialogBuilder(Context context, int titleResId, int msgResId,
                               int negativeResId, int positiveResId, Message message){
        super(context, R.style.AppCompatAlertDialogStyle);
        setTitle(titleResId);
        setMessage(context.getString(msgResId));

        setPositiveButton(positiveResId, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(!handled) {
                    try {
                        // arg1 tells the receiving handler which button was pressed, here
                        // DialogInterface.BUTTON_POSITIVE.
                        ButtonDialogBuilder.this.message.arg1 = DialogInterface.BUTTON_POSITIVE;
                        ButtonDialogBuilder.this.message.sendToTarget();
                        handled = true;
                    }catch(Exception ex){
                        // A failed send is printed and reported to Crashlytics without rethrowing,
                        // and because handled stays false a later click tries again.
                        ex.printStackTrace();
                        Crashlytics.logException(ex);
                    }
                }
            }
        });

        setNegativeButton(negativeResId, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(!handled) {
                    try {
                        ButtonDialogBuilder.this.message.arg1 = DialogInterface.BUTTON_NEGATIVE;
                        ButtonDialogBuilder.this.message.sendToTarget();
                        handled = true;
                    }catch(Exception ex){
                        ex.printStackTrace();
                        Crashlytics.logException(ex);
                    }
                }
            }
        });

        // Assigned after the listeners are built; they read the field only when clicked, which is
        // after the constructor has finished.
        this.message = message;
    }

    public ButtonDialogBuilder(Context context, String title, String msg, String btnTitle){
        super(context, R.style.AppCompatAlertDialogStyle);
        setTitle(title);
        setMessage(msg);

        // A null listener makes the single button just dismiss the dialog; this form never sets
        // message or handled.
        setPositiveButton(btnTitle, null);
    }
}

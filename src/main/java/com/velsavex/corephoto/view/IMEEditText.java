/*
 * An EditText that hides the soft keyboard when the back key reaches it before the input method,
 * then lets the event carry on as usual.
 */
package com.velsavex.corephoto.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import com.velsavex.corephoto.logging.Logger;

/**
 * A custom EditText that hides the soft keyboard when back is pressed
 */

public class IMEEditText extends AppCompatEditText {
    public IMEEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme (int keyCode, KeyEvent event){
        Logger.log("IMEEditText", "onKeyPreIme()");
        if(keyCode == KeyEvent.KEYCODE_BACK){
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm != null){
                // A flags value of 0 hides the keyboard however it was shown.
                imm.hideSoftInputFromWindow(getWindowToken(),0);
            }
        }
        // Returning false leaves the back event unconsumed, so normal back handling still follows.
        return false;
    }
}

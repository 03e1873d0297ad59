/*
 * An EditText that uses the maven_pro_regular.ttf asset font and wraps its input connection in
 * BmsInputConnection. The wrapper turns a one-character backward delete from the input method into
 * DEL key down and up events. Those events pass through its sendKeyEvent, which logs each DEL
 * press, and then go on to the view.
 */
package com.bt.psm.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import com.bt.psm.utils.Logger;

public class MavenProRegularEditTextView extends EditText {

    public MavenProRegularEditTextView(Context context) {
        super(context);
        // Skipped in the layout editor; on failure the stack trace is printed and the default
        // typeface stays.
        if (!isInEditMode()) {
            try {
                Typeface regular = Typeface.createFromAsset(context.getAssets(),
                        "maven_pro_regular.ttf");
                setTypeface(regular);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public MavenProRegularEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            try {
                Typeface regular = Typeface.createFromAsset(context.getAssets(),
                        "maven_pro_regular.ttf");
                setTypeface(regular);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public MavenProRegularEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            try {
                Typeface regular = Typeface.createFromAsset(context.getAssets(),
                        "maven_pro_regular.ttf");
                setTypeface(regular);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Passing true as mutable lets InputConnectionWrapper's target be replaced later through
        // setTarget.
        return new BmsInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    private class BmsInputConnection extends InputConnectionWrapper {

        public BmsInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Logs through Logger.i only for the DEL down event; every event is still passed on.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                Logger.i("key_pressed", "delete pressed");
            }
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            boolean isOtherThanNull = true;
            // Only a delete of exactly one character before the cursor and none after becomes key
            // events. Any other range goes to the target unchanged.
            if (beforeLength == 1 && afterLength == 0) {
                // These calls go through the overridden sendKeyEvent, so the down event is logged.
                // Because of &&, the up event is not sent if the down event returns false, and the
                // result is true only when both succeed.
                isOtherThanNull = sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_DEL)) && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            } else {
                isOtherThanNull = super.deleteSurroundingText(beforeLength, afterLength);
            }

            return isOtherThanNull;
        }
    }

}

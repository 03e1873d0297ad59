/*
 * A text input field in the roboto.otf font that also reports backspace from soft keyboards as key
 * events. onCreateInputConnection wraps the system input connection in BmsInputConnection. The
 * wrapper turns a one-character backward delete into DEL key down and up events and logs each DEL
 * key-down through Logger. Other edits pass straight to the wrapped connection.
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

public class RobotoCondensedBoldEditTextView extends EditText {

    public RobotoCondensedBoldEditTextView(Context context) {
        super(context);
        // Font loading is skipped in the layout editor. On failure the stack trace is printed and
        // the default typeface stays.
        if (!isInEditMode()) {
            try {

                Typeface tfc = Typeface.createFromAsset(context.getAssets(),
                        "roboto.otf");
                setTypeface(tfc);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public RobotoCondensedBoldEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            try {

                Typeface tfc = Typeface.createFromAsset(context.getAssets(),
                        "roboto.otf");
                setTypeface(tfc);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public RobotoCondensedBoldEditTextView(Context context, AttributeSet attrs,
                                           int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            try {

                Typeface tfc = Typeface.createFromAsset(context.getAssets(),
                        "roboto.otf");
                setTypeface(tfc);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps the connection the EditText created; every call it does not override goes to that
     * target unchanged.
     */
    private class BmsInputConnection extends InputConnectionWrapper {

        public BmsInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Only the key-down half is logged, so one backspace logs once. The event is still
            // passed on and the target's result is returned.
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                Logger.i("key_pressed", "delete pressed");
            }
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            boolean temp = false;
            // A single-character backward delete is sent as a DEL key press and release
            if (beforeLength == 1 && afterLength == 0) {
                // With &&, ACTION_UP is sent only if ACTION_DOWN was accepted, and the result is
                // true only when both were. For example, deleteSurroundingText(1, 0) makes two
                // sendKeyEvent calls and deleteSurroundingText(2, 0) makes none.
                temp = sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_DEL));
            } else {
                // Deleting more than one character, or any forward deletion, reaches the target as
                // a plain text edit with no key events.
                temp = super.deleteSurroundingText(beforeLength, afterLength);
            }
            return temp;
        }
    }

    // Wraps the input connection so soft-keyboard backspace is seen as a key event
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection ic = super.onCreateInputConnection(outAttrs);
        // When the superclass offers no connection there is nothing to wrap, so null is returned
        // as is.
        if (ic == null) {
            return null;
        }
        return new BmsInputConnection(ic, true);
    }
}

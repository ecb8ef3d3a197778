/*
 * An EditText whose input connection turns a soft keyboard's single-character backward delete into
 * real DEL key presses. Code that listens for key events then sees a backspace even from keyboards
 * that delete through the input connection instead of sending keys.
 */
package com.alnoria.toefl.module.forum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

public class DeletableEditText extends EditText {
    public DeletableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DeletableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeletableEditText(Context context) {
        super(context);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Wrapping with mutable true lets the wrapped target be replaced later through setTarget.
        return new DeleteInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    private class DeleteInputConnection extends InputConnectionWrapper {
        public DeleteInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }
        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // A plain pass-through; the DEL events built below travel through here to the wrapped
            // connection.
            return super.sendKeyEvent(event);
        }
        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            //当beforeLength为1且afterLength为0时，视为按下删除键，改为发送DEL按键事件
            if (beforeLength == 1 && afterLength == 0) {
                //当前可能触发了删除键
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            // Every other deletion size, such as a forward delete or one longer than a character,
            // goes to the wrapped connection unchanged.
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }
}

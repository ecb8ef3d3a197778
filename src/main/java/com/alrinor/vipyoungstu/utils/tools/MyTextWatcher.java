/*
 * Adapts TextWatcher so a listener overrides only the hooks it needs: each of the three callbacks
 * forwards its arguments unchanged to a matching method whose default body does nothing.
 */
package com.alrinor.vipyoungstu.utils.tools;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Describe：文本输入监听
 */
public abstract class MyTextWatcher implements TextWatcher{
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        beforeTextChangedOur(s,start,count,after);
    }

    /**
     * The class is abstract though no method is, so it must be subclassed, even if anonymously.
     */
    public void beforeTextChangedOur(CharSequence content, int start, int count, int after){

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        onTextChangedOur(s,start,before,count);
    }

    public void onTextChangedOur(CharSequence s, int start, int before, int count){

    }

    @Override
    public void afterTextChanged(Editable s) {
         afterTextChangedOur(s);
    }

    public void afterTextChangedOur(Editable s){

    }

}

/*
 * Sets a text-password input type in the constructor, so the keyboard shows text keys and each
 * character is masked on screen.
 */
package com.alsalin.sdk.ui.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A password field: what is typed is hidden.
 */
public class PasswordEditText extends EditText {

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
}

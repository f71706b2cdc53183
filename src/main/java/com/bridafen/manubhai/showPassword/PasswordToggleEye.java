/*
 * Wires an eye ImageView so each click flips a password EditText between plain and masked text.
 * toggle and isChecked both start true, so the first click reveals the text. Each click also flips
 * the icon's checked state and puts the cursor back at the end.
 */
package com.bridafen.manubhai.showPassword;

import android.widget.EditText;
import android.widget.ImageView;

public class PasswordToggleEye {

    private boolean toggle = true;
    private boolean isChecked = true;

    public void setPasswordToggleFunctionality(EditText password, ImageView passwordToggleEye) {
        passwordToggleEye.setOnClickListener(v -> {
            if (toggle) {
                toggle = false;
                password.setTransformationMethod(null);
            } else {
                toggle = true;
                password.setTransformationMethod(new AsteriskPasswordTransformationMethod());
            }
            // A negative attribute id in a state set means "not checked", so the icon shows
            // checked on reveal and unchecked on mask.
            int state = isChecked ? 1 : -1;
            final int[] MY_STATE_SET = {state * android.R.attr.state_checked};
            isChecked = !isChecked;
            //sets the state of the show/hide imageView
            passwordToggleEye.setImageState(MY_STATE_SET, true);
            //places the cursor at the end of the password EditText
            password.setSelection(password.getText().length());
        });
    }
}

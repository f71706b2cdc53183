/*
 * Shows the signup layout and closes the screen when its back control is pressed. It sends no data
 * and handles no responses.
 */
package com.bridafen.manubhai.sudip;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.bridafen.manubhai.R;

public class GillSignupActivity extends AppCompatActivity{

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setContentView(R.layout.gill_signup_screen);
    }

    public void onBackPress(View view){
        finish();
    }
}

/*
 * Screen that only inflates the btn9 layout; it sets no listeners and keeps no state.
 */
package com.example.user.test;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class btn9 extends AppCompatActivity {


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.btn9);

    }
}

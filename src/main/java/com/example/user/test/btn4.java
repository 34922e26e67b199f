/*
 * Screen that only shows the btn4 layout; it has no listeners or logic of its own.
 */
package com.example.user.test;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class btn4 extends AppCompatActivity   {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.btn4);

    }


}

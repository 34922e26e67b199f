/*
 * Shows the btn16 layout and nothing else; no listeners or data are set up.
 */
package com.example.user.test;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class btn16 extends AppCompatActivity {

    @Override
    public  void onCreate(Bundle savedInstance){

        super.onCreate(savedInstance);
        setContentView(R.layout.btn16);
    }
}

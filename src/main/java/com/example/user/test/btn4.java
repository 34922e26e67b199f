package com.example.user.test;

import android.os.Bundle;

public class btn4 extends android.support.v7.app.AppCompatActivity   {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.btn4);

    }


}

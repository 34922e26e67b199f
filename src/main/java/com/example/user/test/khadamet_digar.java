/*
 * Menu screen: onCreate inflates the layout and registers the activity itself as click listener on
 * eight buttons, and onClick maps the clicked view's id to a target screen and starts it with an
 * explicit Intent. A clicked id with no case does nothing, so a new button needs both a listener
 * in onCreate and a case here.
 */
package com.example.user.test;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * Other services, opened before login. btn18, btn19 and btn20 call the web API without a token.
 */
public class khadamet_digar extends AppCompatActivity implements View.OnClickListener  {

    @Override
    public void onClick(View v) {
        // A fresh Intent is built for each click; each case only sets the target class, so no
        // extras are passed to the next screen.
        Intent intent = new Intent();
        // Every case ends in break, so one click starts at most one screen.
        switch (v.getId())
        {
            case R.id.btn1:
                intent.setClass(this,btn1.class);
                startActivity(intent);
                break;

            case R.id.btn2:
                intent.setClass(this,btn2.class);
                startActivity(intent);
                break;

            case R.id.btn4:
                intent.setClass(this,btn4.class);
                startActivity(intent);
                break;

            case R.id.btn16:
                intent.setClass(this,btn16.class);
                startActivity(intent);
                break;

            case R.id.btn18:
                intent.setClass(this,btn18.class);
                startActivity(intent);
                break;

            case R.id.btn19:
                intent.setClass(this,btn19.class);
                startActivity(intent);
                break;

            case R.id.btn20:
                intent.setClass(this,btn20.class);
                startActivity(intent);
                break;

            case R.id.peygiri:
                intent.setClass(this,Peygiri_darkhast.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Must come before the findViewById calls: without the layout they return null and
        // setOnClickListener throws NullPointerException.
        setContentView(R.layout.khadamet_digar);

        // Each lookup is cast to Button, so the layout must hold a Button, or a subclass of it,
        // under every one of these ids.
        Button button1 = (Button) this.findViewById(R.id.btn1);
        button1.setOnClickListener(this);

        Button button2 = (Button) this.findViewById(R.id.btn2);
        button2.setOnClickListener(this);

        Button button4 = (Button) this.findViewById(R.id.btn4);
        button4.setOnClickListener(this);

        Button button16 = (Button) this.findViewById(R.id.btn16);
        button16.setOnClickListener(this);

        Button button18 = (Button) this.findViewById(R.id.btn18);
        button18.setOnClickListener(this);

        Button button19 = (Button) this.findViewById(R.id.btn19);
        button19.setOnClickListener(this);

        Button button20 = (Button) this.findViewById(R.id.btn20);
        button20.setOnClickListener(this);

        Button peygiri = (Button) this.findViewById(R.id.peygiri);
        peygiri.setOnClickListener(this);
    }
}

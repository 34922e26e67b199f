/*
 * Entry screen with a toolbar and two buttons. The start button goes to MainActivity when the
 * "bool" flag in my_shared is true and to log_in otherwise; the other button opens khadamet_digar.
 */
package com.example.user.test;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

public class activityMain extends AppCompatActivity implements View.OnClickListener  {

    @Override
    public void onClick(View v) {

        SharedPreferences prefs;
        Intent intent = new Intent();
        switch (v.getId())
        {
            case R.id.btnStart1:
                prefs = getSharedPreferences("my_shared", MODE_PRIVATE);
                // Defaults to false, so a missing key sends the user to log_in; MainActivity's
                // exit writes false here.
                boolean b = prefs.getBoolean("bool",false);
                if (b) {
                    Intent intent2 = new Intent(this,MainActivity.class);
                    startActivity(intent2);
                } else if (!b){

                    intent.setClass(this,log_in.class);
                    startActivity(intent);
                }
                break;

            case R.id.btnKhadamat:
                intent.setClass(this,khadamet_digar.class);
                startActivity(intent);
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.mainlayout);

        // The toolbar from mainlayout becomes the action bar, with its title text hidden.
        Toolbar toolbar  = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        // Both buttons route to onClick, which dispatches on the view id.
        Button toturialButton=(Button)this.findViewById(R.id.btnStart1);
        toturialButton.setOnClickListener(this);
        Button bilButton = (Button) this.findViewById(R.id.btnKhadamat);
        bilButton.setOnClickListener(this);



    }
}

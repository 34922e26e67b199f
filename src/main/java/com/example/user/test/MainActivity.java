/*
 * Home screen for a logged-in user. onCreate reads the fname, lname, eshid1 and eshid2 values, a
 * region code and a maid code from the my_shared preferences, turns both codes into display
 * labels, and routes every button to onClick. onResume copies these values into their TextViews
 * each time the screen returns, but the preferences are read only once per creation. Buttons open
 * one activity each, open a browser view, or log out by wiping the preferences; back goes to the
 * entry screen activityMain.
 */
package com.example.user.test;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class MainActivity extends AppCompatActivity implements View.OnClickListener  {

    /**
     * Logged-in flag; it is written only on exit, as false under "bool", the key activityMain
     * checks to decide whether to skip login.
     */
    boolean b;
    TextView fnameView, lnameView, eshid1, eshid2 , oid , maid;
    /**
     * Opened in onCreate; the exit case in onClick relies on it being set.
     */
    SharedPreferences prefs;
    String fname, lname, eshid11, eshid22, myregion;
    /**
     * maidc2 stays null unless maidc is "1.0" or "2.0".
     */
    String maidc ,maidc2;
    /**
     * After the default back handling, starts activityMain so the user lands on the entry screen
     * instead of the activity below.
     */
    @Override
    public void onBackPressed(){
        super.onBackPressed();
        Intent intent = new Intent(this,activityMain.class);
        startActivity(intent);
        finish();
    }


    /**
     * Builds a fresh Intent per click; every case except btn25 and exit sets an explicit target
     * class, and an unknown id does nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId())
        {
            case R.id.btn3:
                intent.setClass(this,btn3.class);
                startActivity(intent);
                break;

            case R.id.btn5:

                intent.setClass(this,btn5.class);
                startActivity(intent);
                break;

            case R.id.btn6:
                intent.setClass(this,btn6.class);
                startActivity(intent);
                break;

            case R.id.btn7:
                intent.setClass(this,btn7.class);
                startActivity(intent);
                break;

            case R.id.btn8:
                intent.setClass(this,btn8.class);
                startActivity(intent);
                break;

            case R.id.btn9:
                intent.setClass(this,btn9.class);
                startActivity(intent);
                break;

            case R.id.btn10:
                intent.setClass(this,btn10.class);
                startActivity(intent);
                break;

            case R.id.btn11:
                intent.setClass(this,btn11.class);
                startActivity(intent);
                break;

            case R.id.btn12:
                intent.setClass(this,btn12.class);
                startActivity(intent);
                break;

            case R.id.btn13:
                intent.setClass(this,btn13.class);
                startActivity(intent);
                break;

            case R.id.btn14:
                intent.setClass(this,btn14.class);
                startActivity(intent);
                break;

            case R.id.btn15:
                intent.setClass(this,btn15.class);
                startActivity(intent);
                break;

            case R.id.btn17:
                intent.setClass(this,btn17.class);
                startActivity(intent);
                break;

            case R.id.btn25:
                // Implicit browsable view intent for a fixed address; startActivity throws
                // ActivityNotFoundException if no app can handle it.
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse("http://203.0.113.10:8082"));
                startActivity(intent);
                break;

            case R.id.exit:
                // Clearing comes first so that the false flag written next survives. Afterwards
                // token_bala is gone, so Splash routes to activityMain, and activityMain sends the
                // user to log_in.
                prefs.edit().clear().commit();
                b = false;
                prefs.edit().putBoolean("bool",b).commit();
                finish();

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        prefs = getSharedPreferences("my_shared", MODE_PRIVATE);
        // Read only to log whether a token exists.
        String token = prefs.getString("token_bala", null);
        fname = prefs.getString("fname_lgf", null);
        lname = prefs.getString("lname_lgf", "");
        eshid11 = prefs.getString("eshid1_lgf", null);
        eshid22 = prefs.getString("eshid2_lgf", "");
        // oid_lg and maid_lg default to "" because a String switch on null throws
        // NullPointerException; fname and eshid1 may stay null, since they only reach setText.
        myregion = prefs.getString("oid_lg", "");
        maidc = prefs.getString("maid_lg", "");



        // Only whether a token is stored is logged, never the token itself
        Log.d("devlog1", eshid11 +" "+ (token != null));


        // Codes are stored with a ".0" suffix: "103.0", for example, becomes its place label,
        // while an unmatched code such as "105.0" is shown as stored.
        switch (myregion) {

            case "101.0":
                myregion = "منطقه یک تبریز";
                break;
            case "102.0":
                myregion = "منطقه دو تبریز";
                break;
            case "103.0":
                myregion = "منطقه سه تبریز";
                break;
            case "104.0":
                myregion = "منطقه چهار تبریز";
                break;
            case "109.0":
                myregion = "منطقه پنج تبریز";
                break;
            case "152.0":
                myregion = "خسرو شاه";
                break;
            case "108.0":
                myregion = "کرکج";
                break;
            case "290.0":
                myregion = "مراغه";
                break;
            case "292.0":
                myregion = "خداجو";
                break;
            case "107.0":
                myregion = "سردرود";
                break;
            case "106.0":
                myregion = "باسمنج";
                break;
            case "110.0":
                myregion = "کجوار";
                break;
        }

        // The casts assume these ids exist in activity_main with these widget types; a missing id
        // gives null and a NullPointerException at first use.
        Button exitButton = (Button) findViewById(R.id.exit);
        fnameView = (TextView) findViewById(R.id.fname1);
        lnameView = (TextView) findViewById(R.id.lname1);
        eshid1 = (TextView) findViewById(R.id.eshid11);
        eshid2 = (TextView) findViewById(R.id.eshid21);
        oid = (TextView) findViewById(R.id.oid1);
        maid = (TextView) findViewById(R.id.maid1);

        // Only two codes have labels; any other value, including "", leaves maidc2 null for
        // onResume.
        switch (maidc)
        {
            case "1.0":
                maidc2 = "تبریز";
                break;
            case "2.0":
                maidc2 = "مراغه";
                break;

        }

        // Every button shares this activity as its listener, so a button added here also needs a
        // case in onClick.
        Button toturialButton = (Button) this.findViewById(R.id.btn3);
        toturialButton.setOnClickListener(this);

        Button billButton = (Button) this.findViewById(R.id.btn5);
        billButton.setOnClickListener(this);

        Button billButton6 = (Button) this.findViewById(R.id.btn6);
        billButton6.setOnClickListener(this);

        Button billButton7 = (Button) this.findViewById(R.id.btn7);
       billButton7.setOnClickListener(this);

        Button billButton8 = (Button) this.findViewById(R.id.btn8);
        billButton8.setOnClickListener(this);

        Button billButton9 = (Button) this.findViewById(R.id.btn9);
        billButton9.setOnClickListener(this);

        Button billButton10 = (Button) this.findViewById(R.id.btn10);
        billButton10.setOnClickListener(this);

        Button billButton11 = (Button) this.findViewById(R.id.btn11);
        billButton11.setOnClickListener(this);

        Button billButton12 = (Button) this.findViewById(R.id.btn12);
        billButton12.setOnClickListener(this);

        Button billButton13 = (Button) this.findViewById(R.id.btn13);
       billButton13.setOnClickListener(this);

        Button billButton14 = (Button) this.findViewById(R.id.btn14);
        billButton14.setOnClickListener(this);

        Button billButton15 = (Button) this.findViewById(R.id.btn15);
       billButton15.setOnClickListener(this);

        Button billButton17 = (Button) this.findViewById(R.id.btn17);
       billButton17.setOnClickListener(this);

        Button service = (Button) this.findViewById(R.id.btn25);
        service.setOnClickListener(this);

        exitButton.setOnClickListener (this);

       }

    @Override
    protected void onResume() {
        super.onResume();
        // These values come from onCreate, so preference edits made while the activity is paused
        // show only after it is recreated.
        fnameView.setText(fname);
        lnameView.setText(lname);
        eshid1.setText(eshid11);
        eshid2.setText(eshid22);
        maid.setText(maidc2);
        oid.setText(myregion);

    }


}

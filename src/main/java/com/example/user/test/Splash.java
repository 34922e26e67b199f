/*
 * Launch screen that plays three view animations. After four seconds it sends the user to
 * MainActivity if a token is stored under token_bala in my_shared, or to activityMain if not.
 * Either way it finishes itself, so back never returns here.
 */
package com.example.user.test;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Splash extends AppCompatActivity {
    LinearLayout layout;
    ImageView iv;
    TextView tv;

    /**
     * Loads one animation per view, attaches it, and rewinds each with reset() before it runs.
     */
    private void startAnimations() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.alphalayout);
        layout.setAnimation(anim);
        anim.reset();
        Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.translate);
        iv.setAnimation(anim1);
        anim1.reset();
        Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.alphalogo);
        tv.setAnimation(anim2);
        anim2.reset();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        layout= (LinearLayout) findViewById(R.id.layout);
        iv = (ImageView) findViewById(R.id.splashlogo);
       tv = (TextView) findViewById(R.id.splashtext);
        startAnimations();
        // The 4000 ms delay runs on a Handler bound to the main thread's looper; the token is
        // checked when the delay ends, not at creation, so a token saved in between counts.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                SharedPreferences prefs = getSharedPreferences("my_shared", MODE_PRIVATE);
                String token = prefs.getString("token_bala", null);
                if (token != null){
                      Intent intent = new Intent(Splash.this, MainActivity.class);
                    startActivity(intent);
                   finish();
                } else {
                    Intent intent = new Intent(Splash.this, activityMain.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, 4000);

    }
}

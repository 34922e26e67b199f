/*
 * Shows the btn10 form and makes the bk10 button finish the activity. It also looks up two
 * buttons, four EditTexts and a TextView and stores them in fields; nothing else is set on them
 * here.
 */
package com.example.user.test;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class btn10 extends AppCompatActivity {

    EditText t1 ,t2 ,t3, t4;
    TextView main_tv2;
    Button b11,b12;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.btn10);
        Button back = (Button) this.findViewById(R.id.bk10);
        // finish() returns to the activity that started this one, which is MainActivity when
        // reached through its btn10 button.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        b11 = (Button) findViewById(R.id.btnSabt1);
        b12 = (Button) findViewById(R.id.btnSabt2);
        t1 = (EditText) findViewById(R.id.edtText4);
        t2 = (EditText) findViewById(R.id.edtText8);
        t3 = (EditText) findViewById(R.id.edtText7);
        t4 = (EditText) findViewById(R.id.edtText9);
        main_tv2 = (TextView) findViewById(R.id.editText8);

    }
}

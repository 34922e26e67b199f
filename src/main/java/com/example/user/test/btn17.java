/*
 * A survey screen that collects an email, a free-text suggestion and four multiple-choice answers,
 * then posts them as JSON to a remote endpoint. onCreate finds the views, reads the saved token
 * into a static field, and makes each question's checkboxes block one another so only one can be
 * ticked. A tap on the submit button runs onClick, which turns the boxes into answer codes, checks
 * that every field is filled, and only then starts SubmitTask. SubmitTask shows a blocking
 * progress dialog, builds a Suggestion from the activity's fields on a background thread, sends it
 * through postSuggestion, and turns the server's status/message reply into a dialog or an error
 * toast.
 */
package com.example.user.test;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class btn17 extends AppCompatActivity implements View.OnClickListener{
    /**
     * Option boxes per question: the first has three options, the others two. The suffix number is
     * the answer code sent to the server.
     */
    CheckBox question1Option0Box,question1Option1Box,question1Option2Box,question2Option0Box,question2Option1Box,
            question3Option0Box,question3Option1Box,question4Option0Box,question4Option1Box;
    EditText emailInput,suggestInput;
    TextInputLayout suggestLayout,emailLayout;
    Button submitButton;
    Suggestion suggestion;
    /**
     * Filled in by onClick on the UI thread and read later by SubmitTask on a background thread.
     * They must be set before execute is called.
     */
    String answer1,answer2,answer3,answer4,emailText,suggestText;
    /**
     * Static, so postSuggestion can use it without an instance. It is set in onCreate, so a send
     * before onCreate has run would build the URL with null in place of the token.
     */
    public static String token;
    /**
     * Blocking network call that returns the raw response body. It returns an empty string if
     * anything throws, and "Did not work!" when the entity has no content stream. Call it off the
     * UI thread, as SubmitTask does.
     */
    public static String postSuggestion(Suggestion suggestion){
        String result = "";
        String url = ApiAddress.base + "/22khedmat/public/api/" + token+"/json/Suggest";
        try{
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost     = new HttpPost(url);
            JSONObject jsonObject = new JSONObject();
            // accumulate on a fresh object sets each key once. The server sees email, que1 to que4
            // and suggest, each holding whatever string the Suggestion carries.
            jsonObject.accumulate("email",suggestion.getEmail());
            jsonObject.accumulate("que1",suggestion.getQue1());
            jsonObject.accumulate("que2",suggestion.getQue2());
            jsonObject.accumulate("que3",suggestion.getQue3());
            jsonObject.accumulate("que4",suggestion.getQue4());
            jsonObject.accumulate("suggest",suggestion.getSuggest());
            String json                           = jsonObject.toString();
            // Encoding as UTF-8 keeps non-ASCII text in the email or suggestion intact in the
            // request body.
            StringEntity stringEntity             = new StringEntity(json,"UTF-8");
            httppost.setEntity(stringEntity);
            httppost.setHeader("Accept", "application/json");
            httppost.setHeader("Content-type", "application/json");
            HttpResponse httpResponse             = httpclient.execute(httppost);
            InputStream inputStream               = httpResponse.getEntity().getContent();
            if (inputStream != null) {
                result = readStream(inputStream);}
            else {result = "Did not work!";}
        }
        catch(Exception e){
            // The exception is only logged. The caller gets "", which later fails JSON parsing in
            // showResult and ends up as the connection-error toast.
            Log.d("InputStream", e.toString());
        }
        return result;

    }
    /**
     * Joins every line with no separator, so a body of "{", "\"status\":\"ok\"", "}" becomes
     * {"status":"ok"}. That is enough for JSON but drops the line breaks.
     */
    private static String readStream(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader         = new BufferedReader(new InputStreamReader(inputStream));
        String result                         = "";
        String inputLine;
        while ((inputLine = bufferedReader.readLine()) != null) {
            result                            += inputLine;
        }
        // Only the underlying stream is closed, and only when reading reaches the end. An
        // IOException from readLine skips this and propagates to postSuggestion's catch.
        inputStream.close();
        return result;
    }
    /**
     * Raw AsyncTask: the progress dialog is shown on the UI thread, building and posting happen in
     * doInBackground, and the result string comes back to onPostExecute. A new instance is needed
     * for every submit, because an AsyncTask can execute only once.
     */
    private class SubmitTask extends AsyncTask{
        /**
         * Created when the task object is built, with the activity as its context. It is shown in
         * onPreExecute and dismissed first thing in showResult.
         */
        ProgressDialog progressDialog = new ProgressDialog(btn17.this);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("لطفا کمی صبر کنید");
            // Not cancelable, so the user cannot dismiss the dialog and resubmit while a request
            // is in flight.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        @Override
        protected Object doInBackground(Object[] params) {
            // The params array is empty (onClick passes new String[0]). All input comes from the
            // outer activity's fields, not from params.
            return buildAndSend((String[])params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showResult((String)o);

        }

        /**
         * Copies the six captured form values into a new Suggestion, which replaces the activity's
         * suggestion field, and posts it. It runs on the background thread.
         */
        protected String buildAndSend(String...strings){
            suggestion = new Suggestion();
            suggestion.setEmail(emailText);
            suggestion.setSuggest(suggestText);
            suggestion.setQue1(answer1);
            suggestion.setQue2(answer2);
            suggestion.setQue3(answer3);
            suggestion.setQue4(answer4);
            return postSuggestion(suggestion);

        }
        protected void showResult(String result){
            // Dismissed before parsing, so the spinner goes away whichever branch follows,
            // including the error toast.
            progressDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(result);
                // getString throws if either key is missing, which sends control to the catch and
                // its toast.
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                // matches uses a regex over the whole string, so only a status of exactly "ok"
                // gets here. Any status other than "ok" or "nok" shows nothing after the progress
                // dialog closes.
                if (status.matches("ok"))
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(btn17.this);
                    builder.setTitle("پیام");
                    builder.setMessage(message);
                    builder.setIcon(R.drawable.check);
                    builder.setPositiveButton("تایید", new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Confirming the dialog closes the whole activity, on success and on
                            // failure alike.
                            finish();
                        }

                    });
                    builder.show();
                }
                else if (status.matches("nok"))
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(btn17.this);
                    builder.setTitle("پیام");
                    builder.setMessage(message);
                    builder.setIcon(R.drawable.cross);
                    builder.setPositiveButton("تایید", new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }

                    });
                    builder.show();
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
                // Reached for an empty or non-JSON body, such as the "" that postSuggestion
                // returns after a network exception.
                Toast.makeText(getBaseContext(), "اتصال با سرور بامشکل مواجه شد", Toast.LENGTH_LONG).show();
            }
        }


    }
    @Override
    public void onClick(View v) {
        // Runs only for the submit button, since it is the one view registered with this listener.
        // It captures the current text before any check.
        emailText  = emailInput.getText().toString();
        suggestText = suggestInput.getText().toString();


        // Option 2 is tested first, then 0, then 1. The clickable locks in onCreate normally keep
        // at most one box ticked, so the order only matters if several are checked at once. An
        // empty string marks the question as unanswered.
        if (question1Option2Box.isChecked())
        {
            answer1 = "2";
        }
        else if (question1Option0Box.isChecked())
        {
            answer1 = "0";
        }
        else if (question1Option1Box.isChecked())
        {
            answer1 = "1";
        }
        else
        {
            answer1 = "";
        }


        // Questions 2 to 4 have two options each. Option 0 wins if both are somehow checked.
        if (question2Option0Box.isChecked())
        {
            answer2 = "0";
        }
        else if (question2Option1Box.isChecked())
        {
            answer2 = "1";
        }
        else
        {
            answer2 = "";
        }



        if (question3Option0Box.isChecked())
        {
            answer3 = "0";
        }
        else if (question3Option1Box.isChecked())
        {
            answer3 = "1";
        }
        else
        {
            answer3 = "";
        }



        if (question4Option0Box.isChecked())
        {
            answer4 = "0";
        }
        else if (question4Option1Box.isChecked())
        {
            answer4 = "1";
        }
        else
        {
            answer4 = "";
        }





        // An empty string in any of the six values blocks the send. Each missing part is then
        // reported on its own.
        if (emailText.matches("") || suggestText.matches("") || answer1.matches("")|| answer2.matches("")|| answer3.matches("")|| answer4.matches(""))
        {
            if (emailText.matches(""))
            {
                emailLayout.setError("ایمیل فیلد ضروری است");
            }
            if (suggestText.matches(""))
            {
                suggestLayout.setError("پیشنهادات فیلد ضروریست");
            }
            // Each unanswered question queues its own identical long toast. With all four missing,
            // four of them show one after another.
            if (answer1.matches(""))
            {
                Toast.makeText(getBaseContext(),"لطفا به سوالات پاسخ دهید",Toast.LENGTH_LONG).show();
            }
            if (answer2.matches(""))
            {
                Toast.makeText(getBaseContext(),"لطفا به سوالات پاسخ دهید",Toast.LENGTH_LONG).show();
            }
            if (answer3.matches(""))
            {
                Toast.makeText(getBaseContext(),"لطفا به سوالات پاسخ دهید",Toast.LENGTH_LONG).show();
            }
            if (answer4.matches(""))
            {
                Toast.makeText(getBaseContext(),"لطفا به سوالات پاسخ دهید",Toast.LENGTH_LONG).show();
            }
        }
        else
        {
                // Starts a fresh SubmitTask only when all six values are non-empty.
                new SubmitTask().execute(new String[0]);
        }



    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view must be looked up after setContentView, otherwise findViewById returns null
        // and the casts and listeners below would fail.
        setContentView(R.layout.btn17);
        Button backButton = (Button) findViewById(R.id.bk17);
        question1Option2Box =(CheckBox) findViewById(R.id.checkBox7);
        question1Option0Box =(CheckBox) findViewById(R.id.checkBox5);
        question1Option1Box =(CheckBox) findViewById(R.id.checkBox);
        question2Option0Box =(CheckBox) findViewById(R.id.checkBox8);
        question2Option1Box =(CheckBox) findViewById(R.id.checkBox2);
        question3Option0Box =(CheckBox) findViewById(R.id.checkBox9);
        question4Option0Box =(CheckBox) findViewById(R.id.checkBox10);
        question3Option1Box =(CheckBox) findViewById(R.id.checkBox3);
        question4Option1Box =(CheckBox) findViewById(R.id.checkBox4);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SharedPreferences sharedPreferences = getSharedPreferences("my_shared", MODE_PRIVATE);
        // Defaults to an empty token when none has been saved, which still yields a URL, just with
        // an empty token segment.
        token = sharedPreferences.getString("token_bala", "");
        // Ticking a box makes its siblings unclickable, and unticking restores them. setClickable
        // only blocks user taps and leaves their checked state as is. For example, ticking option
        // 0 locks options 1 and 2 until option 0 is unticked.
        question1Option2Box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (question1Option2Box.isChecked()) {
                    question1Option0Box.setClickable(false);
                    question1Option1Box.setClickable(false);
                } else {
                    question1Option0Box.setClickable(true);
                    question1Option1Box.setClickable(true);
                }
            }
        });
        question1Option0Box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (question1Option0Box.isChecked()) {
                    question1Option2Box.setClickable(false);
                    question1Option1Box.setClickable(false);
                } else {
                    question1Option2Box.setClickable(true);
                    question1Option1Box.setClickable(true);
                }
            }
        });
        question1Option1Box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (question1Option1Box.isChecked()) {
                    question1Option0Box.setClickable(false);
                    question1Option2Box.setClickable(false);
                } else {
                    question1Option0Box.setClickable(true);
                    question1Option2Box.setClickable(true);
                }
            }
        });


        // Question 2 uses click listeners instead of checked-change listeners. By the time onClick
        // runs the box has already toggled, so isChecked shows the new state and the lock works
        // the same way. A change made in code, without a click, would not update the lock.
        question2Option0Box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (question2Option0Box.isChecked()) {
                    question2Option1Box.setClickable(false);
                } else {
                    question2Option1Box.setClickable(true);
                }
            }
        });
        question2Option1Box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (question2Option1Box.isChecked()) {
                    question2Option0Box.setClickable(false);
                } else {
                    question2Option0Box.setClickable(true);
                }
            }
        });

        // Questions 3 and 4 use the same two-way lock as question 2, but through checked-change
        // listeners.
        question3Option0Box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (question3Option0Box.isChecked()) {
                    question3Option1Box.setClickable(false);

                } else {
                    question3Option1Box.setClickable(true);

                }
            }
        });
        question3Option1Box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (question3Option1Box.isChecked()) {
                    question3Option0Box.setClickable(false);
                } else {
                    question3Option0Box.setClickable(true);
                }
            }
        });

        question4Option0Box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (question4Option0Box.isChecked()) {
                    question4Option1Box.setClickable(false);
                } else {
                    question4Option1Box.setClickable(true);
                }
            }
        });
        question4Option1Box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (question4Option1Box.isChecked()) {
                    question4Option0Box.setClickable(false);

                } else {
                    question4Option0Box.setClickable(true);
                }
            }
        });
        emailLayout = (TextInputLayout) findViewById(R.id.temail);
        suggestLayout = (TextInputLayout)findViewById(R.id.tsuggest);
        emailInput = (EditText)findViewById(R.id.email);
        suggestInput = (EditText)findViewById(R.id.suggest);
        submitButton = (Button)findViewById(R.id.btnSabt1);
        // The activity itself is the click handler, which routes the submit tap to onClick above.
        submitButton.setOnClickListener(this);
        emailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Fires on both gaining and losing focus. Either one clears the error that
                // validation set on that field.
                emailLayout.setError("");
            }
        });
        suggestInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                suggestLayout.setError("");
            }
        });
    }

}

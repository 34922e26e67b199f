/*
 * Lets the user check a request either by tracking code or by national code plus postal code,
 * posts the choice as JSON to one endpoint and shows the raw reply as a toast. Each button copies
 * its inputs into activity fields and then starts an AsyncTask. The task builds an ItemInfo from
 * those fields and calls the shared static postRequest on a worker thread. The flag value in the
 * request tells the server which lookup is meant.
 */
package com.example.user.test;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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

public class btn20 extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request objects built by the two tasks; each task replaces its own object on every run.
     */
    ItemInfo trackRequest, secRequest;
    /**
     * Input text copied in onClick, so the worker thread never reads the EditTexts.
     */
    String peygiriCode, melliId, postalCode;
    Button secBarrasiButton, barrasiButton;
    EditText peygiriEdit, melliEdit,postalEdit;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_btn20 );

        peygiriEdit = (EditText) findViewById( R.id.codepey_ed );
        melliEdit = (EditText) findViewById( R.id.meliID );
        postalEdit = (EditText) findViewById( R.id.postID );

        secBarrasiButton = (Button) findViewById( R.id.secbarrasi );
        barrasiButton = (Button) findViewById( R.id.barrasi );
        Button backButton = (Button) findViewById(R.id.back20);
        backButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        } );
        barrasiButton.setOnClickListener( this );
        secBarrasiButton.setOnClickListener( this );

        prefs  = getSharedPreferences("data", MODE_PRIVATE);
        String melli = melliEdit.getText().toString();

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("meli_key", melli);
        editor.putString("token", "");

    }

    /**
     * Blocking network call, run only from the tasks' doInBackground. The body is returned
     * whatever the status code; a null body gives one fixed text and any exception gives another.
     */
    public static String postRequest(ItemInfo requestData) {

        String result = "";

        try {

            //set connection
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(ApiAddress.base + "/22khedmat/public/api/test");

            //build jsonObject
            JSONObject jsonObject = new JSONObject();
            // All four keys are sent on every call. Each task sets only the fields its lookup
            // needs, and flag is "peygiri" or "mellicode".
            jsonObject.accumulate("codemelli", requestData.getCodeMelli());
            jsonObject.accumulate("codeposti", requestData.getCodePosti());
            jsonObject.accumulate("codepeygiri", requestData.getCodePeygiri());
            jsonObject.accumulate("flag", requestData.getFlag());

            //convert JSONObject to JSON to String
            String json = jsonObject.toString();

            //set json to StringEntity
            StringEntity stringEntity = new StringEntity(json, "UTF-8");

            //set httpPost Entity
            httpPost.setEntity(stringEntity);

            //set some headers to inform server about the type of the content
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");

            //execute POST request to the given URL
            HttpResponse httpResponse = httpClient.execute(httpPost);

            //receive response as inputStream
            InputStream inputStream = httpResponse.getEntity().getContent();

            //convert inputStream to string
            if (inputStream != null) {
                result = readStream(inputStream);
            }
            else
                result = "Did not work!";

        } catch (Exception e) {
            // Failures in connecting, building the JSON or reading the reply all end here and
            // become the same user message.
            Log.d("InputStream", e.toString());
            result = "اتصال با سرور بامشکل مواجه شد";
        }

        //return result
        return result;


    }

    /**
     * Joins the lines with the breaks dropped, decoding with the default charset, and closes the
     * stream after the last line.
     */
    private static String readStream(InputStream inputStream) throws IOException {

        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        while ((line = bufferedReader.readLine()) != null) {
            result += line;
        }
        inputStream.close();
        return result;

    }

    @Override
    public void onClick(View view) {
        // barrasi starts a tracking-code lookup, and secbarrasi starts a national-code lookup with
        // the postal code. No input is checked, so empty text is sent as it is.
        switch (view.getId()){
            case R.id.barrasi:
                peygiriCode = peygiriEdit.getText().toString();
                new TrackingTask().execute();
                break;
            case R.id.secbarrasi:
                melliId = melliEdit.getText().toString();
                postalCode = postalEdit.getText().toString();
                new MelliCheckTask().execute();
                break;
        }
    }

    /**
     * Sends the national code and postal code under flag "mellicode"; the reply reaches the user
     * on the UI thread through onPostExecute.
     */
    public class MelliCheckTask extends AsyncTask<String, Integer, String> {

        protected String fetchMelliCheck(String... strings) {

            secRequest = new ItemInfo();
            secRequest.setCodeMelli(melliId);
            secRequest.setCodePosti(postalCode);
            secRequest.setFlag("mellicode");

            return postRequest(secRequest);
        }

        /**
         * getBaseContext is used because the task itself is not a Context.
         */
        protected void showResult(String result) {
            Toast.makeText(getBaseContext(), result, Toast.LENGTH_LONG).show();
        }

        @Override
        protected String doInBackground(String... params) {
            return fetchMelliCheck(params);
        }

        @Override
        protected void onPostExecute(String result) {
            showResult(result);
        }
    }

    /**
     * Sends only the tracking code under flag "peygiri"; the other ItemInfo fields are left as the
     * new object holds them.
     */
    public class TrackingTask extends AsyncTask<String, Integer, String> {

        protected String fetchTracking(String... strings) {

            trackRequest = new ItemInfo();
            trackRequest.setCodePeygiri(peygiriCode);
            trackRequest.setFlag("peygiri");

            return postRequest(trackRequest);
        }

        protected void showResult(String result) {
            Toast.makeText(getBaseContext(), result, Toast.LENGTH_LONG).show();
        }

        @Override
        protected String doInBackground(String... params) {
            return fetchTracking(params);
        }

        @Override
        protected void onPostExecute(String result) {
            showResult(result);
        }
    }
}

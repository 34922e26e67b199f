/*
 * Activity with two text fields that posts them as a JSON change request and, from a second
 * button, fetches a server message for the same request type. onCreate loads the stored token into
 * a static field that the static post methods read, so it must run before either task; it also
 * shows the last saved tracking code. onClick requires both fields, stores their text in fields
 * and starts MakanChangeTask, whose background step wraps them in a SifonRequest and calls
 * postMakanChange. Replies are parsed on the UI thread: a successful submission saves the returned
 * tracking code under its own preference key, and confirming any result dialog ends the activity.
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
import android.widget.EditText;
import android.widget.TextView;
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

/**
 * The submit and message buttons are dispatched by id in onClick.
 */
public class btn7 extends AppCompatActivity implements View.OnClickListener{
    EditText usernameInput,shpInput;
    /**
     * onClick fills these before starting the task, and the worker thread reads them.
     */
    String usernameValue,shpValue,trackingCode;
    TextInputLayout usernameLayout,shpLayout;
    Button submitButton,messageButton;
    TextView trackingText;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Assigned inside doInBackground, off the UI thread.
     */
    SifonRequest submitRequest,messageRequest;
    /**
     * Static so postMakanChange and postMakanMessage can build URLs; each onCreate refreshes it.
     */
    public static String token;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnSabt1:
                usernameValue=usernameInput.getText().toString();
                shpValue=shpInput.getText().toString();
                // Both fields are required here. matches("") is true only for an exactly empty
                // string, so whitespace still counts as filled.
                if(usernameValue.matches("") ||shpValue.matches("")){
                    // With both fields empty, only the username layout shows an error, because of
                    // the else-if.
                    if(usernameValue.matches("")) usernameLayout.setError("ثبت کننده فیلد ضروری است");
                    else if(shpValue.matches("")) shpLayout.setError("علت درخواست فیلد ضروری است");

                }
                else{
                    // One AsyncTask can run only once, so each click creates a fresh one.
                    MakanChangeTask task = new MakanChangeTask();
                    task.execute();}break;
            case R.id.btnShs:
                // Sends no user input, so no checks run first.
                MakanMessageTask task=new MakanMessageTask();
                task.execute();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.btn7);
        Button backButton=(Button)findViewById(R.id.bk7);
        backButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        SharedPreferences shared=getSharedPreferences("my_shared", MODE_PRIVATE);
        // Falls back to an empty string when the key is absent.
        token=shared.getString("token_bala", "");
        prefs=getSharedPreferences("pref",MODE_PRIVATE);
        prefsEditor=prefs.edit();
        // MakanChangeTask saves under this key; the value is empty until the first successful
        // submission.
        trackingCode=prefs.getString("tracking_code_taghirMakan","");
        trackingText=(TextView)findViewById(R.id.trackingTxt);
        trackingText.setText("آخرین کد پیگیری دریافت شده:"+trackingCode);
        usernameInput=(EditText)findViewById(R.id.username);
        shpInput=(EditText)findViewById(R.id.shp);
        usernameLayout=(TextInputLayout)findViewById(R.id.Tusername);
        shpLayout=(TextInputLayout)findViewById(R.id.Tshp);
        submitButton=(Button)findViewById(R.id.btnSabt1);
        messageButton=(Button)findViewById(R.id.btnShs);
        // Replaces the button text set by the layout.
        messageButton.setText("دریافت پیام شرکت");
        submitButton.setOnClickListener(this);
        messageButton.setOnClickListener(this);
        // The error clears on any focus change, whether the field gains or loses focus, since
        // hasFocus is not checked.
        usernameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                usernameLayout.setError("");
            }
        });
        shpInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                shpLayout.setError("");
            }
        });

    }
    /**
     * Called from MakanChangeTask's worker thread. Posts username and shp as UTF-8 JSON to the
     * TaghirMakan path built from ApiAddress.base and token, and returns the whole reply body. An
     * exception is only logged, which leaves the initial empty string as the result; the caller's
     * JSON parse rejects it.
     */
    public static String postMakanChange(SifonRequest change) {
        InputStream inputStream = null;
        String result = "";
        String url =ApiAddress.base + "/service/public/api/"+token+"/json/TaghirMakan";
        try {

            // 1. create HttpClient
            HttpClient httpclient = new DefaultHttpClient();

            // 2. make POST request to the given URL
            HttpPost httpPost = new HttpPost(url);

            // The body carries only two keys, username and shp.
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("username", change.getUsername());
            jsonObject.accumulate("shp", change.getShp());
            // 4. convert JSONObject to JSON to String
            String json = jsonObject.toString();

            // 5. set json to StringEntity
            StringEntity se = new StringEntity(json,"UTF-8");

            // 6. set httpPost Entity
            httpPost.setEntity(se);

            // 7. Set some headers to inform server about the type of the content
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");

            // 8. Execute POST request to the given URL
            HttpResponse httpResponse = httpclient.execute(httpPost);

            // 9. receive response as inputStream
            inputStream = httpResponse.getEntity().getContent();

            // 10. convert inputstream to string
            if(inputStream != null)
                result = convertInputStreamToString(inputStream);
            else
                result = "Did not work!";

        } catch (Exception e) {
            // Logged under the tag InputStream; nothing is rethrown.
            Log.d("InputStream", e.toString());
        }

        return result;
    }
    /**
     * Joins lines with their terminators removed, so "a\nb" yields "ab"; for a JSON reply only
     * whitespace between tokens is lost. It decodes with the default charset and closes the stream
     * once the end is reached.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        while((line = bufferedReader.readLine()) != null)
            result += line;

        inputStream.close();
        return result;

    }
    /**
     * Follows the same steps as postMakanChange, aimed at the PayamSherkat path, with just the
     * method field in the body.
     */
    public static String postMakanMessage(SifonRequest change) {
        InputStream inputStream = null;
        String result = "";
        String url =ApiAddress.base + "/service/public/api/"+token+"/json/PayamSherkat";
        try {

            // 1. create HttpClient
            HttpClient httpclient = new DefaultHttpClient();

            // 2. make POST request to the given URL
            HttpPost httpPost = new HttpPost(url);

            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("method", change.getMethod());

            // 4. convert JSONObject to JSON to String
            String json = jsonObject.toString();

            // 5. set json to StringEntity
            StringEntity se = new StringEntity(json,"UTF-8");

            // 6. set httpPost Entity
            httpPost.setEntity(se);

            // 7. Set some headers to inform server about the type of the content
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");

            // 8. Execute POST request to the given URL
            HttpResponse httpResponse = httpclient.execute(httpPost);

            // 9. receive response as inputStream
            inputStream = httpResponse.getEntity().getContent();

            // 10. convert inputstream to string
            if(inputStream != null)
                result = convertInputStreamToString(inputStream);
            else
                result = "Did not work!";

        } catch (Exception e) {
            Log.d("InputStream", e.toString());
        }

        return result;
    }
    /**
     * onPreExecute shows a non-cancelable wait dialog, doInBackground sends the form, and
     * onPostExecute dismisses the dialog and reports the outcome.
     */
    private class MakanChangeTask extends AsyncTask<String, Void, String> {
        /**
         * Constructed together with the task in onClick, on the UI thread.
         */
        ProgressDialog progressDialog = new ProgressDialog(btn7.this);
        @Override
        protected String doInBackground(String... params) {
            // Uses the snapshot taken in onClick, not the live field contents.
            submitRequest=new SifonRequest();
            submitRequest.setUsername(usernameValue);
            submitRequest.setShp(shpValue);
            return postMakanChange(submitRequest);
        }

        protected void onPostExecute(String result){
            // Closing it first means a failed parse cannot leave it on screen.
            progressDialog.dismiss();
            try {
                // An empty or "Did not work!" result throws here and leads to the toast.
                JSONObject responseObject = new JSONObject(result);
                String status = responseObject.getString("status");
                // A reply lacking message fails here, even with status ok.
                String message=responseObject.getString("message");
                // The status is compared as a full match; a value other than ok or nok shows
                // nothing and keeps the screen open.
                if(status.matches("ok")){
                    // The code is read from tracking_cod; a missing key throws before anything is
                    // saved.
                    trackingCode=responseObject.getString("tracking_cod");
                    prefsEditor.putString("tracking_code_taghirMakan",trackingCode);
                    // Stored synchronously under the key that onCreate reads for the label.
                    prefsEditor.commit();
                    AlertDialog.Builder dialog = new AlertDialog.Builder(btn7.this);
                    dialog.setTitle("پیام");
                    dialog.setMessage(message+"       کدپیگیری:" + trackingCode);
                    dialog.setIcon(R.drawable.check);
                    dialog.setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Confirming ends the activity on success as well as on nok.
                            finish();
                        }
                    });

                    dialog.show();
                }
                else if (status.matches("nok")){
                    AlertDialog.Builder dialog = new AlertDialog.Builder(btn7.this);
                    dialog.setTitle("پیام");
                    dialog.setMessage(message);
                    dialog.setIcon(R.drawable.cross);
                    dialog.setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    });

                    dialog.show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Reached for network failures, non-JSON bodies and missing keys alike.
                Toast.makeText(getBaseContext(), "اتصال با سرور بامشکل مواجه شد", Toast.LENGTH_LONG).show();
            }

        }
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("لطفا کمی صبر کنید");
            // The user cannot dismiss it; only onPostExecute does.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
    /**
     * No progress dialog here; apart from ok, every status shows the fixed text rather than the
     * server's message.
     */
    private class MakanMessageTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            messageRequest=new SifonRequest();
            // The method value is the only field posted to the message endpoint.
            messageRequest.setMethod("TaghirMakan");
            return postMakanMessage(messageRequest);
        }

        protected void onPostExecute(String result){
            try {
                JSONObject responseObject = new JSONObject(result);
                String status = responseObject.getString("status");
                // Required even for the else branch, so a reply without message ends in the toast.
                String message=responseObject.getString("message");
                if(status.matches("ok")){
                    AlertDialog.Builder dialog = new AlertDialog.Builder(btn7.this);
                    dialog.setTitle("پیام");
                    dialog.setMessage(message);
                    dialog.setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    });

                    dialog.show();
                }
                else{
                    AlertDialog.Builder dialog = new AlertDialog.Builder(btn7.this);
                    dialog.setTitle("پیام");
                    dialog.setMessage("پیامی دریافت نشده است");
                    dialog.setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    });

                    dialog.show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Shown whenever the reply cannot be parsed or lacks status or message.
                Toast.makeText(getBaseContext(), "اتصال با سرور بامشکل مواجه شد", Toast.LENGTH_LONG).show();
            }

        }
    }}

/*
 * Activity screen that submits a two-field request (username and shp) to the server's Sifon
 * endpoint and can fetch a message from the PayamSherkat endpoint, showing the reply in a dialog.
 * onCreate loads the stored token into the static token field and wires both buttons to onClick.
 * onClick validates the inputs on the UI thread, copies them into instance fields, and starts an
 * AsyncTask. The task's doInBackground builds a SifonRequest and calls the static postSifon or
 * postMessage, which post JSON over HTTP and return the body as a string. onPostExecute parses
 * status and message from that string, and a successful submit saves the returned tracking code in
 * the myPref preferences for the next onCreate to show.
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

public class btn3 extends AppCompatActivity implements View.OnClickListener {
    EditText usernameInput;
    EditText shpInput;
    /**
     * Copy of the input text taken in onClick just before a submit task starts; sendSifon reads it
     * on the worker thread, so the request carries what the fields held at click time.
     */
    String username;
    String shp;
    SifonRequest sifonRequest;
    SifonRequest messageRequest;
    Button submitButton;
    TextInputLayout usernameLayout;
    TextInputLayout shpLayout;
    Button messageButton;
    TextView trackingText;
    /**
     * Opened as the myPref file in onCreate, with editor as its editor; handleSifonResult writes
     * through editor, so both are null until onCreate has run.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Static so the static post methods can build their URLs; onCreate reassigns it from
     * my_shared/token_bala each time it runs, and every instance of this activity shares the one
     * value.
     */
    public static String token;
    /**
     * Loaded from preferences in onCreate and overwritten by a successful submit; trackingText is
     * only set in onCreate, so the label does not change after a submit.
     */
    public String trackingCode = "";

    /**
     * Posts username and shp as JSON to ApiAddress.base + /app/public/api/<token>/json/Sifon and
     * returns the response body as one string. It does blocking network I/O, so it is called from
     * doInBackground and not from the UI thread. Any exception is logged and the empty string is
     * returned, and a null content stream yields the text Did not work!. Neither is a JSON object,
     * so the caller's parse throws and shows its error toast.
     */
    public static String postSifon(SifonRequest post) {
        InputStream inputStream = null;
        String result = "";
        String url = ApiAddress.base + "/app/public/api/" + token + "/json/Sifon";

        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);

            JSONObject jsonObject = new JSONObject();
            // On a fresh JSONObject accumulate stores one value per key, so the body is
            // {"username":...,"shp":...}.
            jsonObject.accumulate("username", post.getUsername());
            jsonObject.accumulate("shp", post.getShp());
            String json = jsonObject.toString();

            // Encoding the body as UTF-8 keeps non-ASCII input intact; the two headers declare
            // both the request body and the expected reply as JSON.
            StringEntity se = new StringEntity(json, "UTF-8");
            httpPost.setEntity(se);
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");

            HttpResponse httpResponse = httpClient.execute(httpPost);
            inputStream = httpResponse.getEntity().getContent();
            if (inputStream != null)
                result = readStream(inputStream);
            else
                result = "Did not work!";

        } catch (Exception e) {
            Log.d("InputStream", e.toString());
        }

        return result;
    }

    /**
     * Joins every line of the stream into one string with the line breaks dropped, e.g. a body of
     * the two lines {"status": and "ok"} becomes {"status":"ok"}. InputStreamReader without a
     * charset decodes with the platform default.
     */
    private static String readStream(InputStream is) throws IOException {
        BufferedReader bReader = new BufferedReader(new InputStreamReader(is));
        String line = "";
        String result = "";

        while ((line = bReader.readLine()) != null) {
            result += line;
        }

        is.close();
        return result;
    }

    /**
     * Same request flow as postSifon but to the PayamSherkat endpoint, with a body holding only
     * the method field; SifonMessageTask sets that field to Sifon. Failures return the empty
     * string or Did not work!, as in postSifon.
     */
    public static String postMessage(SifonRequest post) {
        InputStream inputStream = null;
        String result = "";
        String url = ApiAddress.base + "/app/public/api/" + token + "/json/PayamSherkat";

        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);

            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("method", post.getMethod());
            String json = jsonObject.toString();

            StringEntity se = new StringEntity(json, "UTF-8");
            httpPost.setEntity(se);
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");

            HttpResponse httpResponse = httpClient.execute(httpPost);
            inputStream = httpResponse.getEntity().getContent();
            if (inputStream != null)
                result = readStream(inputStream);
            else
                result = "Did not work!";

        } catch (Exception e) {
            Log.d("InputStream", e.toString());
        }

        return result;
    }



    /**
     * Shared handler for both buttons, chosen by view id: btnSabt1 validates and submits, btnShs
     * fetches a message with no validation. Each click builds a new task because an AsyncTask
     * instance can execute only once.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSabt1:
                username = usernameInput.getText().toString();
                shp = shpInput.getText().toString();

                // String.matches("") is true only for the empty string, so input made of spaces
                // passes this check and is sent as is.
                if (username.matches("") || shp.matches("")) {

                    // Only the first empty field gets an error
                    if (username.matches(""))
                    usernameLayout.setError("ثبت کننده فیلد ضروری است");
                        else if (shp.matches(""))
                        shpLayout.setError("علت درخواست فیلد ضروری است");
                } else {
                    // The inputs were already copied into username and shp, so the task sends
                    // those values even if the user edits the fields while it runs.
                    SifonSubmitTask sST = new SifonSubmitTask();
                    sST.execute();
                }

                break;
            case R.id.btnShs:
                SifonMessageTask smt = new SifonMessageTask();
                smt.execute();
                break;
        }
    }

    /**
     * Submit flow: onPreExecute shows a non-cancelable progress dialog, doInBackground posts the
     * request, and onPostExecute dismisses the dialog and shows the server's result. The progress
     * dialog is created with the activity as context when the task object is built.
     */
    private class SifonSubmitTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog = new ProgressDialog(btn3.this);

        /**
         * Runs on the worker thread; builds the request from the fields captured in onClick and
         * keeps it in sifonRequest. The varargs are ignored.
         */
        protected String sendSifon(String... strings) {
            sifonRequest = new SifonRequest();
            sifonRequest.setUsername(username);
            sifonRequest.setShp(shp);

            return postSifon(sifonRequest);
        }

        /**
         * Runs on the UI thread with the string from postSifon. It needs a JSON object with status
         * and message, plus tracking_cod when status is ok. A missing key or a non-JSON body
         * throws, and the catch shows a toast instead. A status other than ok or nok shows nothing
         * once the progress dialog is gone.
         */
        protected void handleSifonResult(String result) {
            // Dismissed before parsing so the progress dialog closes on every outcome, including a
            // parse failure.
            progressDialog.dismiss();

            String status;
            String message;

            try {
                JSONObject jsonObject = new JSONObject(result);
                status = jsonObject.getString("status");
                message = jsonObject.getString("message");

                if (status.matches("ok")) {
                    // Saved under tracking_code_sifon in myPref; commit writes synchronously, so
                    // the next onCreate reads the new code.
                    trackingCode = jsonObject.getString("tracking_cod");
                    editor.putString("tracking_code_sifon",trackingCode);
                    editor.commit();

                    AlertDialog.Builder dialogBox = new AlertDialog.Builder(btn3.this);
                    dialogBox.setTitle("پیام");
                    // The dialog text is the server message, a run of spaces, a fixed label and
                    // then the tracking code.
                    dialogBox.setMessage(message +"         "+"کدپیگیری:"+trackingCode);
                    dialogBox.setIcon(R.drawable.check);
                    dialogBox.setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming either result dialog closes the activity.
                            finish();
                        }
                    });
                    dialogBox.show();

                } else if (status.matches("nok")) {

                    AlertDialog.Builder dialogBox = new AlertDialog.Builder(btn3.this);
                    dialogBox.setTitle("پیام");
                    dialogBox.setMessage(message);
                    dialogBox.setIcon(R.drawable.cross);
                    dialogBox.setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    dialogBox.show();

                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(getBaseContext(), "اتصال با سرور بامشکل مواجه شد", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            return sendSifon(strings);
        }

        @Override
        protected void onPostExecute(String s) {
            handleSifonResult(s);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog.setMessage("لطفا کمی صبر کنید");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Fetches a message with method Sifon; unlike the submit task it shows no progress dialog
     * while the request runs.
     */
    private class SifonMessageTask extends AsyncTask<String, String, String> {
        protected String fetchMessage(String... strings) {
            messageRequest = new SifonRequest();
            messageRequest.setMethod("Sifon");

            return postMessage(messageRequest);
        }

        /**
         * Shows the server's message only when status is ok; any other status shows a fixed text
         * instead. Confirming either dialog finishes the activity, and a non-JSON reply or a
         * missing key shows the error toast.
         */
        protected void showMessage(String response) {
            String status;
            String message;

            try {
                JSONObject jsonObject = new JSONObject(response);
                status = jsonObject.getString("status");
                message = jsonObject.getString("message");

                if (status.matches("ok")) {

                    AlertDialog.Builder dialogBox = new AlertDialog.Builder(btn3.this);
                    dialogBox.setTitle("پیام");
                    dialogBox.setMessage(message);
                    dialogBox.setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    dialogBox.show();

                } else {

                    AlertDialog.Builder dialogBox = new AlertDialog.Builder(btn3.this);
                    dialogBox.setTitle("پیام");
                    dialogBox.setMessage("پیامی دریافت نشده است");
                    dialogBox.setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    dialogBox.show();

                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(getBaseContext(), "اتصال با سرور بامشکل مواجه شد", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            return fetchMessage(strings);
        }

        @Override
        protected void onPostExecute(String s) {
            showMessage(s);
        }
    }


    /**
     * Must run before either button can work: it sets the static token used in every URL and the
     * editor that saves tracking codes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.btn3);

        Button bk = (Button) findViewById(R.id.bk3);
        bk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // The tracking code lives in myPref, while the token is read from a separate file,
        // my_shared.
        prefs = getSharedPreferences("myPref",MODE_PRIVATE);
        editor = prefs.edit();

        usernameInput = (EditText) findViewById(R.id.username);
        shpInput = (EditText) findViewById(R.id.shp);
        trackingText = (TextView) findViewById(R.id.trackingTxt);
        // Defaults to empty when no submit has succeeded yet, so the label then shows only its
        // prefix.
        trackingCode = prefs.getString("tracking_code_sifon","");
        trackingText.setText("آخرین کد پیگیری دریافت شده:"+trackingCode);

        SharedPreferences sharedPrefs = getSharedPreferences("my_shared", MODE_PRIVATE);
        token = sharedPrefs.getString("token_bala","");

        submitButton = (Button) findViewById(R.id.btnSabt1);
        usernameLayout = (TextInputLayout) findViewById(R.id.Tusername);
        shpLayout = (TextInputLayout) findViewById(R.id.Tshp);
        messageButton = (Button) findViewById(R.id.btnShs);
        messageButton.setText("دریافت پیام شرکت");

        submitButton.setOnClickListener(this);
        messageButton.setOnClickListener(this);

        // Sets the layout's error to empty text on any focus change, gained or lost, so a
        // required-field error from a failed submit goes away once the user moves into or out of
        // the field.
        usernameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                usernameLayout.setError("");
            }
        });

        shpInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                shpLayout.setError("");
            }
        });


    }
}

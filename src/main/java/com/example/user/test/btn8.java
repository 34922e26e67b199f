/*
 * Runs a form screen that posts two text fields as JSON to a Taviz endpoint, and sends a fixed
 * method name to a PayamSherkat endpoint from a second button. onCreate copies a token from shared
 * preferences into a static field, and both static post methods put that token into their URLs, so
 * it must be loaded before any task runs. A valid submit copies the inputs into fields and starts
 * TavizSubmitTask, which builds a TextPair, posts it off the UI thread, then parses the reply back
 * on the UI thread. On success it saves the tracking code and shows a dialog. The request button
 * runs MethodSendTask along the same path.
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
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class btn8 extends AppCompatActivity {

    /**
     * Static so the static post methods can build their URLs without an activity instance. It
     * holds whatever onCreate last read, or an empty string if no token was stored.
     */
    public static String token;
    MethodRequest methodRequest;
    TextPair request;
    EditText registrantInput, meterFaultInput;
    Button submitButton,requestButton;
    TextView codeView,trackingText;
    private String registrantText, meterFaultText;
    /**
     * Last tracking code, loaded from preferences at startup and replaced when a Taviz submission
     * succeeds.
     */
    String trackingCode= "";
    TextInputLayout meterFaultLayout,registrantLayout;
    /**
     * Preferences file "myPref" holds the saved tracking code. It is separate from "my_shared",
     * which holds the token.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.btn8);

        Button backButton = (Button) findViewById(R.id.bk8);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        meterFaultLayout = (TextInputLayout) findViewById(R.id.ellatinput);
        registrantLayout = (TextInputLayout) findViewById(R.id.sabtkonandeinput);
        // A missing "token_bala" entry yields an empty token, so the URL would then have an empty
        // path segment, as in base + "/app/public/api//json/Taviz".
        android.content.SharedPreferences myPrefs = this.getSharedPreferences("my_shared", MODE_PRIVATE);
        token = myPrefs.getString("token_bala", "");
        registrantInput = (EditText)findViewById(R.id.edtText4);
        meterFaultInput = (EditText)findViewById(R.id.edtText9);
        submitButton = (Button)findViewById(R.id.btnSabt1);
        requestButton = (Button)findViewById(R.id.btnSabt2);
        codeView = (TextView) findViewById(R.id.editText8);
        trackingText = (TextView) findViewById(R.id.trackingTxt);
        prefs = this.getSharedPreferences("myPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // The default "" means a first run shows the label with nothing after it.
        trackingCode = prefs.getString("tracking_code_taviz","");
        trackingText.setText("آخرین کد پیگیری دریافت شده:"+trackingCode);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The texts are copied here on the UI thread because TavizSubmitTask reads these
                // fields from its background thread instead of touching the views.
                meterFaultText = meterFaultInput.getText().toString();
                registrantText = registrantInput.getText().toString();

                // matches("") is a whole-string regex match, so it is true only for a zero-length
                // string; a field holding only spaces counts as filled and goes to the server.
                if(meterFaultInput.getText().toString().matches("") || registrantInput.getText().toString().matches(""))
                {
                    // The two checks run separately so both errors can show at once. Setting ""
                    // replaces an error left over from an earlier failed attempt.
                    if(meterFaultInput.getText().toString().matches(""))
                        meterFaultLayout.setError("علت خرابی کنتور فیلد ضروری است");
                    else
                        meterFaultLayout.setError("");
                    if (registrantInput.getText().toString().matches(""))
                        registrantLayout.setError("ثبت کننده فیلد ضوری است");
                    else
                        registrantLayout.setError("");
                }
                else {
                    TavizSubmitTask tavizSubmitTask = new TavizSubmitTask();
                    // A fresh task is needed on every click because an AsyncTask instance can only
                    // be executed once. Passing a String[] matters: the raw execute(Object...)
                    // keeps it as the params array, so the String[] cast in doInBackground
                    // succeeds.
                    tavizSubmitTask.execute(new String[0]);
                }
            }
        });

        requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               MethodSendTask sendTask = new MethodSendTask();
                sendTask.execute(new String[0]);
            }
        });

    }
    /**
     * Raw AsyncTask. doInBackground and onPostExecute forward to the typed helpers, casting the
     * Object values to String[] and String.
     */
    public class MethodSendTask extends AsyncTask{
        protected String sendInBackground(String... strings){
            methodRequest=new MethodRequest();
            // The name "Taviz" is the only field sent; postMethodRequest serialises it as
            // {"method":"Taviz"}.
            methodRequest.setMethod("Taviz");

            return postMethodRequest(methodRequest);
        }

        /**
         * Runs on the UI thread. Both branches show a dialog whose confirm button closes the
         * activity. Any status other than "ok" gets a fixed message instead of the server's.
         */
        protected void handleResult(String json){
            try {
                JSONObject jsonObj = new JSONObject(json);
                String resultType = jsonObj.getString("status");
                // "message" is read before the status is checked, so a reply without it throws and
                // ends in the toast, even when the status is not "ok".
                String message = jsonObj.getString("message");
                // "ok" has no regex metacharacters, so this is an exact equality test on the
                // status string.
                if (resultType.matches("ok")) {
                    AlertDialog.Builder alertDialogBuilder;
                    alertDialogBuilder = new AlertDialog.Builder(btn8.this);
                    alertDialogBuilder.setTitle("پیام");
                    alertDialogBuilder.setMessage(message);
                    alertDialogBuilder.setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    });
                    alertDialogBuilder.show();
                } else {
                    AlertDialog.Builder alertDialogBuilder;
                    alertDialogBuilder = new AlertDialog.Builder(btn8.this);
                    alertDialogBuilder.setTitle("پیام");
                    alertDialogBuilder.setMessage("پیامی دریافت نشده است" );
                    alertDialogBuilder.setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    });
                    alertDialogBuilder.show();
                }
            } catch (Exception e) {
                // Also reached when the request failed: an empty string or "Did not work!" is not
                // valid JSON, so the JSONObject constructor throws and the connection-error toast
                // is shown.
                e.printStackTrace();
                Toast.makeText(getBaseContext(), "اتصال با سرور بامشکل مواجه شد", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return sendInBackground((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleResult((String) o);
        }
    }

    public static String postMethodRequest(MethodRequest methodRequest){
        String result = "";
        // The token sits in the path, between "/app/public/api/" and "/json/PayamSherkat".
        String url = ApiAddress.base + "/app/public/api/"+token+"/json/PayamSherkat";
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);
            JSONObject json = new JSONObject();

            // accumulate on a fresh object acts like put, giving a single-key JSON body.
            json.accumulate("method", methodRequest.getMethod());

            String jsonString = json.toString();

            // The body is encoded as UTF-8 so non-Latin text in the fields survives. The headers
            // mark both the request and the expected reply as JSON.
            StringEntity stringEntity = new StringEntity(jsonString, HTTP.UTF_8);
            httpPost.setEntity(stringEntity);
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");

            HttpResponse response = httpClient.execute(httpPost);
            InputStream content = response.getEntity().getContent();

            // A missing content stream returns "Did not work!", which callers cannot parse as
            // JSON, so it is handled the same way as a failure.
            if (content != null) {
                result = readStream(content);
            } else {
                result = "Did not work!";
            }

        } catch (Exception e) {
            // Network or parse exceptions are only logged here; the method then returns its
            // initial empty string.
            Log.d("InputStream", e.toString());
        }
        return result;
    }
    /**
     * Same flow as postMethodRequest, but it posts the two TextPair values under the keys "shp"
     * and "username" to the Taviz endpoint.
     */
    public static String postTavizRequest(TextPair textPair){
        String result = "";
        String url = ApiAddress.base + "/app/public/api/"+token+"/json/Taviz";
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);
            JSONObject json = new JSONObject();

            json.accumulate("shp", textPair.getShp());
            json.accumulate("username", textPair.getUsername());

            String jsonString = json.toString();

            StringEntity stringEntity = new StringEntity(jsonString, HTTP.UTF_8);
            httpPost.setEntity(stringEntity);
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");

            HttpResponse response = httpClient.execute(httpPost);
            InputStream content = response.getEntity().getContent();

            if (content != null) {
                result = readStream(content);
            } else {
                result = "Did not work!";
            }

        } catch (Exception e) {
            Log.d("InputStream", e.toString());
        }
        return result;
    }

    /**
     * The reader uses the platform default charset, and readLine drops line breaks. A reply sent
     * as "{\"a\":1}\n{...}" would come back joined as one line, which is harmless for single-line
     * JSON.
     */
    private static String readStream(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        while((line = bufferedReader.readLine()) != null)
            result += line;
        // Only the stream is closed. The reader wraps it, so nothing else holds it open.
        inputStream.close();
        return result;
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // setOnClickListener replaces any earlier listener, so re-registering here leaves exactly
        // one handler per button, with the same validation and task start as in onCreate.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                meterFaultText = meterFaultInput.getText().toString();
                registrantText = registrantInput.getText().toString();
                if(meterFaultInput.getText().toString().matches("") || registrantInput.getText().toString().matches(""))
                {
                    if(meterFaultInput.getText().toString().matches(""))
                        meterFaultLayout.setError("علت خرابی کنتور فیلد ضروری است");
                    else
                        meterFaultLayout.setError("");
                    if (registrantInput.getText().toString().matches(""))
                        registrantLayout.setError("ثبت کننده فیلد ضوری است");
                    else
                        registrantLayout.setError("");
                }
                else {
                    TavizSubmitTask tavizSubmitTask = new TavizSubmitTask();
                    tavizSubmitTask.execute(new String[0]);
                }
            }
        });

        requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodSendTask sendTask = new MethodSendTask();
                sendTask.execute(new String[0]);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so these listeners are the ones active on first
        // display as well as after returning to the screen.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                meterFaultText = meterFaultInput.getText().toString();
                registrantText = registrantInput.getText().toString();

                if(meterFaultInput.getText().toString().matches("") || registrantInput.getText().toString().matches(""))
                {
                    if(meterFaultInput.getText().toString().matches(""))
                        meterFaultLayout.setError("علت خرابی کنتور فیلد ضروری است");
                    else
                        meterFaultLayout.setError("");
                    if (registrantInput.getText().toString().matches(""))
                        registrantLayout.setError("ثبت کننده فیلد ضوری است");
                    else
                        registrantLayout.setError("");
                }
                else {
                    TavizSubmitTask tavizSubmitTask = new TavizSubmitTask();
                    tavizSubmitTask.execute(new String[0]);
                }
            }
        });

        requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodSendTask sendTask = new MethodSendTask();
                sendTask.execute(new String[0]);
            }
        });

    }
    public class TavizSubmitTask extends AsyncTask {
        /**
         * Created with the activity as its context when the task is constructed. It is shown in
         * onPreExecute and dismissed in handleResult.
         */
        ProgressDialog progressDialog = new ProgressDialog(btn8.this);

        protected String submitInBackground(String... strings) {

                // The task uses the text fields set by the click handler just before execute. The
                // shared request field is overwritten on each submission.
                request = new TextPair();
                request.setShp(meterFaultText);
                request.setUsername(registrantText);

            // Returns the raw response body, "" on an exception, or "Did not work!"; handleResult
            // sorts these out.
            return postTavizRequest(request);
        }

        protected void handleResult(String json){
            // The dialog is dismissed before parsing, so it closes even when the reply is invalid
            // and the toast path is taken.
            progressDialog.dismiss();
            try {
                JSONObject jsonObj = new JSONObject(json);
                String resultType = jsonObj.getString("status");
                String message = jsonObj.getString("message");
                if (resultType.matches("ok")){
                    // The tracking code is read from the "tracking_cod" key. commit() writes
                    // synchronously, so the code is saved before the dialog offers to close the
                    // activity.
                    trackingCode = jsonObj.getString("tracking_cod");
                    prefsEditor.putString("tracking_code_taviz", trackingCode);
                    prefsEditor.commit();
                    AlertDialog.Builder alertDialogBuilder;
                    alertDialogBuilder = new AlertDialog.Builder(btn8.this);
                    alertDialogBuilder.setTitle("پیام");
                    // The dialog text is the server message, a run of spaces, then a label
                    // followed by the tracking code.
                    alertDialogBuilder.setMessage(message + "         "+"کدپیگیری:"+trackingCode);
                    alertDialogBuilder.setIcon(R.drawable.check);
                    alertDialogBuilder.setPositiveButton("تایید" , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    });
                    alertDialogBuilder.show();
                }
                else if (resultType.matches("nok")) {
                    // A "nok" status shows the server's message with the cross icon. Any other
                    // status matches neither branch, so the progress dialog closes and nothing
                    // else is shown.
                    AlertDialog.Builder alertDialogBuilder;
                    alertDialogBuilder = new AlertDialog.Builder(btn8.this);
                    alertDialogBuilder.setTitle("پیام");
                    alertDialogBuilder.setMessage(message);
                    alertDialogBuilder.setIcon(R.drawable.cross);
                    alertDialogBuilder.setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    });
                    alertDialogBuilder.show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Shown for malformed replies and for replies missing "status", "message", or, on
                // success, "tracking_cod".
                Toast.makeText(getBaseContext(), "اتصال با سرور بامشکل مواجه شد", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The cast holds because execute was given a String[], which AsyncTask passes through
            // as the params array.
            return submitInBackground((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleResult((String) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog.setMessage("لطفا کمی صبر کنید");
            // The dialog cannot be cancelled, which blocks further input until handleResult
            // dismisses it.
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }
    }

}

/*
 * Runs a form screen that posts two text values, shp and username, to a server and can also fetch
 * a server message, showing each reply in a dialog. onCreate reads a stored token into a static
 * field, and both static send methods put it into their URLs, so it must run before either task
 * sends. Click handlers start SubmitChangeTask or FetchMessageTask. Each task builds a request
 * object, calls sendChangeRequest or sendMethodRequest off the UI thread, and parses the returned
 * JSON on the UI thread. A successful submit stores the returned tracking code in shared
 * preferences, and onCreate shows that stored code on the next visit.
 */
package com.example.user.test;

import android.app.ProgressDialog;
import android.content.Context;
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class btn12 extends AppCompatActivity {
    TextInputLayout shpLayout, usernameLayout;
    EditText shpEdit, usernameEdit;
    TextView messageView;
    Button fetchButton;
    TextView trackingView;
    /**
     * Copied from the edit fields in the submit handler just before SubmitChangeTask starts; the
     * task reads them on its background thread.
     */
    String shp, username;
    Button submitButton;
    LoginInfo changeRequest;
    MethodRequest messageRequest;
    /**
     * Static so the static send methods can build their URLs; it holds whatever onCreate last
     * read, or an empty string when the preference is missing.
     */
    private static String token;
    /**
     * Loaded from preferences in onCreate and replaced when a submit succeeds.
     */
    String trackingCode = "";
    SharedPreferences.Editor trackingEditor;
    SharedPreferences prefs;

    /**
     * Posts {"method": value} as UTF-8 JSON to the PayamSherkat endpoint and returns the response
     * body as one string. Any exception, including a network failure, is logged and yields an
     * empty string, which the caller's JSON parse then rejects.
     */
    public static String sendMethodRequest(MethodRequest myMethodRequest) {
        String result = "";
        String web_address = ApiAddress.base + "/app/public/api";
        String url = web_address + "/" + token + "/json/PayamSherkat";

        InputStream inputStream;
        try {

            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);

            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("method", myMethodRequest.getMethod());
            String json = jsonObject.toString();

            StringEntity se = new StringEntity(json, "UTF-8");
            httpPost.setEntity(se);
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            inputStream = httpEntity.getContent();
            // A null content stream yields a non-JSON marker string, which also fails parsing in
            // the caller.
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
     * Same request flow as sendMethodRequest, but posts shp and username to the TaghirQotr
     * endpoint; for example, shp "a" and username "b" give the body {"shp":"a","username":"b"}.
     */
    public static String sendChangeRequest(LoginInfo mychangeRequest) {
        String result = "";
        String web_address = ApiAddress.base + "/app/public/api";
        String url = web_address + "/" + token + "/json/TaghirQotr";

        InputStream inputStream;
        try {

            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);

            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("shp", mychangeRequest.getShp());
            jsonObject.accumulate("username", mychangeRequest.getUsername());
            String json = jsonObject.toString();

            StringEntity se = new StringEntity(json, "UTF-8");
            httpPost.setEntity(se);
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            inputStream = httpEntity.getContent();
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
     * Concatenates lines without separators, so the lines {"status":"ok", and "message":"x"} join
     * into {"status":"ok","message":"x"}. JSON needs no line breaks, so this still parses. An
     * IOException propagates to the send method's catch.
     */
    private static String readStream(InputStream is) throws IOException {
        BufferedReader r = new BufferedReader(new InputStreamReader(is));
        String line;
        String str = "";
        while ((line = r.readLine()) != null) {
            str = str + line;
        }
        is.close();
        return str;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.btn12);

        Button backButton = (Button) findViewById(R.id.bk12);
        // The token comes from a different preferences file than the tracking code read below.
        SharedPreferences myPrefrences = getSharedPreferences("my_shared", Context.MODE_PRIVATE);
        token = myPrefrences.getString("token_bala", "");
        shpLayout = (TextInputLayout) findViewById(R.id.input121);
        usernameLayout = (TextInputLayout) findViewById(R.id.input122);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        submitButton = (Button) findViewById(R.id.btnSabt1);
        fetchButton = (Button) findViewById(R.id.btnSabt2);
        shpEdit = (EditText) findViewById(R.id.edtValue8);
        usernameEdit = (EditText) findViewById(R.id.edtText4);
        messageView = (TextView) findViewById(R.id.editText8);
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                shp = shpEdit.getText().toString();
                username = usernameEdit.getText().toString();
                // String.matches with an empty pattern is true only for an empty string, so
                // whitespace-only input passes. When either field is empty, each layout gets its
                // error set or replaced with an empty one, and no request is sent.
                if (shpEdit.getText().toString().matches("") || usernameEdit.getText().toString().matches("")) {
                    if (shpEdit.getText().toString().matches("")) {
                        shpLayout.setError("شرح درخواست کنتور فیلد ضروری است");
                    } else {
                        // Replaces any message left from an earlier failed attempt.
                        shpLayout.setError("");
                    }
                    if (usernameEdit.getText().toString().matches("")) {
                        usernameLayout.setError("ثبت کننده فیلد ضوری است");
                    } else {
                        usernameLayout.setError("");
                    }
                } else {
                    new SubmitChangeTask().execute();
                }
            }
        });
        // The editor is kept in a field so showResult can save a new tracking code later.
        prefs = getSharedPreferences("pref", Context.MODE_PRIVATE);
        trackingEditor = prefs.edit();
        trackingCode = prefs.getString("tracking_code_taghirGotr", "");
        trackingView = (TextView) findViewById(R.id.trackingTxt);
        // Shows the stored code, or nothing after the label on first run.
        trackingView.setText("آخرین کد پیگیری دریافت شده:" + trackingCode);
        fetchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new FetchMessageTask().execute();
            }
        });

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Installs listeners that act the same as those set in onCreate, replacing the earlier
        // ones.
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                shp = shpEdit.getText().toString();
                username = usernameEdit.getText().toString();
                if (shpEdit.getText().toString().matches("") || usernameEdit.getText().toString().matches("")) {
                    if (shpEdit.getText().toString().matches("")) {
                        shpLayout.setError("شرح درخواست کنتور فیلد ضروری است");
                    } else {
                        shpLayout.setError("");
                    }
                    if (usernameEdit.getText().toString().matches("")) {
                        usernameLayout.setError("ثبت کننده فیلد ضوری است");
                    } else {
                        usernameLayout.setError("");
                    }
                } else {
                    new SubmitChangeTask().execute();
                }
            }
        });
        fetchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new FetchMessageTask().execute();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after both onCreate and onRestart, so these are the listeners in effect
        // whenever the screen is visible.
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                shp = shpEdit.getText().toString();
                username = usernameEdit.getText().toString();
                if (shpEdit.getText().toString().matches("") || usernameEdit.getText().toString().matches("")) {
                    if (shpEdit.getText().toString().matches("")) {
                        shpLayout.setError("شرح درخواست کنتور فیلد ضروری است");
                    } else {
                        shpLayout.setError("");
                    }
                    if (usernameEdit.getText().toString().matches("")) {
                        usernameLayout.setError("ثبت کننده فیلد ضوری است");
                    } else {
                        usernameLayout.setError("");
                    }
                } else {
                    new SubmitChangeTask().execute();
                }
            }
        });
        fetchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new FetchMessageTask().execute();
            }
        });
    }

    public class SubmitChangeTask extends AsyncTask<String, Void, String> {
        /**
         * Created along with the task, so each execute gets its own dialog. Being non-cancelable,
         * it blocks input until showResult dismisses it.
         */
        ProgressDialog progressDialog = new ProgressDialog(btn12.this);

        /**
         * Reads shp and username from the activity fields, which the click handler set before
         * calling execute.
         */
        protected String doInBackground(String... params) {
            changeRequest = new LoginInfo();
            changeRequest.setShp(shp);
            changeRequest.setUsername(username);

            return sendChangeRequest(changeRequest);
        }

        protected void onPostExecute(String result) {
            showResult(result);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("لطفا کمی صبر کنید");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected void showResult(String result) {
            // Dismissed before parsing so the dialog closes even when the reply is not JSON.
            progressDialog.dismiss();

            try {
                JSONObject jObj = new JSONObject(result);
                String myStatus = jObj.getString("status");
                String myMessage = jObj.getString("message");
                // matches is a full regex match, so only the exact status "ok" counts. A status
                // other than ok or nok shows no dialog and no toast.
                if (myStatus.matches("ok")) {
                    // Reads the key tracking_cod. commit writes synchronously, so the code is
                    // saved before the finish() that the dialog button triggers.
                    trackingCode = jObj.getString("tracking_cod");
                    trackingEditor.putString("tracking_code_taghirGotr", trackingCode);
                    trackingEditor.commit();
                    AlertDialog.Builder builder = new AlertDialog.Builder(btn12.this);
                    builder.setTitle("پیام");
                    builder.setMessage(myMessage + "         کد پیگیری:" + trackingCode);
                    builder.setIcon(R.drawable.check);
                    builder.setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Confirming closes the screen, so a new submit needs the screen to be
                            // opened again.
                            finish();
                        }
                    });
                    builder.show();
                } else if (myStatus.matches("nok")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(btn12.this);
                    builder.setTitle("پیام");
                    builder.setMessage(myMessage);
                    builder.setIcon(R.drawable.cross);
                    builder.setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    });
                    builder.show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getBaseContext(), "اتصال با سرور بامشکل مواجه شد", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Asks the server for a message with method TaghirQotr and shows it; unlike SubmitChangeTask,
     * no progress dialog appears while it runs.
     */
    public class FetchMessageTask extends AsyncTask<String, Void, String> {

        protected String doInBackground(String... params) {
            messageRequest = new MethodRequest();
            messageRequest.setMethod("TaghirQotr");

            return sendMethodRequest(messageRequest);
        }

        protected void onPostExecute(String result) {
            showFetchResult(result);
        }

        /**
         * On ok the server's message is shown. On nok a fixed text replaces it, but the message
         * key must still be present, or getString throws into the catch.
         */
        protected void showFetchResult(String result) {
            try {
                JSONObject jObj = new JSONObject(result);
                String myStatus = jObj.getString("status");
                String myMessage = jObj.getString("message");
                if (myStatus.matches("ok")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(btn12.this);
                    builder.setTitle("پیام");
                    builder.setMessage(myMessage);
                    builder.setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Both outcomes close the screen when the dialog is confirmed.
                            finish();
                        }
                    });
                    builder.show();
                } else if (myStatus.matches("nok")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(btn12.this);
                    builder.setTitle("پیام");
                    builder.setMessage("پیامی دریافت نشده است");
                    builder.setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    });
                    builder.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getBaseContext(), "اتصال با سرور بامشکل مواجه شد", Toast.LENGTH_LONG).show();
            }
        }
    }
}

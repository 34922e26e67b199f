/*
 * An activity that collects a date, a karkard value and a registrar name, checks that none is
 * empty, and posts them as JSON to a Karkard endpoint on a background task. The server's message
 * and tracking code are then shown in a dialog. A second button posts a method request to a
 * PayamSherkat endpoint and shows its reply. The token read from the "my_shared" preferences in
 * onCreate is held in a static field and put into both request URLs, so onCreate must run before
 * either request. The last tracking code is kept in the "pref" preferences and shown on the next
 * launch.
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

import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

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

public class btn11 extends AppCompatActivity implements DatePickerDialog.OnDateSetListener{
    protected EditText dateField, karkardField , registrarField;
    TextInputLayout dateLayout , karkardLayout , registrarLayout;
    /**
     * Snapshots of the three inputs, taken on each submit click; SubmitReportTask reads them later
     * on its worker thread.
     */
    String date , registrar , karkardCode;
    ContactInfo karkardRequest;
    /**
     * Static so that the static request methods can build their URLs from it; set from preferences
     * in onCreate, and an empty string if none was stored.
     */
    private static String token;
    /**
     * Last tracking code: loaded from preferences in onCreate and replaced when a submit gets an
     * "ok" status.
     */
    String trackingCode="";
    SharedPreferences preferences;
    /**
     * Editor over the "pref" preferences, used by SubmitReportTask to persist each new tracking
     * code.
     */
    SharedPreferences.Editor prefsEditor;
    TextView trackingView,statusView;
    Button messageButton , submitButton;
    /**
     * Rebuilt on every KarkardMessageTask run.
     */
    MethodRequest messageRequest;

    /**
     * Posts {"method": ...} as UTF-8 JSON and returns the whole response body as one string. Any
     * exception is logged and leaves the result as the empty string, which the caller's JSON parse
     * then rejects.
     */
    public static String postMessageRequest(MethodRequest request)

    {
        String final_result = "";
        String URL = ApiAddress.base + "/service/public/api/"+token+"/json/PayamSherkat";
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(URL);
            JSONObject holder = new JSONObject();
            // On a fresh JSONObject, accumulate behaves like put, so the body holds a single key.
            holder.accumulate("method",request.getMethod());
            String json = holder.toString();


            // The explicit UTF-8 charset makes non-ASCII values go out correctly encoded.
            StringEntity se = new StringEntity(json,"UTF-8");

            httpPost.setEntity(se);

            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");

            // Blocking network call; both callers run inside doInBackground, off the UI thread.
            HttpResponse response = httpclient.execute(httpPost);
            HttpEntity entity = response.getEntity();
            InputStream inputStream = entity.getContent();
            if (inputStream != null) {
                final_result = readStream(inputStream);

            } else {

                // This text is not JSON, so showResult handles it the same way as a failed
                // connection.
                final_result = "Did not work!";
            }

        } catch (Exception e)
        {
            Log.d("InputStream", e.toString());
        }
        return final_result;
    }



    /**
     * Follows the same request pattern as postMessageRequest, but the body carries three keys,
     * fdate, karkard and username, taken from the ContactInfo getters. An exception yields the
     * empty string.
     */
    public static String sendKarkard(ContactInfo request)

    {
        String final_result = "";
        String URL = ApiAddress.base + "/service/public/api/"+token+"/json/Karkard";
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(URL);
            JSONObject holder = new JSONObject();
            holder.accumulate("fdate", request.getFdate());
            holder.accumulate("karkard", request.getKarkard());
            holder.accumulate("username", request.getUsername());
            String json = holder.toString();

            StringEntity se = new StringEntity(json,"UTF-8");

            httpPost.setEntity(se);

            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");

            HttpResponse response = httpclient.execute(httpPost);
            HttpEntity entity = response.getEntity();
            InputStream inputStream = entity.getContent();
            if (inputStream != null) {
                final_result = readStream(inputStream);

            } else {
                final_result = "Did not work!";
            }

        } catch (Exception e)
        {
            Log.d("InputStream", e.toString());
        }
        return final_result;
    }

    /**
     * Joins the lines with their terminators stripped, so a multi-line body comes back with no
     * newlines; the reader decodes with the platform default charset. An IOException from readLine
     * propagates to the caller's catch block.
     */
    private static String readStream(InputStream is) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
        String line = "";
        String result = "";
        while ((line = bufferedReader.readLine()) != null) {
            result += line;
        }
        is.close();
        return result;


    }


    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, so the picker's first month becomes 1. There is no zero
        // padding, so day 5 of month index 0 gives year/1/5.
        String datee = year + "/" + (monthOfYear + 1) + "/" + dayOfMonth;
        dateField.setText(datee);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.btn11);



        Button backButton = (Button) findViewById(R.id.bk11);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        dateField = (EditText) findViewById(R.id.edtValue7);
        dateLayout = (TextInputLayout) findViewById(R.id.input111);
        karkardLayout = (TextInputLayout) findViewById(R.id.input112);
        registrarLayout = (TextInputLayout) findViewById(R.id.input113);
        statusView = (TextView) findViewById(R.id.editText8);
        karkardField = (EditText) findViewById(R.id.edtValue8);
        registrarField = (EditText) findViewById(R.id.edtText4);


        // Source of the token used in every request URL; it defaults to the empty string.
        SharedPreferences shared = getSharedPreferences("my_shared", MODE_PRIVATE);

        token = shared.getString("token_bala", "");

        submitButton = (Button) findViewById(R.id.btnSabt1);
        messageButton = (Button) findViewById(R.id.btnSabt2);


        // The picker opens when the field gains focus, not on click, and is preset to today's
        // Persian calendar date. The chosen date returns through onDateSet, with this activity as
        // the listener.
        dateField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    DatePickerDialog datePickerDialog;
                    PersianCalendar now = new PersianCalendar();
                    datePickerDialog = DatePickerDialog.newInstance(btn11.this, now.getPersianYear(), now.getPersianMonth(), now.getPersianDay());
                    datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
                }
            }


        });

        // A separate preferences file holds the tracking code. On the first run it is empty, so
        // the label shows only its prefix.
        preferences = getSharedPreferences("pref",MODE_PRIVATE);
        prefsEditor = preferences.edit();
        trackingCode = preferences.getString("tracking_code_elamKarkard","");
        trackingView = (TextView) findViewById(R.id.trackingTxt);
        trackingView.setText("آخرین کد پیگیری دریافت شده:" + trackingCode);


        // Copies the three fields into the shared String fields before checking them, so the task
        // sends the values as they were at click time. Each layout gets its error set or cleared
        // on its own, so every missing field is flagged in one click. The task starts only when
        // all three fields are non-empty.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registrar = registrarField.getText().toString();
                date = dateField.getText().toString();
                karkardCode = karkardField.getText().toString();
                // matches("") is true only for the empty string; whitespace-only input counts as
                // filled.
                if (dateField.getText().toString().matches("") || karkardField.getText().toString().matches("") || registrarField.getText().toString().matches("")){
                    if (dateField.getText().toString().matches("")){
                        dateLayout.setError("تاریخ قرائت فیلد ضروری است");
                    }else {
                        // An empty error text clears a message left over from an earlier click.
                        dateLayout.setError("");
                    }
                    if (karkardField.getText().toString().matches("")){
                        karkardLayout.setError("کارکرد کنتور فیلد ضروری است");
                    }else {
                        karkardLayout.setError("");
                    }
                    if (registrarField.getText().toString().matches("")){
                        registrarLayout.setError("ثبت کننده فیلد ضروری است");
                    }else {
                        registrarLayout.setError("");
                    }
                }else {
                    new SubmitReportTask().execute();
                }
            }
        });

        // Needs no input; every click starts a new KarkardMessageTask.
        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new KarkardMessageTask().execute();

            }
        });
    }

    /**
     * Registers the same two listeners as onCreate again, replacing the earlier ones. A button
     * keeps one click listener, so the behaviour is unchanged.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registrar = registrarField.getText().toString();
                date = dateField.getText().toString();
                karkardCode = karkardField.getText().toString();
                if (dateField.getText().toString().matches("") || karkardField.getText().toString().matches("") || registrarField.getText().toString().matches("")){
                    if (dateField.getText().toString().matches("")){
                        dateLayout.setError("تاریخ قرائت فیلد ضروری است");
                    }else {
                        dateLayout.setError("");
                    }
                    if (karkardField.getText().toString().matches("")){
                        karkardLayout.setError("کارکرد کنتور فیلد ضروری است");
                    }else {
                        karkardLayout.setError("");
                    }
                    if (registrarField.getText().toString().matches("")){
                        registrarLayout.setError("ثبت کننده فیلد ضروری است");
                    }else {
                        registrarLayout.setError("");
                    }
                }else {
                    new SubmitReportTask().execute();
                }
            }
        });

        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new KarkardMessageTask().execute();

            }
        });

    }

    /**
     * onResume follows both onCreate and onRestart, so these are the listeners in effect whenever
     * the user can click.
     */
    @Override
    protected void onResume() {
        super.onResume();
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registrar = registrarField.getText().toString();
                date = dateField.getText().toString();
                karkardCode = karkardField.getText().toString();
                if (dateField.getText().toString().matches("") || karkardField.getText().toString().matches("") || registrarField.getText().toString().matches("")){
                    if (dateField.getText().toString().matches("")){
                        dateLayout.setError("تاریخ قرائت فیلد ضروری است");
                    }else {
                        dateLayout.setError("");
                    }
                    if (karkardField.getText().toString().matches("")){
                        karkardLayout.setError("کارکرد کنتور فیلد ضروری است");
                    }else {
                        karkardLayout.setError("");
                    }
                    if (registrarField.getText().toString().matches("")){
                        registrarLayout.setError("ثبت کننده فیلد ضروری است");
                    }else {
                        registrarLayout.setError("");
                    }
                }else {
                    new SubmitReportTask().execute();
                }
            }
        });

        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new KarkardMessageTask().execute();

            }
        });
    }



    /**
     * Runs sendKarkard off the UI thread while a progress dialog blocks the screen, then reports
     * the outcome on the UI thread.
     */
    public class SubmitReportTask extends AsyncTask<String, Void, String>


    {

        /**
         * Built in the constructor, which runs in the click handler on the UI thread, so it exists
         * before onPreExecute shows it.
         */
        ProgressDialog progressDialog;
        public SubmitReportTask() {
            progressDialog = new ProgressDialog(btn11.this);
        }

        /**
         * Wraps the click-time snapshots in a new ContactInfo, keeps it in karkardRequest and
         * returns the raw response body.
         */
        protected String runRequest(String... params) {
            karkardRequest = new ContactInfo();
            karkardRequest.setKarkard(karkardCode);
            karkardRequest.setFdate(date);
            karkardRequest.setUsername(registrar);
            return sendKarkard(karkardRequest);
        }



        /**
         * Dismisses the progress dialog first so that it closes on every path. The result must be
         * JSON with status and message; on "ok" it also reads tracking_cod. In both the "ok" and
         * "nok" dialogs, confirming finishes the activity. Any other status shows nothing. A
         * missing key, non-JSON text or an empty result throws into the catch, which shows a
         * connection-error toast.
         */
        protected void showResult(String result) {
            progressDialog.dismiss();

            try {
                JSONObject obj = new JSONObject(result);
                String status = obj.getString("status");
                String message = obj.getString("message");
                // matches is a whole-string regex test, so "OK" or "ok " falls through both
                // branches.
                if (status.matches("ok")) {
                    trackingCode = obj.getString("tracking_cod");
                    prefsEditor.putString("tracking_code_elamKarkard",trackingCode);
                    // commit writes synchronously, so the code is stored before the dialog can
                    // finish the activity.
                    prefsEditor.commit();
                    AlertDialog.Builder builder = new AlertDialog.Builder(btn11.this);
                    builder.setTitle("پیام");
                    // Shows the server message, a run of spaces and then the tracking code.
                    builder.setMessage(message+"       "+"کد پیگیری:"+trackingCode);
                    builder.setIcon(R.drawable.check);
                    builder.setPositiveButton("تایید",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    finish();
                                }
                            });
                    builder.show();

                } else if (status.matches("nok")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(btn11.this);
                    builder.setTitle("پیام");
                    builder.setMessage(message);
                    builder.setIcon(R.drawable.cross);
                    builder.setPositiveButton("تایید",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    finish();
                                }
                            });
                    builder.show();
                }

            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(getBaseContext(), "اتصال با سرور بامشکل مواجه شد", Toast.LENGTH_LONG).show();
            }


        }

        /**
         * Runs on a worker thread and reads activity fields that were set on the UI thread before
         * execute.
         */
        @Override
        protected String doInBackground(String... params) {
            return runRequest(params);
        }

        /**
         * Runs on the UI thread, so showResult can create dialogs and toasts.
         */
        @Override
        protected void onPostExecute(String result) {
         showResult(result);
        }



        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("لطفا کمی صبر کنید");
            // Because the dialog can't be cancelled, it stays up until showResult dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }



    }

    /**
     * Fetches a server message for the "Karkard" method. Unlike SubmitReportTask, it shows no
     * progress dialog, so the screen stays usable during the request.
     */
    public class KarkardMessageTask extends AsyncTask<String, Void, String>
    {


        protected String runRequest(String... params) {
            messageRequest = new MethodRequest();
            messageRequest.setMethod("Karkard");
            // Returns the raw body, or the empty string on failure, which showResult then parses.
            return postMessageRequest(messageRequest);
        }



        /**
         * On "ok" it shows the server's message. On "nok" it ignores that message and shows a
         * fixed text. Both dialogs finish the activity on confirm. Any other status shows nothing,
         * and an unparseable reply gives the same toast as SubmitReportTask.
         */
        protected void showResult(String result) {


            try {
                JSONObject obj = new JSONObject(result);
                String status = obj.getString("status");
                String message = obj.getString("message");
                if (status.matches("ok")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(btn11.this);
                    builder.setTitle("پیام");
                    builder.setMessage(message);
                    builder.setPositiveButton("تایید",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    finish();
                                }
                            });
                    builder.show();

                } else if (status.matches("nok")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(btn11.this);
                    builder.setTitle("پیام");
                    // Fixed text shown in place of the server's message.
                    builder.setMessage("پیامی دریافت نشده است");
                    builder.setPositiveButton("تایید",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    finish();
                                }
                            });
                    builder.show();
                }

            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(getBaseContext(), "اتصال با سرور بامشکل مواجه شد", Toast.LENGTH_LONG).show();
            }


        }

        @Override
        protected String doInBackground(String... params) {
            // Worker-thread side; delegates to runRequest.
            return runRequest(params);
        }

        @Override
        protected void onPostExecute(String result) {
            // UI-thread side; passes the body to showResult.
            showResult(result);
        }




    }

}

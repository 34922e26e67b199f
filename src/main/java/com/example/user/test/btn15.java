/*
 * Lets the user fill in five required fields and send them as a JSON POST to the Zarfiyat
 * endpoint, and separately fetches a message from the PayamSherkat endpoint. onCreate reads the
 * saved token into a static field that both static post methods place in their URLs, so onCreate
 * must run before either task posts. A click on the submit button validates the inputs and starts
 * SubmitTask, which builds a BranchInfo off the UI thread and shows the server's reply in a
 * dialog. A successful reply's tracking code is stored in the "pref" preferences and shown the
 * next time onCreate runs. The other button starts PayamTask, which posts only a method name.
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

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class btn15 extends AppCompatActivity implements View.OnClickListener {


    Button submitButton,showButton;
    TextInputLayout usernameLayout,kidLayout,nzgLayout,zgLayout,shpLayout;
    EditText usernameInput,kidInput, nzgInput,zgInput,shpInput;
    /**
     * Text copied from the inputs on each submit click; SubmitTask reads these fields from its
     * background thread, so they hold the values of the latest click.
     */
    String username,kid, nzg,zg,shp;
    TextView trackingText;
    /**
     * Static so the static post methods can build their URLs; every onCreate of any instance
     * overwrites it.
     */
    public static String token;
    BranchInfo zarfiyatRequest;
    BranchInfo payamRequest;
    String trackingCode;
    /**
     * The preference store and a single editor, created once here and reused by
     * SubmitTask.onPostExecute to save the tracking code.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    @Override
    public void onCreate(Bundle savedInstance)
    {
        super.onCreate(savedInstance);
        setContentView(R.layout.btn15);
        Button bk = (Button) findViewById(R.id.bk15);


        // The back button only closes the activity; no request is made.
        bk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The token comes from a different preference file ("my_shared") than the tracking code
        // ("pref"); a missing key yields the empty string, which still gets placed in the URL.
        SharedPreferences mySharedPre = getSharedPreferences("my_shared", Context.MODE_PRIVATE);
        token = mySharedPre.getString("token_bala","");

        prefs = getSharedPreferences("pref",Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // Empty on first run, so the label then shows its prefix alone.
        trackingCode = prefs.getString("tracking_code_taghirZarfiat","");

        trackingText = (TextView)findViewById(R.id.trackingTxt);
        trackingText.setText("آخرین کد پیگیری دریافت شده:"+trackingCode);


        usernameInput = (EditText) findViewById(R.id.username);
        kidInput = (EditText) findViewById(R.id.kid);
        nzgInput = (EditText) findViewById(R.id.Nzg);
        zgInput = (EditText) findViewById(R.id.Zg);
        shpInput = (EditText) findViewById(R.id.shp);

        usernameLayout = (TextInputLayout) findViewById(R.id.Tusername);

        kidLayout = (TextInputLayout) findViewById(R.id.Tkid);

        nzgLayout = (TextInputLayout) findViewById(R.id.TNzg);

        zgLayout = (TextInputLayout) findViewById(R.id.TZg);

        shpLayout = (TextInputLayout) findViewById(R.id.Tshp);

        submitButton = (Button)findViewById(R.id.btnSabt1);
        showButton = (Button)findViewById(R.id.btnshs);

        submitButton.setOnClickListener(this);
        showButton.setOnClickListener(this);

        // Each focus change, gained or lost, clears the error on the matching layout, so a
        // validation message disappears as soon as the user moves between fields; the four
        // listeners below do the same for their own fields.
        usernameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                usernameLayout.setError("");
            }
        });

        kidInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                kidLayout.setError("");
            }
        });

        nzgInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                nzgLayout.setError("");
            }
        });
        zgInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                zgLayout.setError("");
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
     * Runs a blocking HTTP POST and must be called off the main thread, as SubmitTask does.
     * Returns the raw response body, "Did not work!" when the entity gives no stream, or the empty
     * string when anything throws, since the exception is only logged.
     */
    public static String postZarfiyat(BranchInfo requestZarfiyat) {


        String result = "";
       // The token is part of the path, e.g. token "abc" gives base +
       // "/service/public/api/abc/json/Zarfiyat".
       String url = ApiAddress.base + "/service/public/api/"+token+"/json/Zarfiyat";

        InputStream inputStream = null;
        try{
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);

            // Keys keep the server's spelling and case, e.g. KId and NZg, so renaming them changes
            // what the server receives.
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("username",requestZarfiyat.getUsername());
            jsonObject.accumulate("KId",requestZarfiyat.getKid());
            jsonObject.accumulate("NZg",requestZarfiyat.getNzg());
            jsonObject.accumulate("shp",requestZarfiyat.getShp());
            jsonObject.accumulate("Zg",requestZarfiyat.getZg());

            // convert JSONObject to JSON to String
            String json = jsonObject.toString();

            // set json to StringEntity
            StringEntity se = new StringEntity(json,"UTF-8");




            // set httpPost Entity
            httpPost.setEntity(se);




            // Set some headers to inform server about the type of the content
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");
            // execute blocks until the server responds; a failed connection throws and jumps to
            // the catch with result still empty.
            HttpResponse httpResponse = httpclient.execute(httpPost);
            inputStream = httpResponse.getEntity().getContent();


            if (inputStream != null) {
                result = readStream(inputStream);
            } else {
                result = "Did not work!";
            }
        }
        catch (Exception e){
            // Because the exception is swallowed, result stays "", and new JSONObject("") in
            // onPostExecute then throws and shows the connection-error toast.
            Log.d("InputStream",e.toString());
        }


        // return result

        return result;
    }

    /**
     * Joins all lines with the line breaks dropped, e.g. "{\"a\":" and "1}" become "{\"a\":1}",
     * decoding with the platform default charset. The stream is closed only after a full read; an
     * exception mid-read skips the close and propagates to the caller's catch.
     */
    private static String readStream(InputStream is) throws IOException {
        BufferedReader r = new BufferedReader(new InputStreamReader(is));
        String result = "";
        String line;
        while ((line = r.readLine()) != null) {
            result += line;
        }
        is.close();
        return result;
    }

    /**
     * Same request flow as postZarfiyat, but the body carries only the method name, e.g.
     * {"method":"Zarfiyat"} from PayamTask, and the URL ends in PayamSherkat.
     */
    public static String postPayam(BranchInfo requestPayam){

        String result = "";
        String url = ApiAddress.base + "/service/public/api/"+token+"/json/PayamSherkat";

        InputStream inputStream = null;
        try{
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);

            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("method",requestPayam.getMethod());

            String json = jsonObject.toString();
            StringEntity se = new StringEntity(json,"UTF-8");
            httpPost.setEntity(se);
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");

            HttpResponse httpResponse = httpclient.execute(httpPost);

            inputStream = httpResponse.getEntity().getContent();


            if (inputStream != null) {
                result = readStream(inputStream);
            } else {
                result = "Did not work!";
            }

        }
        catch (Exception e){
            Log.d("InputStream",e.toString());
        }


        // return result

        return result;
    }


    @Override
    public void onClick(View v) {



        // Dispatches by view id because both buttons share this listener.
        switch (v.getId()){
            case R.id.btnSabt1:
                // Values are read on the main thread before the task starts, so the background
                // work never touches the views.
                username = usernameInput.getText().toString();
                kid = kidInput.getText().toString();
                nzg = nzgInput.getText().toString();
                zg = zgInput.getText().toString();
                shp = shpInput.getText().toString();
                // matches("") is true only for an empty string, so whitespace-only input counts as
                // filled. All five fields must be non-empty to submit.
                if(!(username.matches("") || kid.matches("") || nzg.matches("") || zg.matches("") || shp.matches(""))){



                    SubmitTask submitTask = new SubmitTask();
                    submitTask.execute();
                }else{

                    // Each field is checked separately, so every empty field gets its own error
                    // and stale errors on filled fields are cleared in the same pass.
                    if(username.matches("")) {
                        usernameLayout.setError("ثبت کننده فیلد ضروری است");
                    }else{
                        usernameLayout.setError("");
                    }
                    if(kid.matches("")) {
                        kidLayout.setError("کاربری فیلد ضروری است");
                    }else {
                        kidLayout.setError("");
                    }
                    if(nzg.matches("")){
                        nzgLayout.setError("ظرفیت فعلی فیلد ضروری است");
                    }else {
                        nzgLayout.setError("");
                    }
                    if(zg.matches("")) {
                        zgLayout.setError("ظرفیت قبلی فیلد ضروری است");
                    }else{
                        zgLayout.setError("");
                    }
                    if(shp.matches("")) {
                        shpLayout.setError("شرح درخواست فیلد ضروری است");
                    }else{
                        shpLayout.setError("");
                    }
                }

                break;

            case R.id.btnshs:

                PayamTask payamTask = new PayamTask();
                payamTask.execute();
        }


    }

    /**
     * Shows a non-cancelable progress dialog from before the request until the result arrives; the
     * dialog is created with the task, so each click makes a new one.
     */
    private  class SubmitTask extends AsyncTask<String, Integer, String> {

        ProgressDialog progressDialog = new ProgressDialog(btn15.this);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("لطفا کمی صبر کنید");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        @Override
        protected String doInBackground(String... params) {

            // Built from the fields copied in onClick; setter order does not matter since
            // postZarfiyat reads the values back through getters.
            zarfiyatRequest = new BranchInfo();

            zarfiyatRequest.setKid(kid);
            zarfiyatRequest.setNzg(nzg);
            zarfiyatRequest.setZg(zg);
            zarfiyatRequest.setShp(shp);
            zarfiyatRequest.setUsername(username);

            return postZarfiyat(zarfiyatRequest);
        }

        @Override
        protected void onPostExecute(String str) {
            // Dismissed first so the progress dialog goes away whether the reply parses or not.
            progressDialog.dismiss();
            try {
                // Throws for an empty or non-JSON body or a missing status or message key, and
                // each of these ends in the toast below.
                JSONObject obj = new JSONObject(str);
                String status = obj.getString("status");
                String message = obj.getString("message");


                // Status is compared exactly; a value other than ok or nok closes the progress
                // dialog and shows nothing else.
                if (status.matches("ok")) {
                    // A missing tracking_cod key throws before anything is saved. commit writes
                    // synchronously under the same key onCreate reads back.
                    trackingCode = obj.getString("tracking_cod");
                    prefsEditor.putString("tracking_code_taghirZarfiat",trackingCode);
                    prefsEditor.commit();


                    AlertDialog.Builder dialog2 = new AlertDialog.Builder(btn15.this);
                    dialog2.setTitle("پیام");
                    dialog2.setMessage(message+ "         کد پیگیری"+trackingCode);
                    dialog2.setIcon(R.drawable.check);
                    dialog2.setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming closes the activity, so the updated tracking label is
                            // seen only when the screen is opened again.
                            finish();
                            //finish activity
                        }

                    });

                    dialog2.show();
                }else if(status.matches("nok")){
                    AlertDialog.Builder dialog2 = new AlertDialog.Builder(btn15.this);
                    dialog2.setTitle("پیام");
                    dialog2.setMessage(message);
                    dialog2.setIcon(R.drawable.cross);
                    dialog2.setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            //finish activity
                        }

                    });

                    dialog2.show();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                Toast.makeText(getBaseContext(), "اتصال با سرور بامشکل مواجه شد", Toast.LENGTH_LONG).show();
            }




        }

    }

    /**
     * Unlike SubmitTask there is no progress dialog, so the screen stays usable while the request
     * runs.
     */
    private class PayamTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {

            payamRequest = new BranchInfo();
            // Tells the server which message to return; postPayam sends only this value.
            payamRequest.setMethod("Zarfiyat");

            return postPayam(payamRequest);
        }
        @Override
        protected void onPostExecute(String str) {
            try {
                JSONObject obj = new JSONObject(str);
                String status = obj.getString("status");
                String message = obj.getString("message");
                // Any status other than ok, not just nok, shows the fixed no-message text instead
                // of the server's message.
                if (status.matches("ok")) {
                    AlertDialog.Builder dialog2 = new AlertDialog.Builder(btn15.this);
                    dialog2.setTitle("پیام");
                    dialog2.setMessage(message);
                    dialog2.setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            //finish activity
                        }

                    });
                    dialog2.show();
                }else {
                    AlertDialog.Builder dialog2 = new AlertDialog.Builder(btn15.this);
                    dialog2.setTitle("پیام");
                    dialog2.setMessage("پیامی دریافت نشده است");
                    dialog2.setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            //finish activity
                        }

                    });
                    dialog2.show();
                }
            }catch (Exception e){
                // As in SubmitTask, the empty body from a failed request ends up here.
                e.printStackTrace();
                Toast.makeText(getBaseContext(), "اتصال با سرور بامشکل مواجه شد", Toast.LENGTH_LONG).show();
            }
            }

    }
}

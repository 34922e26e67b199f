/*
 * Activity with a three-field form that posts the field values as a JSON request and, from a
 * second button, asks the server for a message tied to the same request type. onCreate reads a
 * stored token into a static field, and the static post methods splice that field into every URL,
 * so onCreate must run before either task starts. onClick validates on the UI thread, copies the
 * text into fields and starts an AsyncTask; its background step builds an AddressInfo and posts
 * it, and onPostExecute parses the JSON reply on the UI thread and shows a dialog. A successful
 * submission stores the returned tracking code in preferences, and onCreate shows that code the
 * next time the screen opens.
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
 * Its submit and message buttons share the onClick below; the back button gets its own listener in
 * onCreate.
 */
public class btn6 extends AppCompatActivity implements View.OnClickListener{
 EditText vahedInput,shpInput,usernameInput;
    /**
     * onClick takes a snapshot of the inputs here, and VahedChangeTask reads it later on its
     * worker thread; trackingCode holds the last code loaded from or saved to preferences.
     */
    String vahedValue,shpValue,usernameValue,trackingCode;
    TextInputLayout vahedLayout,usernameLayout,shpLayout;
    Button submitButton,messageButton;
    TextView trackingText;
    SharedPreferences prefs;
    /**
     * One editor on the "pref" file is created in onCreate and reused for every save of the
     * tracking code.
     */
    SharedPreferences.Editor prefsEditor;
    /**
     * Both are assigned inside the tasks' doInBackground, so they are written off the UI thread.
     */
    AddressInfo submitRequest,messageRequest;
    /**
     * Static so the static post methods can read it; every onCreate overwrites it from the
     * "my_shared" preferences.
     */
    public static String token;

    @Override
    public void onClick(View v) {
        // The id of the clicked view picks the action for the two buttons.
        switch (v.getId()){
            case R.id.btnSabt1:
                vahedValue=vahedInput.getText().toString();
                shpValue=shpInput.getText().toString();
                usernameValue=usernameInput.getText().toString();
                // String.matches("") is a full regex match, so it is true only for an exactly
                // empty field; a field holding just " " passes and is sent as is.
                if(vahedValue.matches("")||shpValue.matches("")){

                    // Because of the else-if, a click marks at most one of these two layouts: with
                    // both fields empty, only vahedLayout gets an error.
                    if(vahedValue.matches("")) vahedLayout.setError("تعداد واحد مسکونی فیلد ضروری است");
                    else if(shpValue.matches("")) shpLayout.setError("علت درخواست فیلد ضروری است");

                    // This check runs only when one of the other two fields is empty, so an empty
                    // username by itself does not stop the request.
                    if(usernameValue.matches("")) usernameLayout.setError("تعداد واحد مسکونی فیلد ضروری است");
                }
                else{
                    // A new task is needed on every click, because an AsyncTask instance can be
                    // executed only once.
                    VahedChangeTask task = new VahedChangeTask();
                    task.execute();}
                break;
            case R.id.btnShp:
                // The message request sends a fixed method name and reads no field, so no
                // validation runs first.
                VahedMessageTask task=new VahedMessageTask();
                task.execute();
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.btn6);
        Button backButton=(Button)findViewById(R.id.bk6);
        backButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        SharedPreferences shared=getSharedPreferences("my_shared", MODE_PRIVATE);
        // A missing key yields the empty default, so token is never null after this line.
        token=shared.getString("token_bala", "");
        vahedInput=(EditText)findViewById(R.id.vahedcrn);
        shpInput=(EditText)findViewById(R.id.shp);
        usernameInput=(EditText)findViewById(R.id.username);
        vahedLayout=(TextInputLayout)findViewById(R.id.Tvahedcrn);
        shpLayout=(TextInputLayout)findViewById(R.id.Tshp);
        usernameLayout=(TextInputLayout)findViewById(R.id.Tusername);
        prefs=getSharedPreferences("pref",MODE_PRIVATE);
        prefsEditor=prefs.edit();
        // Defaults to an empty string, so on a first visit the label shows its prefix with nothing
        // after it.
        trackingCode=prefs.getString("tracking_code_taghirVahed","");
        trackingText=(TextView)findViewById(R.id.trackingTxt);
        trackingText.setText("آخرین کد پیگیری دریافت شده:"+trackingCode);
        submitButton=(Button)findViewById(R.id.btnSabt1);
        submitButton.setOnClickListener(this);
        messageButton=(Button)findViewById(R.id.btnShp);
        // Overrides whatever text the layout gives this button.
        messageButton.setText("دریافت پیام شرکت");
        messageButton.setOnClickListener(this);
        // hasFocus is ignored, so the error clears both when the field gains focus and when it
        // loses it.
        vahedInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                vahedLayout.setError("");
            }
        });
        shpInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                shpLayout.setError("");
            }
        });
        usernameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                usernameLayout.setError("");
            }
        });

    }
    /**
     * Runs on VahedChangeTask's worker thread. Builds the URL from ApiAddress.base and the static
     * token, posts the three fields as a UTF-8 JSON body and returns the reply body as one string.
     * Any exception is only logged, and the method then returns the empty string it started with;
     * onPostExecute cannot parse that as JSON and answers with a toast.
     */
    public static String postVahedChange(AddressInfo change) {
        InputStream inputStream = null;
        String result = "";
        String url =ApiAddress.base + "/service/public/api/"+token+"/json/TaghirVahed";
        try {

            // 1. create HttpClient
            HttpClient httpclient = new DefaultHttpClient();

            // 2. make POST request to the given URL
            HttpPost httpPost = new HttpPost(url);

            // On a fresh object accumulate adds each key once, so the body is a flat object
            // holding vahedcrn, shp and username.
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("vahedcrn", change.getVahedcrn());
            jsonObject.accumulate("shp", change.getShp());
            jsonObject.accumulate("username", change.getUsername());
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
            // The caller never sees the exception, only an empty result.
            Log.d("InputStream", e.toString());
        }

        return result;
    }
    /**
     * readLine drops line endings, so a body made of the two lines "{" and "\"status\":\"ok\"}"
     * comes back as "{\"status\":\"ok\"}", which still parses as JSON. Bytes are decoded with the
     * platform default charset, and an IOException from reading goes to the caller.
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
     * Same request steps as postVahedChange, but the path ends in PayamSherkat and the body holds
     * only the method field taken from the request object.
     */
    public static String postVahedMessage(AddressInfo change) {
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
     * Runs in three steps: onPreExecute shows a blocking progress dialog, doInBackground posts the
     * form, and onPostExecute closes the dialog and reports the reply.
     */
    private class VahedChangeTask extends AsyncTask<String, Void, String> {
        /**
         * Built when onClick constructs the task on the UI thread, so each submission gets its own
         * dialog.
         */
        ProgressDialog progressDialog = new ProgressDialog(btn6.this);
        @Override
        protected String doInBackground(String... params) {
            // Reads the values onClick stored before execute, so edits made to the fields while
            // the request runs do not change it.
            submitRequest=new AddressInfo();
            submitRequest.setVahedcrn(vahedValue);
            submitRequest.setShp(shpValue);
            submitRequest.setUsername(usernameValue);
            return postVahedChange(submitRequest);
        }

        protected void onPostExecute(String result){
            // Dismissed before parsing, so the dialog closes even when the reply is empty or
            // invalid.
            progressDialog.dismiss();
            try {
                // An empty result from a failed post, or the text "Did not work!", is not JSON, so
                // this throws and control goes to the toast below.
                JSONObject responseObject = new JSONObject(result);
                String status = responseObject.getString("status");
                // message is read before the status check, so a reply without it falls to the
                // toast even when status is ok.
                String message=responseObject.getString("message");
                // The whole status must be exactly ok or nok; any other value, such as "error",
                // shows no dialog and leaves the screen open.
                if(status.matches("ok")){
                    // The reply key is tracking_cod; if it is missing, this throws and nothing is
                    // saved.
                    trackingCode=responseObject.getString("tracking_cod");
                    prefsEditor.putString("tracking_code_taghirVahed",trackingCode);
                    // commit writes synchronously, so the code is stored before the dialog appears
                    // and onCreate can show it on the next visit.
                    prefsEditor.commit();
                    AlertDialog.Builder dialog = new AlertDialog.Builder(btn6.this);
                    dialog.setTitle("پیام");
                    dialog.setMessage(message+"     کد پیگیری:" + trackingCode);
                    dialog.setIcon(R.drawable.check);
                    dialog.setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Confirming closes the screen, after a failure as well as after a
                            // success.
                            finish();
                        }
                    });

                    dialog.show();
                }
                else if (status.matches("nok")){
                    AlertDialog.Builder dialog = new AlertDialog.Builder(btn6.this);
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
                // Unparseable replies and missing keys all end here.
                Toast.makeText(getBaseContext(), "اتصال با سرور بامشکل مواجه شد", Toast.LENGTH_LONG).show();
            }

        }
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("لطفا کمی صبر کنید");
            // Not cancelable, so the user must wait until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
    /**
     * Unlike the submit task, it shows no progress dialog, and any status other than ok gets the
     * fixed text instead of the server's message.
     */
    private class VahedMessageTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            messageRequest=new AddressInfo();
            // A fixed method name; it is the only field of the request body.
            messageRequest.setMethod("TaghirVahed");
            return postVahedMessage(messageRequest);
        }

        protected void onPostExecute(String result){
            try {
                JSONObject responseObject = new JSONObject(result);
                String status = responseObject.getString("status");
                // Read even though the else branch ignores it, so a reply without message goes to
                // the toast rather than to the fixed text.
                String message=responseObject.getString("message");
                if(status.matches("ok")){
                    AlertDialog.Builder dialog = new AlertDialog.Builder(btn6.this);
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
                    AlertDialog.Builder dialog = new AlertDialog.Builder(btn6.this);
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
                Toast.makeText(getBaseContext(), "اتصال با سرور بامشکل مواجه شد", Toast.LENGTH_LONG).show();
            }

        }
    }}

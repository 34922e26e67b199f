/*
 * Activity screen that submits a five-field profile change (fname, lname, mellicode, mtell, shp)
 * to the TaghirMoshaxasat endpoint and can fetch a message from the PayamSherkat endpoint. It
 * follows the same flow as btn3: onCreate loads the static token and wires the buttons, and
 * onClick validates the inputs and copies them into fields. An AsyncTask then posts JSON off the
 * UI thread and, on return, shows the parsed status and message in a dialog. A successful submit
 * stores the returned tracking code in the pref preferences file under
 * tracking_code_taghirMoshakhasat, which onCreate reads back for its label.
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

public class btn5 extends AppCompatActivity implements View.OnClickListener {
    EditText fnameInput;
    EditText lnameInput;
    EditText mellicodeInput;
    EditText mtellInput;
    EditText shpInput;
    /**
     * Copies of the five inputs taken in onClick before a submit starts; sendProfile reads them on
     * the worker thread, so later edits to the fields do not reach the running request.
     */
    String fname;
    String lname;
    String mellicode;
    String mtell;
    String shp;
    ProfileRequest profileRequest;
    ProfileRequest messageRequest;
    Button submitButton;
    TextInputLayout fnameLayout;
    TextInputLayout lnameLayout;
    TextInputLayout mellicodeLayout;
    TextInputLayout mtellLayout;
    TextInputLayout shpLayout;
    Button messageButton;
    TextView trackingText;
    /**
     * Opened as the pref file in onCreate, with editor as its editor; handleProfileResult saves
     * through editor, so neither may be used before onCreate.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Loaded from pref in onCreate and replaced by a successful submit; trackingText is only set
     * in onCreate, so the label keeps the old code until the screen is created again.
     */
    String trackingCode = "";
    /**
     * Static so the static post methods can build their URLs; onCreate reassigns it from
     * my_shared/token_bala, and all instances share the last value read.
     */
    public static String token;


    /**
     * Posts the five profile values as one JSON object to ApiAddress.base +
     * /app/public/api/<token>/json/TaghirMoshaxasat and returns the response body as a string. It
     * does blocking I/O and is called only from doInBackground. An exception is logged and gives
     * the empty string, and a null content stream gives Did not work!. Neither is a JSON object,
     * so handleProfileResult falls into its error toast.
     */
    public static String postProfile(ProfileRequest post) {
        InputStream inputStream = null;
        String result = "";
        String url = ApiAddress.base + "/app/public/api/" + token + "/json/TaghirMoshaxasat";

        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);

            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("fname", post.getFname());
            jsonObject.accumulate("lname", post.getLname());
            jsonObject.accumulate("mtell", post.getMtell());
            jsonObject.accumulate("shp", post.getShp());
            // The getter is getMelliCode, but the server only sees the lowercase key mellicode.
            jsonObject.accumulate("mellicode", post.getMelliCode());
            String json = jsonObject.toString();

            // Encoding the body as UTF-8 keeps non-ASCII names intact; the headers mark both the
            // request and the expected reply as JSON.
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
     * Reads the stream to its end and joins the lines with their breaks removed, e.g. the lines
     * {"status": and "nok"} become {"status":"nok"}. The bytes are decoded with the platform
     * default charset.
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
     * Same flow as postProfile but to the PayamSherkat endpoint, with only the method field in the
     * body; ProfileMessageTask sets it to TaghirMoshaxasat.
     */
    public static String postMessage(ProfileRequest post) {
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
     * Handles both buttons by view id: btnSabt1 checks all five inputs before submitting, and
     * btnShs fetches a message without checking anything. A new task is built per click because an
     * AsyncTask runs only once.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSabt1:
                fname = fnameInput.getText().toString();
                lname = lnameInput.getText().toString();
                mellicode = mellicodeInput.getText().toString();
                mtell = mtellInput.getText().toString();
                shp = shpInput.getText().toString();

                // matches("") is true only for an exactly empty string. For example, with fname x,
                // lname empty and mtell empty, only lnameLayout gets an error, and mtell is
                // flagged on a later click once lname is filled.
                if (fname.matches("") || lname.matches("") || mellicode.matches("") || mtell.matches("") || shp.matches("")) {
                    // Only the first empty field gets an error
                    if(fname.matches(""))
                    fnameLayout.setError("نام فیلد ضروری است");
                    else if(lname.matches(""))
                    lnameLayout.setError("نام خانوادگی فیلد ضروری است");
                    else if(mellicode.matches(""))
                    mellicodeLayout.setError("کد ملی فیلد ضروری است");
                    else if(mtell.matches(""))
                    mtellLayout.setError("تلفن همراه فیلد ضروری است");
                    else if(shp.matches(""))
                    shpLayout.setError("علت تغییر مشخصات ضروری است");
                } else {
                    // All five values are already copied into fields here, so the task sends them
                    // as they were at this click.
                    ProfileSubmitTask pST = new ProfileSubmitTask();
                    pST.execute();
                }

                break;
            case R.id.btnShs:
                ProfileMessageTask pMT = new ProfileMessageTask();
                pMT.execute();
                break;
        }
    }

    /**
     * Submit flow: onPreExecute shows a non-cancelable progress dialog, doInBackground sends the
     * profile, and onPostExecute dismisses the dialog and shows the result. The progress dialog is
     * created with the activity as context when the task object is constructed.
     */
    private class ProfileSubmitTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog = new ProgressDialog(btn5.this);

        /**
         * Runs on the worker thread; fills a new ProfileRequest from the captured fields, keeps it
         * in profileRequest and posts it. The varargs are ignored.
         */
        protected String sendProfile(String... strings) {
            profileRequest = new ProfileRequest();
            profileRequest.setFname(fname);
            profileRequest.setLname(lname);
            profileRequest.setMelliCode(mellicode);
            profileRequest.setMtell(mtell);
            profileRequest.setShp(shp);

            return postProfile(profileRequest);
        }

        /**
         * Runs on the UI thread. It expects status and message, plus tracking_cod when status is
         * ok, and any missing key or non-JSON body lands in the catch and shows a toast. A status
         * that is neither ok nor nok leaves no dialog after the progress dialog closes.
         */
        protected void handleProfileResult(String result) {
            // Dismissed first so the progress dialog closes whatever the reply, including a failed
            // parse.
            progressDialog.dismiss();

            String status;
            String message;

            try {
                JSONObject jsonObject = new JSONObject(result);
                status = jsonObject.getString("status");
                message = jsonObject.getString("message");

                if (status.matches("ok")) {
                    // Kept in trackingCode and written to pref under
                    // tracking_code_taghirMoshakhasat; commit is synchronous, so the value is
                    // stored before the dialog appears.
                    trackingCode = jsonObject.getString("tracking_cod");
                    editor.putString("tracking_code_taghirMoshakhasat",trackingCode);
                    editor.commit();

                    AlertDialog.Builder dialogBox = new AlertDialog.Builder(btn5.this);
                    dialogBox.setTitle("پیام");
                    // Shows the server message, a run of spaces, a fixed label and then the
                    // tracking code in one text.
                    dialogBox.setMessage(message+"      "+"کد پیگیری:"+trackingCode);
                    dialogBox.setIcon(R.drawable.check);
                    dialogBox.setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming the dialog ends the activity, in both the ok and the nok
                            // case.
                            finish();
                        }
                    });
                    dialogBox.show();

                } else if (status.matches("nok")) {

                    AlertDialog.Builder dialogBox = new AlertDialog.Builder(btn5.this);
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
            return sendProfile(strings);
        }

        @Override
        protected void onPostExecute(String s) {
            handleProfileResult(s);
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
     * Fetches a message with method TaghirMoshaxasat; no progress dialog is shown while it runs.
     */
    private class ProfileMessageTask extends AsyncTask<String, String, String> {
        protected String fetchMessage(String... strings) {
            messageRequest = new ProfileRequest();
            messageRequest.setMethod("TaghirMoshaxasat");

            return postMessage(messageRequest);
        }

        /**
         * Shows the server's message only when status is ok and a fixed text for any other status;
         * confirming either dialog finishes the activity, and a reply without status or message
         * shows the error toast.
         */
        protected void showMessage(String response) {
            String status;
            String message;

            try {
                JSONObject jsonObject = new JSONObject(response);
                status = jsonObject.getString("status");
                message = jsonObject.getString("message");

                if (status.matches("ok")) {

                    AlertDialog.Builder dialogBox = new AlertDialog.Builder(btn5.this);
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

                    AlertDialog.Builder dialogBox = new AlertDialog.Builder(btn5.this);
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
     * Must run before any click is handled: it sets the static token used in the URLs, the editor
     * used to save tracking codes, and every view field onClick reads.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.btn5);

        Button bk = (Button) findViewById(R.id.bk5);
        bk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The token comes from my_shared, a different file from the pref file that holds the
        // tracking code.
        SharedPreferences sharedPrefs = getSharedPreferences("my_shared", MODE_PRIVATE);
        token = sharedPrefs.getString("token_bala", "");

        fnameInput = (EditText) findViewById(R.id.fname);
        lnameInput = (EditText) findViewById(R.id.lname);
        mellicodeInput = (EditText) findViewById(R.id.mellicode);
        mtellInput = (EditText) findViewById(R.id.mtell);
        shpInput = (EditText) findViewById(R.id.shp);
        prefs = getSharedPreferences("pref",MODE_PRIVATE);
        editor = prefs.edit();
        // Empty when no profile submit has succeeded yet, so the label then shows only its prefix.
        trackingCode = prefs.getString("tracking_code_taghirMoshakhasat","");
        trackingText = (TextView) findViewById(R.id.trackingTxt);
        trackingText.setText("آخرین کد پیگیری دریافت شده:"+trackingCode);

        fnameLayout = (TextInputLayout) findViewById(R.id.Tfname);
        lnameLayout = (TextInputLayout) findViewById(R.id.Tlname);
        mellicodeLayout = (TextInputLayout) findViewById(R.id.Tmellicode);
        mtellLayout = (TextInputLayout) findViewById(R.id.Tmtell);
        shpLayout = (TextInputLayout) findViewById(R.id.Tshp);
        submitButton = (Button) findViewById(R.id.btnSabt1);
        messageButton = (Button) findViewById(R.id.btnShs);
        messageButton.setText("دریافت پیام شرکت");

        submitButton.setOnClickListener(this);
        messageButton.setOnClickListener(this);

        // Each of the five focus listeners sets its layout's error to empty text on any focus
        // change, gained or lost, so an error left by a failed submit goes away once the user
        // enters or leaves the field.
        fnameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                fnameLayout.setError("");
            }
        });

        lnameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                lnameLayout.setError("");
            }
        });

        mtellInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                mtellLayout.setError("");
            }
        });

        mellicodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                mellicodeLayout.setError("");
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

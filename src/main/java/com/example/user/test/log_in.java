/*
 * Login screen that collects two required text values plus a city and region choice, then posts
 * them as JSON to a login endpoint from a background task. On success it stores the returned user
 * record in private shared preferences and opens MainActivity. onCreate wires the views and the
 * two spinners: picking a city swaps the second spinner's list and sets a city code, and picking
 * an item there sets a region code. onClick validates the text fields, copies them into activity
 * fields and starts LoginTask, which reads those fields and the spinner codes off the UI thread
 * through postLogin. handleResponse then reports the outcome with a toast. The activity fields are
 * the only channel from the click handler to the task, so they must be assigned before execute is
 * called.
 */
package com.example.user.test;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.weiwangcn.betterspinner.library.BetterSpinner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class log_in extends AppCompatActivity implements View.OnClickListener {

    EditText eshterakasliInput;
    EditText eshterakfariInput;
    /**
     * Filled from the two text fields on each start click and read by LoginTask on its worker
     * thread; both are non-empty whenever a task is started.
     */
    public String eshterakasliValue;
    public String eshterakfariValue;
    BetterSpinner shsSpinner;
    BetterSpinner amalSpinner;
    Button helpButton1;
    Button helpButton2;
    Button helpButton3;
    Button helpButton4;
    /**
     * Rebuilt on every LoginTask run, so it holds only the last request that was sent.
     */
    UserProfile request;
    /**
     * Codes set by the spinner listeners in onCreate ("1" or "2" for the city, a numeric string
     * for the region). Both stay null until an item is picked, and the start button does not check
     * them.
     */
    public String selectedCity, selectedRegion;
    TextInputLayout eshterakasliLayout, eshterakfariLayout;


    /**
     * Sends the four request values as a JSON object with JSON Accept and Content-type headers,
     * and returns the whole response body as one string. Any exception, such as a network failure,
     * is logged and swallowed, so the caller gets "" instead; a response with no content stream
     * gives "Did not work!". Neither is JSON, so both end in handleResponse's connection-error
     * branch. Blocks on the network, so it must run off the UI thread.
     */
    public static String postLogin(UserProfile request) {
        String result = "";

        try {

            HttpClient httpClient = new DefaultHttpClient();
            String url = ApiAddress.base + "/22khedmat/public/api/login";
            HttpPost httpPost = new HttpPost(url);

            JSONObject json = new JSONObject();
            json.accumulate("eshid1", request.getEshid1());
            json.accumulate("eshid2", request.getEshid2());
            json.accumulate("oid", request.getOid());
            json.accumulate("maid", request.getMaid());

            String json1 = json.toString();
            // Encodes the body as UTF-8 so that non-ASCII values are sent intact.
            StringEntity se = new StringEntity(json1, "UTF-8");

            httpPost.setEntity(se);
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");
            // execute blocks until the response arrives; the status code is not checked, so an
            // error page body is parsed like any other reply.
            HttpResponse httpResponse = httpClient.execute(httpPost);

            // receive response as inputStream
            InputStream inputStream = httpResponse.getEntity().getContent();

            // convert inputstream to string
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
     * Joins every line of the stream into one string. readLine drops line terminators, so a body
     * split as {"a": and 1} on two lines becomes {"a":1}. The reader uses the platform default
     * charset, and the stream is closed once its end is reached.
     */
    private static String readStream(InputStream inputStream) throws IOException {

        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        String result = "";
        while ((line = bufferedReader.readLine()) != null) result += line;
        inputStream.close();
        return result;

    }


    /**
     * Raw AsyncTask: doInBackground runs requestLogin on a worker thread, and onPostExecute hands
     * its string to handleResponse on the UI thread. As an inner class it reads the activity's
     * field values when the background step runs, not when the task is created.
     */
    public class LoginTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return requestLogin((String[]) params);
        }

        @Override // this is called when doInBackground() is finished
        protected void onPostExecute(Object result) {
            handleResponse((String) result);
        }

        /**
         * Ignores its arguments, since the request comes from the activity fields set by onClick
         * and the spinner listeners. The city code goes to maid and the region code to oid.
         */
        protected String requestLogin(String... params) {

            request = new UserProfile();
            request.setEshid1(eshterakasliValue);
            request.setEshid2(eshterakfariValue);
            request.setMaid(selectedCity);
            request.setOid(selectedRegion);
            return postLogin(request);
        }

        /**
         * Parses the reply and picks one of three outcomes. The fields are read in order inside
         * one try, so the first missing key, or a body that is not an object, stops parsing and
         * leaves every later value null. msg is set only after every read has succeeded, which
         * makes it the marker that the whole user record is present.
         */
        protected void handleResponse(String response) {

            String eshid1 = null, eshid2 = null, mid = null, oid = null, fatherName = null, fname = null, lname = null, melliID = null, address = null, tell = null, pelakNo = null, vahedCR = null, zarfiyat = null, kid = null, gtid = null, do_st = null, lupdate = null, serialno = null, did = null, shs = null, amal = null, code_rah = null, parna = null, payanno = null, arsehm = null, arseht = null, aianm = null, aiant = null, masol_tel = null, shakhes_tel = null, fgtid = null, image1 = null, image2 = null, image3 = null, sahid = null, orid = null, msh = null, shopcr = null, postid = null, nampicture1 = null, nampicture2 = null, nampicture3 = null;

            String token = null, msg = null, status = null;

            try {
                JSONObject json = new JSONObject(response);

                // status is read before token so that a reply like {"status":"nok"} with no token
                // still keeps its status and reaches the not-found branch.
                status = json.getString("status");
                token = json.getString("token");

                // getJSONObject throws if user is absent or is not an object, which skips every
                // field read below.
                JSONObject userObject = json.getJSONObject("user");

                mid = userObject.getString("MId");
                oid = userObject.getString("OId");
                eshid1 = userObject.getString("EshID1");
                Log.d("alex3", "sds" + eshid1);
                eshid2 = userObject.getString("EshID2");
                fname = userObject.getString("FName");
                lname = userObject.getString("LName");
                fatherName = userObject.getString("FatherName");
                postid = userObject.getString("postid");
                melliID = userObject.getString("MelliID");
                address = userObject.getString("address");
                tell = userObject.getString("tell");
                pelakNo = userObject.getString("pelakno");
                vahedCR = userObject.getString("vahedcr");
                zarfiyat = userObject.getString("zarfiyat");
                kid = userObject.getString("kid");
                gtid = userObject.getString("gtid");
                do_st = userObject.getString("do_st");
                lupdate = userObject.getString("lupdate");
                serialno = userObject.getString("serialno");
                did = userObject.getString("did");
                shs = userObject.getString("shs");
                amal = userObject.getString("amal");
                code_rah = userObject.getString("coderah");
                parna = userObject.getString("parna");
                payanno = userObject.getString("payanno");
                arsehm = userObject.getString("arsehm");
                arseht = userObject.getString("arseht");
                aianm = userObject.getString("aianm");
                aiant = userObject.getString("aiant");
                masol_tel = userObject.getString("mtell");
                shakhes_tel = userObject.getString("stell");
                fgtid = userObject.getString("fgtid");
                nampicture1 = userObject.getString("nampicture1");
                nampicture2 = userObject.getString("nampicture2");
                nampicture3 = userObject.getString("nampicture3");
                sahid = userObject.getString("sahid");
                orid = userObject.getString("orid");
                shopcr = userObject.getString("shopcr");
                msh = userObject.getString("msh");
                image1 = userObject.getString("image1");
                image2 = userObject.getString("image2");
                image3 = userObject.getString("image3");
                // Reached only when every read above succeeded.
                msg = "عملیات با موفقیت انجام شد";

            } catch (JSONException e) {

                // A parse failure is only logged; the branches below then decide using whatever
                // was set before the failure.
                e.printStackTrace();
                Log.d("alex4", e.toString());
            }

            // String.matches needs the whole string to match, so this holds only for exactly "ok".
            // Example: {"status":"ok","token":"t"} with no user object leaves msg null and falls
            // to the last branch, not this one.
            if (status != null && status.matches("ok") && msg != null) {

                // MainActivity is started before the preferences are written; the editor calls
                // below still run within this same call.
                Intent intent = new Intent(log_in.this, MainActivity.class);
                startActivity(intent);

                // Every value below goes to the private "my_shared" file. Keys ending in _lg or
                // _lgf hold the user fields from the reply, token_bala holds the token, and bool
                // is set to true.
                SharedPreferences sharedPreferences = getSharedPreferences("my_shared", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();


                editor.putString("token_bala", token);
                editor.putBoolean("bool", true);
                // A null value removes the key, so id_lg, cid_lg and est_lg are cleared on each
                // successful login.
                editor.putString("id_lg", null);
                editor.putString("maid_lg", mid);
                editor.putString("oid_lg", oid);
                Log.d("alex2", "sdfs  " + eshid1);
                editor.putString("eshid1_lgf", eshid1);
                editor.putString("eshid2_lgf", eshid2);
                editor.putString("cid_lg", null);
                editor.putString("est_lg", null);
                editor.putString("fname_lgf", fname);
                editor.putString("lname_lgf", lname);
                editor.putString("fathername_lg", fatherName);
                editor.putString("postid_lg", postid);
                editor.putString("mellicode_lg", melliID);
                editor.putString("address_lg", address);
                editor.putString("tell_lg", tell);
                editor.putString("pelakno_lg", pelakNo);
                editor.putString("vahedcr_lg", vahedCR);
                editor.putString("zarfiyat_lg", zarfiyat);
                editor.putString("kid_lg", kid);
                editor.putString("gtid_lg", gtid);
                editor.putString("do_st_lg", do_st);
                editor.putString("lupdate_lg", lupdate);
                editor.putString("serialno_lg", serialno);
                editor.putString("did_lg", did);
                editor.putString("shs_lg", shs);
                editor.putString("amal_lg", amal);
                editor.putString("coderah_lg", code_rah);
                editor.putString("parna_lg", parna);
                editor.putString("payanno_lg", payanno);
                editor.putString("arsehm_lg", arsehm);
                editor.putString("arseht_lg", arseht);
                editor.putString("aianm_lg", aianm);
                editor.putString("aiant_lg", aiant);
                editor.putString("mtell_lg", masol_tel);
                editor.putString("stell_lg", shakhes_tel);
                editor.putString("fgtid_lg", fgtid);
                editor.putString("nampicture1_lg", nampicture1);
                editor.putString("nampicture2_lg", nampicture2);
                editor.putString("nampicture3_lg", nampicture3);
                editor.putString("sahid_lg", sahid);
                editor.putString("orid_lg", orid);
                editor.putString("shopcr_lg", shopcr);
                editor.putString("msh_lg", msh);
                editor.putString("image1_lg", image1);
                editor.putString("image2_lg", image2);
                editor.putString("image3_lg", image3);
                // apply updates the in-memory preferences at once and writes them to disk
                // asynchronously.
                editor.apply();

                Toast.makeText(getApplication(), msg,
                        Toast.LENGTH_SHORT).show();

            } else if (status != null && status.matches("nok")) {
                // An exact "nok" status, reached even when the token or the user object is
                // missing.
                Toast.makeText(getApplication(), "کاربر یافت نشد",
                        Toast.LENGTH_SHORT).show();

            } else {
                // Covers an empty or non-JSON body, a missing status, an "ok" reply with an
                // incomplete user record, and any other status value.
                Toast.makeText(getApplication(), "اتصال با سرور بامشکل مواجه شد",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Calls finish after the default back handling, so this screen is closed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Handles the four help buttons and the start button; each help button shows its own popup
     * menu anchored to that button.
     */
    @Override
    public void onClick(View v) {



        switch (v.getId()) {

            case R.id.help1:
                PopupMenu popup = new PopupMenu(this, helpButton1);
                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.popup_help1, popup.getMenu());
                popup.show();
                break;

            case R.id.help2:
                PopupMenu popup2 = new PopupMenu(this, helpButton2);
                //Inflating the Popup using xml file
                popup2.getMenuInflater().inflate(R.menu.popup_help2, popup2.getMenu());
                popup2.show();
                break;

            case R.id.help3:
                PopupMenu popup3 = new PopupMenu(this, helpButton3);
                popup3.getMenuInflater().inflate(R.menu.popup_help3, popup3.getMenu());
                popup3.show();
                break;

            case R.id.help4:
                PopupMenu popup4 = new PopupMenu(this, helpButton4);
                //Inflating the Popup using xml file
                popup4.getMenuInflater().inflate(R.menu.popup_help4, popup4.getMenu());
                popup4.show();
                break;

            case R.id.btnStart:

                // Copied into fields because LoginTask reads them from there rather than from its
                // parameters.
                eshterakasliValue = eshterakasliInput.getText().toString();
                eshterakfariValue = eshterakfariInput.getText().toString();

                // matches("") is true only for the empty string, so a value such as a single space
                // counts as filled in.
                if (eshterakasliValue.matches("") == false && eshterakfariValue.matches("") == false) {

                    // doInBackground casts its parameters to String[]
                    new LoginTask().execute(new String[0]);
                    // This toast shows right after the task starts, before any reply arrives.
                    Toast.makeText(getApplication(), "لطفا کمی صبر کنید",
                            Toast.LENGTH_LONG).show();

                } else {

                    // Each empty field gets its own error, and a filled field has its error
                    // cleared. Example: "123" and "" clears the first layout's error, sets the
                    // second's, and sends no request.
                    if (eshterakasliValue.matches("")) {
                        eshterakasliLayout.setError("اشتراک اصلی فیلد ضروریست");
                    } else {
                        eshterakasliLayout.setError("");
                    }

                    if (eshterakfariValue.matches("")) {
                        eshterakfariLayout.setError("اشتراک فرعی فیلد ضروریست");
                    } else {
                        eshterakfariLayout.setError("");
                    }
                }
                break;

        }

    }

    /**
     * Binds the views, registers this activity as click listener for the start and help buttons,
     * and builds the spinner adapters and listeners; the back button closes the screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.log_in);

        eshterakasliInput = (EditText) findViewById(R.id.eshterakasli);
        eshterakfariInput = (EditText) findViewById(R.id.eshterakfari);
        shsSpinner = (BetterSpinner) findViewById(R.id.shs);
        amalSpinner = (BetterSpinner) findViewById(R.id.amal);
        Button btnStart = (Button) findViewById(R.id.btnStart);
        btnStart.setOnClickListener(this);

        helpButton1 = (Button) findViewById(R.id.help1);
        helpButton1.setOnClickListener(this);

        helpButton2 = (Button) findViewById(R.id.help2);
        helpButton2.setOnClickListener(this);

        helpButton3 = (Button) findViewById(R.id.help3);
        helpButton3.setOnClickListener(this);

        helpButton4 = (Button) findViewById(R.id.help4);
        helpButton4.setOnClickListener(this);

        eshterakasliLayout = (TextInputLayout) findViewById(R.id.Teshterakasli);
        eshterakfariLayout = (TextInputLayout) findViewById(R.id.Teshterakfari);

        // city_items feeds the first spinner, and the city choice swaps region_items or
        // maragheh_items into the second one; null_items stays empty.
        final List<String> city_items = new ArrayList<>();
        final List<String> region_items = new ArrayList<>();
        final List<String> maragheh_items = new ArrayList<>();
        final ArrayList<String> null_items = new ArrayList<>();


        maragheh_items.add("مراغه");
        maragheh_items.add("خداجو");

        region_items.add("منطقه یک تبریز");
        region_items.add("منطقه دو تبریز");
        region_items.add("منطقه سه تبریز");
        region_items.add("منطقه چهار تبریز");
        region_items.add("منطقه پنج تبریز");
        region_items.add("خسرو شاه");
        region_items.add("کجوار");
        region_items.add("کرکج");
        region_items.add("سردرود");
        region_items.add("باسمنج");

        city_items.add("تبریز");
        city_items.add("مراغه");

        // Clears the error on both focus gain and focus loss, since hasFocus is ignored.
        eshterakasliInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                eshterakasliLayout.setError("");
            }
        });

        eshterakfariInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                eshterakfariLayout.setError("");
            }
        });

        ArrayAdapter<String> city_adapter =
                new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, city_items);
        city_adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        shsSpinner.setAdapter(city_adapter);


        ArrayAdapter<String> null_adapter =
                new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, null_items);
        city_adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        // The second spinner starts with an empty list, so no region can be picked until a city is
        // chosen.
        amalSpinner.setAdapter(null_adapter);



        // Declared final so that the anonymous city listener below can use it.
        final ArrayAdapter<String> region_adapter =
                new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, region_items);
        city_adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);


        final ArrayAdapter<String> maragheh_adapter =
                new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, maragheh_items);
        city_adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);


        // Matches the chosen text against the two city literals. The first gives city code "1"
        // with the region_items list, and the second gives "2" with maragheh_items. Switching city
        // swaps the list but leaves selectedRegion as set by any earlier pick.
        shsSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String selected = parent.getItemAtPosition(position).toString();
                if (selected == "تبریز") {
                    selectedCity = "1";
                    amalSpinner.setAdapter(region_adapter);
                } else if (selected == "مراغه") {
                    selectedCity = "2";
                    amalSpinner.setAdapter(maragheh_adapter);
                }

            }
        });

        // Maps each region item to a fixed region code string; text that matches none of the
        // literals leaves selectedRegion unchanged. Example: picking the fifth entry of
        // region_items sets "109".
        amalSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String selected = parent.getItemAtPosition(position).toString();
                if (selected == "منطقه یک تبریز") {
                    selectedRegion = "101";
                } else if (selected == "منطقه دو تبریز") {
                    selectedRegion = "102";
                } else if (selected == "منطقه سه تبریز") {
                    selectedRegion = "103";
                } else if (selected == "منطقه چهار تبریز") {
                    selectedRegion = "104";
                } else if (selected == "منطقه پنج تبریز") {
                    selectedRegion = "109";
                } else if (selected == "خسرو شاه") {
                    selectedRegion = "152";
                } else if (selected == "کجوار") {
                    selectedRegion = "110";
                } else if (selected == "کرکج") {
                    selectedRegion = "108";
                } else if (selected == "سردرود") {
                    selectedRegion = "107";
                } else if (selected == "باسمنج") {
                    selectedRegion = "106";
                } else if (selected == "مراغه") {
                    selectedRegion = "290";
                } else if (selected == "خداجو") {
                    selectedRegion = "292";
                }

            }
        });


        // The back button finishes the activity directly instead of going through onBackPressed.
        Button backButton = (Button) findViewById(R.id.backbutton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log_in.this.finish();
            }
        });
    }
}

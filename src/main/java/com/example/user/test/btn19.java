/*
 * Collects a tanker order from a form (name, national code, mobile number, address and a two-level
 * region choice), checks it, posts it as JSON to the server and shows the server's reply as a
 * toast. The two spinners fill regionCode and subRegionCode through their click listeners. The
 * submit button copies the text fields into activity fields, which SubmitPersonTask then reads on
 * a background thread. A submit that passes validation also saves the national code in shared
 * preferences under "codeserver". The second button reads that code back and posts it again
 * through SendServerCodeTask, and both tasks end in the shared static postTankerOrder, so they use
 * the same URL and JSON keys.
 */
package com.example.user.test;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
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
import org.json.JSONObject;

public class btn19 extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each layout wraps the EditText with the same prefix and shows that field's validation
     * message; a focus change on the field clears the message.
     */
    TextInputLayout firstNameLayout, lastNameLayout, addressLayout, mellicodeLayout, mtellLayout;
    EditText firstNameEdit, lastNameEdit, addressEdit, mellicodeEdit, mtellEdit;
    Button submitButton, secondSubmitButton;
    SharedPreferences prefs;
    /**
     * lastServerCode is the national code just written to preferences; storedServerCode is the
     * value read back for the second button, or an empty string if nothing was saved yet.
     */
    String lastServerCode, storedServerCode;
    /**
     * Snapshot of the form taken in onClick; the background task reads these fields, not the
     * views, so it sends what was on screen at the moment of the click.
     */
    String firstName, lastName, address, melliCode, mobileNumber;
    OrderInfo submitData, retryData;
    BetterSpinner regionSpinner, subRegionSpinner;
    /**
     * Set only by the spinner listeners: regionCode to "1" or "2", subRegionCode to a three-digit
     * area code. Until a choice is made they stay null, as Java leaves unset fields.
     */
    String regionCode, subRegionCode;


    /**
     * Blocks the calling thread, so it has to run off the UI thread, as both tasks do from
     * doInBackground. It returns the response body as one string, or a fixed error message when
     * anything in the request throws.
     */
    public static String postTankerOrder(OrderInfo orderData) {

        String result = "";

        try {

            //set connection
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(ApiAddress.base + "/22khedmat/public/api/ForushTanker");

            //build jsonObject
            JSONObject jsonObject = new JSONObject();
            // Keys sent are fname, lname, mellicode, username, mtell, oid and mid. The caller
            // decides which OrderInfo fields are filled, so the resend request has only mellicode
            // explicitly set.
            jsonObject.accumulate("fname", orderData.getFname());
            jsonObject.accumulate("lname", orderData.getLname());
            jsonObject.accumulate("mellicode", orderData.getMelliCode());
            jsonObject.accumulate("username", orderData.getUsername());
            jsonObject.accumulate("mtell", orderData.getMtell());
             jsonObject.accumulate("oid",orderData.getOid());
          jsonObject.accumulate("mid",orderData.getMid());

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
                // The status code is never looked at: whatever body the server sends becomes the
                // result and reaches the toast.
                result = readStream(inputStream);
            }
            else
                result = "اتصال با سرور بامشکل مواجه شد";

        } catch (Exception e) {
            // Any failure, whether network, JSON or reading, is logged and replaced by the same
            // text used when the body stream is null, so the user sees one message for both cases.
            Log.d("InputStream", e.toString());
            result = "اتصال با سرور بامشکل مواجه شد";
        }

        //return result
        return result;


    }

    /**
     * Joins all lines with the line breaks removed, decoding with the platform default charset,
     * and closes the stream after the last line; a body of two lines "a" and "b" comes back as
     * "ab".
     */
    static String readStream(InputStream is) throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        String line = "";
        String result = "";
        while ((line = br.readLine()) != null) {
            result += line;
        }
        is.close();
        return result;
    }

    /**
     * Sends the full order: doInBackground runs postTankerOrder on a worker thread and
     * onPostExecute shows the reply on the UI thread.
     */
    private class SubmitPersonTask extends AsyncTask<String, Integer, String> {

        protected String submitPerson(String... strings) {
            // Builds a new OrderInfo from the fields captured in onClick. The address text goes
            // under the username key, the sub-region code as oid and the region code as mid;
            // choosing the first region and then the first entry of its list gives mid "1" and oid
            // "101".
            submitData = new OrderInfo();
            submitData.setFname(firstName);
            submitData.setLname(lastName);
            submitData.setUsername(address);
            submitData.setMelliCode(melliCode);
            submitData.setMtell(mobileNumber);
            submitData.setOid(subRegionCode);
            submitData.setMid(regionCode);

            return postTankerOrder(submitData);
        }

        protected void showResult(String result) {

            // getBaseContext is used because the task itself is not a Context.
            Toast.makeText(getBaseContext(), result, Toast.LENGTH_LONG).show();
        }

        @Override
        protected String doInBackground(String... params) {
            return submitPerson(params);
        }

        @Override
        protected void onPostExecute(String result) {
            showResult(result);
        }
    }

    /**
     * Resends only the national code saved by the last validated submit. The value is read from
     * preferences in onClick before the task starts, so the worker thread never touches
     * preferences.
     */
    private class SendServerCodeTask extends AsyncTask<String, Integer, String> {

        protected String sendServerCode(String... strings) {

            retryData = new OrderInfo();

            retryData.setMelliCode(storedServerCode);

            return postTankerOrder(retryData);
        }

        protected void showResult(String result) {
            Toast.makeText(getBaseContext(), result, Toast.LENGTH_LONG).show();
        }

        @Override
        protected String doInBackground(String... params) {
            return sendServerCode(params);
        }

        @Override
        protected void onPostExecute(String result) {
            showResult(result);
        }
    }

    @Override
    public void onClick(View v) {
        // Both submit buttons share this listener and are told apart by view id.
        switch (v.getId()) {
            case R.id.btnSabt1:
                firstName = firstNameEdit.getText().toString();
                lastName = lastNameEdit.getText().toString();
                melliCode = mellicodeEdit.getText().toString();
                mobileNumber = mtellEdit.getText().toString();
                address = addressEdit.getText().toString();

                // matches("") is true only for an empty string, so a field holding only spaces
                // counts as filled. The national code must be exactly 10 characters and the mobile
                // number 10 to 12; for example "0914123456" (10) passes and a 9-character number
                // fails.
                if (!firstNameEdit.getText().toString().matches("")
                        && !lastNameEdit.getText().toString().matches("")
                        && !mellicodeEdit.getText().toString().matches("")
                        && !mtellEdit.getText().toString().matches("")
                        && !addressEdit.getText().toString().matches("")
                        && melliCode.length() == 10
                        && mobileNumber.length() >= 10 && mobileNumber.length() <= 12) {
                    // The task reads the fields assigned above. The code is saved right after the
                    // task starts and does not wait for the server reply.
                    new SubmitPersonTask().execute();
                    lastServerCode = mellicodeEdit.getText().toString();
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("codeserver", lastServerCode);
                    // apply writes to disk in the background; the break leaves the switch, so the
                    // error messages below are not touched on a valid submit.
                    editor.apply();
                    break;
                }
                // Reached only when validation failed. Each field is rechecked on its own, so
                // every wrong field gets its message in one pass and correct fields are cleared.
                if (firstNameEdit.getText().toString().matches("")) {
                    firstNameLayout.setError("نام فیلد ضروری است");
                } else {
                    firstNameLayout.setError("");
                }
                if (lastNameEdit.getText().toString().matches("")) {
                    lastNameLayout.setError("نام خانوادگی فیلد ضروری است");
                } else {
                    lastNameLayout.setError("");
                }
                if (mellicodeEdit.getText().toString().matches("")) {
                    mellicodeLayout.setError("کد ملی فیلد ضروری است");
                } else if (melliCode.length() != 10) {
                    mellicodeLayout.setError("کد ملی 10 رقمیست");
                } else {
                    mellicodeLayout.setError("");
                }
                if (mtellEdit.getText().toString().matches("")) {
                    mtellLayout.setError("شماره موبایل فیلد ضروری است");
                } else if (mtellEdit.getText().toString().length() >= 13 || mtellEdit.getText().toString().length() <= 9) {
                    mtellLayout.setError("شماره موبایل نباید بیشتر از 12 یا کمتر از 10 باشد");
                } else {
                    mtellLayout.setError("");
                }
                if (addressEdit.getText().toString().matches("")) {
                    addressLayout.setError("آدرس فیلد ضروری است");
                } else {
                    addressLayout.setError("");
                }
                break;

            case R.id.btnSabt2:
                // Falls back to an empty string when no validated submit has been saved yet, and
                // the task is started even then.
                storedServerCode = prefs.getString("codeserver", "");
                new SendServerCodeTask().execute();
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.btn19);

        // Private preferences file shared by the two buttons: written on a validated submit and
        // read by the second button.
        prefs = getSharedPreferences("Mycode", MODE_PRIVATE);
        ArrayList<String> subRegions = new ArrayList<>();
        List<String> regions = new ArrayList<String>();
        regions.add("تبریز");
        regions.add("مراغه");
        // Sub-region lists, one per region; they are wrapped in adapters below and swapped into
        // the second spinner when a region is picked.
        final List<String> tabrizList = new ArrayList<String>();
        final List<String> maraghehList = new ArrayList<String>();
        // maragheh
        maraghehList.add("مراغه");
        maraghehList.add("خداجو");
        // tabriz
        tabrizList.add("منطقه یک تبریز");
        tabrizList.add("منطقه دو تبریز");
        tabrizList.add("منطقه سه تبریز");
        tabrizList.add("منطقه چهار تبریز");
        tabrizList.add("منطقه پنج تبریز");
        tabrizList.add("خسرو شاه");
        tabrizList.add("کجوار");
        tabrizList.add("کرکج");
        tabrizList.add("سردرود");
        tabrizList.add("باسمنج");

        // Get the spinner element
        regionSpinner = (BetterSpinner) findViewById(R.id.spn1);
        subRegionSpinner = (BetterSpinner) findViewById(R.id.spn2);

        // Specify the layout to use for each list item
        ArrayAdapter<String> subRegionAdapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, subRegions);
// Layout to use when the list of choices appear
        subRegionAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
// Set the Adapter to be used
        subRegionSpinner.setAdapter(subRegionAdapter);
        //  Creating Adapter
        // Specify the layout to use for each list item
        ArrayAdapter<String> regionAdapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, regions);
// Layout to use when the list of choices appear
        regionAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
// Set the Adapter to be used
        regionSpinner.setAdapter(regionAdapter);


         final ArrayAdapter<String> tabrizaAdapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, tabrizList);
        regionAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);


        final ArrayAdapter<String> maraghaaAdapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, maraghehList);
        regionAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);


        // Choosing a region sets regionCode and replaces the second spinner's list. subRegionCode
        // is not reset here, so it keeps its last value until a new sub-region is picked.
        regionSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Object obj = adapterView.getItemAtPosition(i);
                String str = obj.toString();
                // The first entry of regions maps to code "1" and the first sub-region adapter;
                // the second maps to "2" and its own adapter.
                if (str == "تبریز") {
                    regionCode = "1";
                    subRegionSpinner.setAdapter(tabrizaAdapter);

                } else if (str == "مراغه") {
                    regionCode = "2";
                    subRegionSpinner.setAdapter(maraghaaAdapter);
                }

            }
        });

        // Set up the Click Listener
        submitButton = (Button) findViewById(R.id.btnSabt1);
        secondSubmitButton = (Button) findViewById(R.id.btnSabt2);
        submitButton.setOnClickListener(this);
        secondSubmitButton.setOnClickListener(this);
        Button backButton = (Button) findViewById(R.id.backbuttonnn);
        backButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        } );


        // Maps each sub-region label to the code sent as oid. The first region's entries give 101,
        // 102, 103, 104, 109, 152, 110, 108, 107 and 106 in list order, and the second region's
        // give 290 and 292; any other label leaves subRegionCode unchanged.
        subRegionSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Object obj = adapterView.getItemAtPosition(i);
                String str = obj.toString();
                if (str == "منطقه یک تبریز") {
                    subRegionCode = "101";
                } else if (str == "منطقه دو تبریز") {
                    subRegionCode = "102";
                } else if (str == "منطقه سه تبریز") {
                    subRegionCode = "103";
                } else if (str == "منطقه چهار تبریز") {
                    subRegionCode = "104";
                } else if (str == "منطقه پنج تبریز") {
                    subRegionCode = "109";
                } else if (str == "خسرو شاه") {
                    subRegionCode = "152";
                } else if (str == "کجوار") {
                    subRegionCode = "110";
                } else if (str == "کرکج") {
                    subRegionCode = "108";
                } else if (str == "سردرود") {
                    subRegionCode = "107";
                } else if (str == "باسمنج") {
                    subRegionCode = "106";
                } else if (str == "مراغه") {
                    subRegionCode = "290";
                } else if (str == "خداجو") {
                    subRegionCode = "292";
                }

            }
        });

        //Edittexts
        firstNameEdit = (EditText) findViewById(R.id.fname);
        lastNameEdit = (EditText) findViewById(R.id.lname);
        mellicodeEdit = (EditText) findViewById(R.id.mellicode);
        addressEdit = (EditText) findViewById(R.id.username);
        mtellEdit = (EditText) findViewById(R.id.mtell);

        //Textlayouts
        firstNameLayout = (TextInputLayout) findViewById(R.id.Tilfname);
        lastNameLayout = (TextInputLayout) findViewById(R.id.Tillname);
        mellicodeLayout = (TextInputLayout) findViewById(R.id.Tilmellicode);
        addressLayout = (TextInputLayout) findViewById(R.id.Tilusername);
        mtellLayout = (TextInputLayout) findViewById(R.id.Tilmtell);

        // Gaining or losing focus both clear the message, so an error stays visible only until the
        // user moves into or out of that field.
        firstNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                firstNameLayout.setError("");
            }
        });
        lastNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                lastNameLayout.setError("");
            }
        });
        mellicodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                mellicodeLayout.setError("");
            }
        });
        addressEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                addressLayout.setError("");
            }
        });
        mtellEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                mtellLayout.setError("");
            }
        });


    }
}

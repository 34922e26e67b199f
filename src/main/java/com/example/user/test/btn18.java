/*
 * Shows a request form of text fields and dropdowns, checks the required text fields when the
 * submit button is pressed, and posts the collected values as JSON to a server endpoint, then
 * shows the reply in a toast. Dropdown listeners store each choice in a String field as it is
 * made. The first two dropdowns store codes from a lookup, and the others store 1-based positions.
 * The submit handler copies the text fields into more String fields. If validation passes, a
 * background task reads all these shared fields into a FormData, calls the blocking
 * sendBranchRequest off the main thread, and shows the returned text on the main thread. Choices
 * are read only at submit time, so any dropdown not chosen by then is sent as null.
 */
package com.example.user.test;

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

/**
 * The activity itself is the submit button's click listener. Other buttons, dropdowns and text
 * fields get anonymous listeners in onCreate.
 */
public class btn18 extends AppCompatActivity implements View.OnClickListener {

    Button submitButton, backButton;
    /**
     * Replaced with a new instance on each background run, so it only holds the most recently sent
     * request.
     */
    FormData branchRequest;
    /**
     * cidEdit and estEdit have no TextInputLayout in the next line and are not required, so they
     * are read and sent but never flagged.
     */
    EditText firstNameEdit, lastNameEdit, fatherNameEdit, postIdEdit, melliCodeEdit, tellEdit, mobileEdit, cidEdit, estEdit, addressEdit;
    TextInputLayout firstNameLayout, lastNameLayout, fatherNameLayout, melliCodeLayout, postIdLayout, tellLayout, mobileLayout, addressLayout;
    /**
     * Each spinner gets its list through an ArrayAdapter in onCreate. Their click listeners write
     * the code fields declared further down.
     */
    BetterSpinner shsSpinner, amalSpinner, codeRahSpinner, parnaSpinner, payannoSpinner, arsehmSpinner, arsehtSpinner, aianmSpinner;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the findViewById calls below, which would otherwise find no views.
        setContentView(R.layout.btn18);

        // amalAnswerList stays empty. The second dropdown starts with nothing in it until a city
        // choice swaps in regionAdapter or cityAdapter.
        List<String> shsAnswerList = new ArrayList<String>();
        List<String> amalAnswerList = new ArrayList<String>();
        List<String> cityAnswerList = new ArrayList<String>();
        List<String> regionAnswerList = new ArrayList<String>();
        List<String> codeRahAnswerList = new ArrayList<String>();
        List<String> parnaAnswerList = new ArrayList<String>();
        List<String> payannoAnswerList = new ArrayList<String>();
        List<String> arsehmAnswerList = new ArrayList<String>();
        List<String> arsehtAnswerList = new ArrayList<String>();
        List<String> aianmAnswerList = new ArrayList<String>();

        // Offered in the second dropdown when the second city entry is chosen. Its two entries map
        // to codes 290 and 292 in the amal listener.
        cityAnswerList.add("مراغه");
        cityAnswerList.add("خداجو");

        // Offered in the second dropdown when the first city entry is chosen. Each of its ten
        // entries has its own code in the amal listener.
        regionAnswerList.add("منطقه یک تبریز");
        regionAnswerList.add("منطقه دو تبریز");
        regionAnswerList.add("منطقه سه تبریز");
        regionAnswerList.add("منطقه چهار تبریز");
        regionAnswerList.add("منطقه پنج تبریز");
        regionAnswerList.add("خسرو شاه");
        regionAnswerList.add("کجوار");
        regionAnswerList.add("کرکج");
        regionAnswerList.add("سردرود");
        regionAnswerList.add("باسمنج");

        shsAnswerList.add("تبریز");
        shsAnswerList.add("مراغه");

        // Only the position of an entry is sent, not its text. The third entry goes out as "3", so
        // inserting or reordering entries changes what the server receives for existing choices.
        codeRahAnswerList.add("خانگی");
        codeRahAnswerList.add("مسکونی روستایی");
        codeRahAnswerList.add("خانگی تجاری روستایی");
        codeRahAnswerList.add("خانگی و تجاری");
        codeRahAnswerList.add("دانشگاه دولتی");
        codeRahAnswerList.add("دانشگاه غیر دولتی");
        codeRahAnswerList.add("شیر برداشت");
        codeRahAnswerList.add("عمومی");
        codeRahAnswerList.add("اداری و دولتی");
        codeRahAnswerList.add("فضای سبز");
        codeRahAnswerList.add("پارکینگ و مصارف عمومی");
        codeRahAnswerList.add("آموزشی غیر دولتی");
        codeRahAnswerList.add("آموزشی دولتی");
        codeRahAnswerList.add("فرهنگی ورزشی دولتی");
        codeRahAnswerList.add("مراکز نظامی");
        codeRahAnswerList.add("فرهنگی ورزشی غیر دولتی");
        codeRahAnswerList.add("مراکز مذهبی");
        codeRahAnswerList.add("آموزش فنی و حرفه ای");
        codeRahAnswerList.add("اماکن اقامت موقت");
        codeRahAnswerList.add("تجاری روستایی");
        codeRahAnswerList.add("تجاری");
        codeRahAnswerList.add("صنعتی");
        codeRahAnswerList.add("نانوائی سنتی");
        codeRahAnswerList.add("نانوایی مدرن");
        codeRahAnswerList.add("گرمابه");
        codeRahAnswerList.add("کلزار شهدا");
        codeRahAnswerList.add("مراکز شبانه روزی معلولین");
        codeRahAnswerList.add("بهزیستی کمیته امداد");
        codeRahAnswerList.add("مراکز نگهداری ایتام");
        codeRahAnswerList.add("آب موقت");
        codeRahAnswerList.add("آب آزاد خانگی");
        codeRahAnswerList.add("آب آزاد عمومی");
        codeRahAnswerList.add("آب آزاد تجاری");


        // Also sent by 1-based position, so the order of these 15 entries is part of the data
        // sent.
        parnaAnswerList.add("آزادگان");
        parnaAnswerList.add("تفکیک واحد طبقاتی");
        parnaAnswerList.add("جانبازان بالای بیست و پنج درصد");
        parnaAnswerList.add("حسینیه ها و مراکز اقلیت های دینی");
        parnaAnswerList.add("حوزه علمیه");
        parnaAnswerList.add("خانواده شهدا-همسر");
        parnaAnswerList.add("خانواده شهدا-والدین");
        parnaAnswerList.add("فرزندان شهدا");
        parnaAnswerList.add("گلزار شهدا");
        parnaAnswerList.add("مدارس دولتی");
        parnaAnswerList.add("مددجویان سازمان بهزیستی");
        parnaAnswerList.add("مددجویان کمیته امداد");
        parnaAnswerList.add("مراکز پرورشی");
        parnaAnswerList.add("مساجد");
        parnaAnswerList.add("معاف از پرداخت مشارکت");

        // Sent by 1-based position like the lists above. The last of these entries is sent as the
        // total count of entries.
        payannoAnswerList.add("شرکت آب و فاضلاب شهری ");
        payannoAnswerList.add("نیروی زمینی");
        payannoAnswerList.add("نیروی انتظامی");
        payannoAnswerList.add("نیروی زمینی سپاه");
        payannoAnswerList.add("نیروی هوایی");
        payannoAnswerList.add("رادار");
        payannoAnswerList.add("نیروی مقاومت سپاه");
        payannoAnswerList.add("مسکونی سپاه");
        payannoAnswerList.add("تجاری سپاه");
        payannoAnswerList.add("خودکفایی سپاه");
        payannoAnswerList.add("نیروی دریایی سپاه");
        payannoAnswerList.add("نیروی هوایی سپاه");
        payannoAnswerList.add("نیروی قدس");
        payannoAnswerList.add("مراکز ستاد مشترک");
        payannoAnswerList.add("متفرقه سپاه");
        payannoAnswerList.add("سپاه غدیر");
        payannoAnswerList.add("استخر");
        payannoAnswerList.add("شهرداری");
        payannoAnswerList.add("جانبازان");
        payannoAnswerList.add("رده های مقاومت بسیج");
        payannoAnswerList.add("مددجویان کمیته امداد");
        payannoAnswerList.add("مددجویان بهزیستی");
        payannoAnswerList.add("خانواده شهدا");
        payannoAnswerList.add("مساجد");
        payannoAnswerList.add("اماکن نگهداری معلولین");
        payannoAnswerList.add("اماکن متبرکه");
        payannoAnswerList.add("مدارس");
        payannoAnswerList.add("درمانگاه");
        payannoAnswerList.add("جانبازان قطع نخاعی");
        payannoAnswerList.add("بهزیستی استان");
        payannoAnswerList.add("فضای سبز شهرداری");
        payannoAnswerList.add("ادارات آموزش و پرورش");
        payannoAnswerList.add("اورژانس");
        payannoAnswerList.add("ادارات شرکت برق");
        payannoAnswerList.add("ادارات شرکت مخابرات");
        payannoAnswerList.add("ادارات شرکت گاز");
        payannoAnswerList.add("مراکز بهداشتی درمانی");
        payannoAnswerList.add("دادکاه ها");
        payannoAnswerList.add("بانک ها");
        payannoAnswerList.add("بانک صادرات");
        payannoAnswerList.add("اداره پست");
        payannoAnswerList.add("تجاری-کارواش");
        payannoAnswerList.add("دادگستری");
        payannoAnswerList.add("استانداری");
        payannoAnswerList.add("فرمانداری ها");
        payannoAnswerList.add("بخشداری");
        payannoAnswerList.add("موسسات قرآنی");
        payannoAnswerList.add("دارالقرآن");
        payannoAnswerList.add("امام زاده");
        payannoAnswerList.add("حسینیه");
        payannoAnswerList.add("اماکن مذهبی اقلیت ها");
        payannoAnswerList.add("حوزه های علمیه");
        payannoAnswerList.add("مرزبانی");
        payannoAnswerList.add("فنی و حرفه ای");


        // Three entries, sent as "1", "2" or "3".
        arsehmAnswerList.add("آب");
        arsehmAnswerList.add("فاضلاب");
        arsehmAnswerList.add("آب و فاضلاب");

        // Thirteen size entries. The server receives "1" to "13" according to their order here,
        // not the text shown.
        arsehtAnswerList.add("1/2 اینچ");
        arsehtAnswerList.add("3/4 اینچ");
        arsehtAnswerList.add("1 اینچ");
        arsehtAnswerList.add("1/4 و 1 اینچ");
        arsehtAnswerList.add("1/2و1 اینچ");
        arsehtAnswerList.add("2 اینچ");
        arsehtAnswerList.add("سه اینچ");
        arsehtAnswerList.add("چهار اینچ");
        arsehtAnswerList.add("شش اینچ");
        arsehtAnswerList.add("هشت اینچ");
        arsehtAnswerList.add("ده اینچ");
        arsehtAnswerList.add("دوازده اینچ");
        arsehtAnswerList.add("شانزده اینچ");

        // Six size entries, sent as "1" to "6" by position.
        aianmAnswerList.add("100 میلیمتر");
        aianmAnswerList.add("125 میلیمتر");
        aianmAnswerList.add("160 میلیمتر");
        aianmAnswerList.add("200 میلیمتر");
        aianmAnswerList.add("250 میلیمتر");
        aianmAnswerList.add("300 میلیمتر");

        // Because the activity is the listener, a press on this button arrives in onClick below.
        submitButton = (Button) findViewById(R.id.btnSabt2);
        submitButton.setOnClickListener(this);

        backButton = (Button) findViewById(R.id.backbutton);
        shsSpinner = (BetterSpinner) findViewById(R.id.shs1);
        amalSpinner = (BetterSpinner) findViewById(R.id.amal1);
        codeRahSpinner = (BetterSpinner) findViewById(R.id.coderah1);
        parnaSpinner = (BetterSpinner) findViewById(R.id.parna1);
        payannoSpinner = (BetterSpinner) findViewById(R.id.payanno1);
        arsehmSpinner = (BetterSpinner) findViewById(R.id.arsehm1);
        arsehtSpinner = (BetterSpinner) findViewById(R.id.arseht1);
        aianmSpinner = (BetterSpinner) findViewById(R.id.aianm1);
        // Each adapter wraps one of the lists above. Changes made to a list after this point would
        // have to be followed by notifyDataSetChanged to show up.
        ArrayAdapter<String> shsAdapter = new ArrayAdapter<String>(btn18.this, R.layout.support_simple_spinner_dropdown_item, shsAnswerList);
        shsAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        shsSpinner.setAdapter(shsAdapter);

        ArrayAdapter<String> codeRahAdapter = new ArrayAdapter<String>(btn18.this, R.layout.support_simple_spinner_dropdown_item, codeRahAnswerList);
        codeRahAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        codeRahSpinner.setAdapter(codeRahAdapter);

        ArrayAdapter<String> parnaAdapter = new ArrayAdapter<String>(btn18.this, R.layout.support_simple_spinner_dropdown_item, parnaAnswerList);
        parnaAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        parnaSpinner.setAdapter(parnaAdapter);

        ArrayAdapter<String> payannoAdapter = new ArrayAdapter<String>(btn18.this, R.layout.support_simple_spinner_dropdown_item, payannoAnswerList);
        payannoAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        payannoSpinner.setAdapter(payannoAdapter);

        ArrayAdapter<String> arsehmAdapter = new ArrayAdapter<String>(btn18.this, R.layout.support_simple_spinner_dropdown_item, arsehmAnswerList);
        arsehmAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        arsehmSpinner.setAdapter(arsehmAdapter);

        ArrayAdapter<String> arsehtAdapter = new ArrayAdapter<String>(btn18.this, R.layout.support_simple_spinner_dropdown_item, arsehtAnswerList);
        arsehtAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        arsehtSpinner.setAdapter(arsehtAdapter);

        ArrayAdapter<String> aianmAdapter = new ArrayAdapter<String>(btn18.this, R.layout.support_simple_spinner_dropdown_item, aianmAnswerList);
        aianmAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        aianmSpinner.setAdapter(aianmAdapter);

        // Starts the second dropdown on the empty list. The shs listener later replaces this
        // adapter.
        ArrayAdapter<String> amalAdapter = new ArrayAdapter<String>(btn18.this, R.layout.support_simple_spinner_dropdown_item, amalAnswerList);
        shsAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        amalSpinner.setAdapter(amalAdapter);

        // Declared final so the anonymous shs listener can capture them. They are built once and
        // swapped into amalSpinner on each city choice, not rebuilt.
        final ArrayAdapter<String> regionAdapter = new ArrayAdapter<String>(btn18.this, R.layout.support_simple_spinner_dropdown_item, regionAnswerList);
        shsAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        final ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(btn18.this, R.layout.support_simple_spinner_dropdown_item, cityAnswerList);
        shsAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);

        // The chosen city decides which areas the second spinner offers
        shsSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String choice = adapterView.getItemAtPosition(i).toString();
                // Clears any area code from an earlier city choice. If the user changes city and
                // submits without picking a new area, amal goes out as null instead of an area
                // from the other city.
                amalCode = null;
                if (choice == "تبریز") {
                    // The shs code sent to the server is "1" for the first city entry and "2" for
                    // the second. The matching area list is attached to the second dropdown.
                    shsCode = "1";
                    amalSpinner.setAdapter(regionAdapter);
                } else if (choice == "مراغه") {
                    shsCode = "2";
                    amalSpinner.setAdapter(cityAdapter);
                }
            }
        });
        // Maps the chosen area to the code the server expects
        amalSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String choice = adapterView.getItemAtPosition(i).toString();
                if (choice == "منطقه یک تبریز") {
                    // The codes are a fixed table, not positions. For example, the fifth region
                    // entry maps to "109", not "105". A new list entry therefore needs its own
                    // branch here, or it leaves amalCode unchanged.
                    amalCode = "101";
                } else if (choice == "منطقه دو تبریز") {
                    amalCode = "102";
                } else if (choice == "منطقه سه تبریز") {
                    amalCode = "103";
                } else if (choice == "منطقه چهار تبریز") {
                    amalCode = "104";
                } else if (choice == "منطقه پنج تبریز") {
                    amalCode = "109";
                } else if (choice == "خسرو شاه") {
                    amalCode = "152";
                } else if (choice == "کجوار") {
                    amalCode = "110";
                } else if (choice == "کرکج") {
                    amalCode = "108";
                } else if (choice == "سردرود") {
                    amalCode = "107";
                } else if (choice == "باسمنج") {
                    amalCode = "106";
                } else if (choice == "مراغه") {
                    // The two entries of the second city's list share this listener with the
                    // region entries, because both lists are shown in the same dropdown.
                    amalCode = "290";
                } else if (choice == "خداجو") {
                    amalCode = "292";
                }

            }
        });

        // The remaining spinners send their 1-based position
        codeRahSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the 0-based adapter position, so the first entry is stored as "1". The
                // field stays null if no entry is ever clicked. The five listeners below follow
                // the same rule.
                codeRahIndex = String.valueOf(i + 1);
            }
        });
        parnaSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                parnaIndex = String.valueOf(i + 1);
            }
        });
        payannoSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                payannoIndex = String.valueOf(i + 1);
            }
        });

        arsehmSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                arsehmIndex = String.valueOf(i + 1);
            }
        });

        arsehtSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                arsehtIndex = String.valueOf(i + 1);
            }
        });

        aianmSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                aianmIndex = String.valueOf(i + 1);
            }
        });

        // These ids match the layout set in setContentView. A missing id would leave a field null
        // and fail at the first getText in onClick.
        firstNameEdit = (EditText) findViewById(R.id.fname1);
        lastNameEdit = (EditText) findViewById(R.id.lname1);
        fatherNameEdit = (EditText) findViewById(R.id.fathername1);
        postIdEdit = (EditText) findViewById(R.id.postid1);
        melliCodeEdit = (EditText) findViewById(R.id.mellicode1);
        tellEdit = (EditText) findViewById(R.id.tell1);
        mobileEdit = (EditText) findViewById(R.id.mtell1);
        cidEdit = (EditText) findViewById(R.id.cid1);
        estEdit = (EditText) findViewById(R.id.est1);
        addressEdit = (EditText) findViewById(R.id.address1);

        // Each layout wraps one required text field. The error text set on it in onClick and in
        // the focus listeners is what the user sees.
        firstNameLayout = (TextInputLayout) findViewById(R.id.til1);
        lastNameLayout = (TextInputLayout) findViewById(R.id.til2);
        fatherNameLayout = (TextInputLayout) findViewById(R.id.til3);
        melliCodeLayout = (TextInputLayout) findViewById(R.id.til4);
        postIdLayout = (TextInputLayout) findViewById(R.id.til5);
        tellLayout = (TextInputLayout) findViewById(R.id.til6);
        mobileLayout = (TextInputLayout) findViewById(R.id.til7);
        addressLayout = (TextInputLayout) findViewById(R.id.til8);

        // Closes the form without sending anything. Values typed so far are not kept by this code.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // hasFocus is ignored, so the error text is replaced with an empty string both when the
        // field gains focus and when it loses it. The other focus listeners below do the same for
        // their fields.
        firstNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                firstNameLayout.setError("");
            }
        });
        lastNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                lastNameLayout.setError("");

            }
        });

        fatherNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                fatherNameLayout.setError("");
            }
        });
        melliCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                melliCodeLayout.setError("");
            }
        });
        postIdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                postIdLayout.setError("");
            }
        });
        mobileEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mobileLayout.setError("");
            }
        });
        tellEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                tellLayout.setError("");
            }
        });

        addressEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                addressLayout.setError("");
            }
        });
    }


    /**
     * A blocking network call, so it must run on a worker thread, as BranchSubmitTask does.
     * Android rejects network calls on the main thread. It never throws: it returns either the
     * full response body or a fixed Persian failure message. It does not check the HTTP status, so
     * an error body from the server is returned like a success body.
     */
    public static String sendBranchRequest(FormData branchRequest) {
        String result = "";
        try {
            HttpClient httpClient = new DefaultHttpClient();
            // The endpoint path is appended to ApiAddress.base. The full URL therefore depends on
            // that base value having no trailing slash and no path clash.
            HttpPost httpPost = new HttpPost(ApiAddress.base + "/22khedmat/public/api/CreateNewBranch");
            JSONObject jsonObject = new JSONObject();
            // On a fresh JSONObject, accumulate behaves like put for each new key. The 18 key
            // names here are what the server reads, so they must match its field names exactly.
            jsonObject.accumulate("fname", branchRequest.getFname());
            jsonObject.accumulate("lname", branchRequest.getLname());
            jsonObject.accumulate("fathername", branchRequest.getFatherName());
            jsonObject.accumulate("postid", branchRequest.getPostId());
            jsonObject.accumulate("mellicode", branchRequest.getMelliCode());
            jsonObject.accumulate("cid", branchRequest.getCid());
            jsonObject.accumulate("stell", branchRequest.getStell());
            jsonObject.accumulate("mtell", branchRequest.getMtell());
            jsonObject.accumulate("address", branchRequest.getAddress());
            jsonObject.accumulate("shs", branchRequest.getShs());
            jsonObject.accumulate("amal", branchRequest.getAmal());
            jsonObject.accumulate("est", branchRequest.getEst());
            jsonObject.accumulate("coderah", branchRequest.getCodeRah());
            jsonObject.accumulate("parna", branchRequest.getParna());
            jsonObject.accumulate("payanno", branchRequest.getPayanno());
            jsonObject.accumulate("arsehm", branchRequest.getArsehm());
            jsonObject.accumulate("arseht", branchRequest.getArseht());
            jsonObject.accumulate("aianm", branchRequest.getAianm());
            String json = jsonObject.toString();
            // The JSON string is encoded as UTF-8, so Persian names and addresses reach the server
            // as UTF-8 bytes, matching the JSON content type set below.
            StringEntity se = new StringEntity(json, "UTF-8");
            httpPost.setEntity(se);
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");
            // Blocks until the server answers or the client gives up. Any failure is caught below
            // and becomes the fixed message.
            HttpResponse httpResponse = httpClient.execute(httpPost);
            InputStream inputStream = httpResponse.getEntity().getContent();
            // A null stream also yields the fixed message, so the caller sees the same text as for
            // a network exception.
            if (inputStream != null)
                result = readStream(inputStream);
            else {
                result = "اتصال با سرور بامشکل مواجه شد";
            }
        } catch (Exception e) {
            Log.d("InputStream", e.toString());
            result = "اتصال با سرور بامشکل مواجه شد";
        }
        return result;
    }

    /**
     * Joins lines without their line breaks. For example, a body of "ok" followed by a newline and
     * "done" becomes "okdone". It reads with the platform default charset, which is UTF-8 on
     * Android. It closes the stream only after reading completes.
     */
    static String readStream(InputStream is) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(is));
        String result = "", line = "";
        while ((line = in.readLine()) != null) {
            result += line;
        }
        is.close();
        return result;
    }
    /**
     * Written by the dropdown listeners on the main thread and read by the background task. Each
     * stays null until its dropdown is clicked, and nothing checks them before sending.
     */
    String shsCode,amalCode,codeRahIndex,parnaIndex,payannoIndex,arsehmIndex,arsehtIndex,aianmIndex;
    /**
     * Set from the text fields at the start of onClick. The background task reads these copies,
     * not the views.
     */
    String firstName,lastName,fatherName,melliCode,postId,mobile,tell,address,cid,est;

    @Override
    public void onClick(View v) {
        // The copy is taken before validation, so the values sent are exactly the ones that were
        // validated on this press.
        firstName = firstNameEdit.getText().toString();
        lastName = lastNameEdit.getText().toString();
        fatherName = fatherNameEdit.getText().toString();
        postId = postIdEdit.getText().toString();
        melliCode= melliCodeEdit.getText().toString();
        tell= tellEdit.getText().toString();
        mobile = mobileEdit.getText().toString();
        cid = cidEdit.getText().toString();
        est = estEdit.getText().toString();
        address = addressEdit.getText().toString();

        // matches("") is true only for an empty string, so a field holding just spaces passes. The
        // national code must be exactly 10 characters long, but its characters are not checked.
        // cid, est and every dropdown are optional here.
        if (!firstNameEdit.getText().toString().matches("")&&
                !lastNameEdit.getText().toString().matches("")&&
                !fatherNameEdit.getText().toString().matches("")&&
                !melliCodeEdit.getText().toString().matches("")&&
                melliCode.length() == 10 &&
                !postIdEdit.getText().toString().matches("")&&
                !tellEdit.getText().toString().matches("")&&
                !mobileEdit.getText().toString().matches("")&&
                !addressEdit.getText().toString().matches("")) {
            // A new task is created on each valid press, since an AsyncTask instance can run only
            // once. Pressing repeatedly sends the request repeatedly.
            new BranchSubmitTask().execute();
        } else {

            // Every field is checked separately, not stopping at the first failure, so all errors
            // appear together. Fields that are now valid get their error text cleared.
            if (firstNameEdit.getText().toString().matches(""))
                firstNameLayout.setError("نام فیلد ضروری است");
            else
                firstNameLayout.setError("");
            if (lastNameEdit.getText().toString().matches(""))
                lastNameLayout.setError("نام خانوادگی فیلد ضروری است");
            else
                lastNameLayout.setError("");
            if (fatherNameEdit.getText().toString().matches(""))
                fatherNameLayout.setError("نام پدر فیلد ضروری است");
            else
                fatherNameLayout.setError("");
            // An empty field shows the required-field message first. Only non-empty input reaches
            // the length check, so 9 characters shows the 10-digit message and 10 characters
            // clears the error.
            if (melliCodeEdit.getText().toString().matches(""))
                melliCodeLayout.setError("کد ملی فیلد ضروری است");
            else
                if (melliCode.length()!=10)
                    melliCodeLayout.setError("کد ملی 10 رقمیست");
                else
                    melliCodeLayout.setError("");
            if (postIdEdit.getText().toString().matches(""))
                postIdLayout.setError("کدپستی فیلد ضروری است");
            else
                postIdLayout.setError("");
            if (tellEdit.getText().toString().matches(""))
                tellLayout.setError("شماره تلفن فیلد ضروری است");
            else
                tellLayout.setError("");
            if (mobileEdit.getText().toString().matches(""))
                mobileLayout.setError("شماره موبایل فیلد ضروری است");
            else
                mobileLayout.setError("");
            if (addressEdit.getText().toString().matches(""))
                addressLayout.setError("آدرس فیلد ضروری است");
            else
                addressLayout.setError("");
        }
    }

    /**
     * A non-static inner class, so it reads the activity's snapshot and code fields directly. The
     * String params passed to execute are unused, and the String result is the text shown in the
     * toast.
     */
    private class BranchSubmitTask extends AsyncTask<String, Void, String> {
        /**
         * Runs on the worker thread, called from doInBackground. It copies every shared field into
         * a new FormData and hands it to the static sender. The setter order has no effect,
         * because the JSON keys are set by sendBranchRequest.
         */
        protected String sendInBackground(String... params) {
            branchRequest = new FormData();
            branchRequest.setFname(firstName);
            branchRequest.setLname(lastName);
            branchRequest.setFatherName(fatherName);
            branchRequest.setMelliCode(melliCode);
            branchRequest.setStell(tell);
            branchRequest.setMtell(mobile);
            branchRequest.setAmal(amalCode);
            branchRequest.setCid(cid);
            branchRequest.setEst(est);
            branchRequest.setCodeRah(codeRahIndex);
            branchRequest.setPostId(postId);
            branchRequest.setAddress(address);
            branchRequest.setShs(shsCode);
            branchRequest.setParna(parnaIndex);
            branchRequest.setPayanno(payannoIndex);
            branchRequest.setAianm(aianmIndex);
            branchRequest.setArsehm(arsehmIndex);
            branchRequest.setArseht(arsehtIndex);

            return sendBranchRequest(branchRequest);

        }

        /**
         * getBaseContext gives the toast the activity's context. Called from onPostExecute, so it
         * runs on the main thread, as Toast requires.
         */
        protected void showMessage(String message) {
            Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
        }

        /**
         * AsyncTask calls this on a worker thread. It only forwards to sendInBackground so the
         * network call stays off the main thread.
         */
        @Override
        protected String doInBackground(String... params) {
            return sendInBackground(params);
        }

        /**
         * Runs on the main thread with whatever sendBranchRequest returned: either the raw server
         * body or the fixed failure message, shown as a long toast.
         */
        @Override
        protected void onPostExecute(String result) {
            showMessage(result);
        }

    }
}

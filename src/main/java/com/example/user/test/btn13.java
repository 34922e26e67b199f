/*
 * Screen that sends a shop value and a username as JSON to the server's Jamavary endpoint, and can
 * also post just a method name to the PayamSherkat endpoint to get a message. Submit first checks
 * that both fields are non-empty, then SubmitTask posts them off the main thread, while FetchTask
 * posts only the fixed method name. Both URLs embed a token that onCreate reads from the
 * "my_shared" preferences into a static field, so the static post helpers can use it. On an "ok"
 * submit reply the tracking code is saved to the "pref" preferences, and onCreate shows it in
 * trackingText the next time the screen is built.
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

public class btn13 extends AppCompatActivity
{
TextInputLayout shopInputLayout,usernameInputLayout;
Button submitButton,fetchButton;
EditText shopInput,usernameInput;
TextView resultText,trackingText;
/**
 * Static so the static helpers postMethod and postJamavaryRequest can build their URLs. It holds
 * whatever onCreate last read, or an empty string when no token is stored.
 */
private static String token;
CredentialInfo jamavaryRequest;
MethodRequest methodRequest;
/**
 * Loaded from prefs in onCreate and replaced by SubmitTask when the reply is ok.
 */
String trackingCode="";
/**
 * Copied from the inputs on each submit click, before validation, and read later by
 * SubmitTask.sendRequest on the background thread.
 */
private String shp,username;

SharedPreferences prefs;
SharedPreferences.Editor prefsEditor;

@Override
public void onCreate(Bundle bundle) {
super.onCreate(bundle);
setContentView(R.layout.btn13);

/////////////////////////////////////////////////////////////////
Button backButton=(Button)findViewById(R.id.bk13);
backButton.setOnClickListener(new View.OnClickListener(){
@Override
public void onClick(View v){
finish();}
});
///////////////////////////////////////////////////////////////////////

//for code tracking
prefs=getSharedPreferences("pref",MODE_PRIVATE);
prefsEditor= prefs.edit();
// Defaults to empty, so the label shows only its prefix until a submit has succeeded once.
trackingCode=prefs.getString("tracking_code_edgham","");
trackingText=(TextView)findViewById(R.id.trackingTxt);
trackingText.setText("آخرین کد پیگیری دریافت شده:" + trackingCode);

//get token
shopInputLayout=(TextInputLayout)findViewById(R.id.input131);
usernameInputLayout=(TextInputLayout)findViewById(R.id.input132);

SharedPreferences sp=getSharedPreferences("my_shared",MODE_PRIVATE);
token=sp.getString("token_bala", "");

shopInput=(EditText)findViewById(R.id.edtValue8);
usernameInput=(EditText)findViewById(R.id.edtText4);
submitButton=(Button)findViewById(R.id.btnSabt1);
fetchButton=(Button)findViewById(R.id.btnSabt2);
resultText=(TextView)findViewById(R.id.editText8);


submitButton.setOnClickListener(new View.OnClickListener()
{
@Override
public void onClick(View v)
{
shp=shopInput.getText().toString();
username=usernameInput.getText().toString();
// matches("") is true only for an empty string, so a field that holds only spaces passes this
// check.
if(shopInput.getText().toString().matches("") || usernameInput.getText().toString().matches(""))
{
// Each field's error is set or cleared on its own, so filling in one field removes its message
// even while the other stays empty.
if(shopInput.getText().toString().matches(""))
{
shopInputLayout.setError("علت جمع آوری فیلد ضروری است");
}
else
{
shopInputLayout.setError("");
}
if(usernameInput.getText().toString().matches(""))
{
usernameInputLayout.setError("ثبت کننده فیلد ضوری است");
}
else
{
usernameInputLayout.setError("");
}
}
else
{
// The task reads shp and username from the fields set just above; the empty array only satisfies
// the varargs signature.
new SubmitTask().execute(new String[0]);
}

}
});

fetchButton.setOnClickListener(new View.OnClickListener()
{
@Override
public void onClick(View v)
{
// Runs without validation because the fetch request carries only the fixed method name.
new FetchTask().execute(new String[0]);

}
});

}
@Override
protected void onRestart()
{
super.onRestart();
// Registers the same submit and fetch handlers as onCreate; each setOnClickListener call replaces
// the previous listener, so a click still starts one task.
submitButton.setOnClickListener(new View.OnClickListener()
{
@Override
public void onClick(View v)
{
shp=shopInput.getText().toString();
username=usernameInput.getText().toString();
if(shopInput.getText().toString().matches("") || usernameInput.getText().toString().matches(""))
{
if(shopInput.getText().toString().matches(""))
{
shopInputLayout.setError("علت جمع آوری فیلد ضروری است");
}
else
{
shopInputLayout.setError("");
}
if(usernameInput.getText().toString().matches(""))
{
usernameInputLayout.setError("ثبت کننده فیلد ضوری است");
}
else
{
usernameInputLayout.setError("");
}
}
else
{
new SubmitTask().execute(new String[0]);
}

}
});

fetchButton.setOnClickListener(new View.OnClickListener()
{
@Override
public void onClick(View v)
{
new FetchTask().execute(new String[0]);

}
});
}
@Override
protected void onResume()
{
super.onResume();
// Same handlers again, set on every resume; they replace the ones set earlier.
submitButton.setOnClickListener(new View.OnClickListener()
{
@Override
public void onClick(View v)
{
shp=shopInput.getText().toString();
username=usernameInput.getText().toString();
if(shopInput.getText().toString().matches("") || usernameInput.getText().toString().matches(""))
{
if(shopInput.getText().toString().matches(""))
{
shopInputLayout.setError("علت جمع آوری فیلد ضروری است");
}
else
{
shopInputLayout.setError("");
}
if(usernameInput.getText().toString().matches(""))
{
usernameInputLayout.setError("ثبت کننده فیلد ضوری است");
}
else
{
usernameInputLayout.setError("");
}
}
else
{
new SubmitTask().execute(new String[0]);
}

}
});

fetchButton.setOnClickListener(new View.OnClickListener()
{
@Override
public void onClick(View v)
{
new FetchTask().execute(new String[0]);

}
});
}
/**
 * Posts {"method": name} to the PayamSherkat endpoint and returns the response body as one string.
 * Any exception, including a network failure, is logged and yields an empty string, which makes
 * the JSON parse in handleResponse fail and show the connection toast.
 */
public static String postMethod(MethodRequest request)
{
String result="";
String URL=ApiAddress.base + "/service/public/api/"+
token+"/json/PayamSherkat";
try
{
HttpClient httpClient = new DefaultHttpClient();
HttpPost httpPost = new HttpPost(URL);
JSONObject jObj = new JSONObject();
// accumulate on a fresh object just sets the key, e.g. method "Jamavary" gives the body
// {"method":"Jamavary"}.
jObj.accumulate("method", request.getMethod());
String strPostData = jObj.toString();
StringEntity se = new StringEntity(strPostData, HTTP.UTF_8);
httpPost.setEntity(se);
httpPost.setHeader("Accept", "application/json");
httpPost.setHeader("Content-type", "application/json");
HttpResponse httpResponse = httpClient.execute(httpPost);
InputStream inputStream = httpResponse.getEntity().getContent();
// When the entity has no content stream, the literal "Did not work!" is returned; it is not JSON,
// so callers end in their catch branch.
if (inputStream != null)
result=readStream(inputStream);
else
result="Did not work!";
}
catch (Exception e)
{
Log.d("InputStream", e.toString());
}
return result;
}

/**
 * Same request shape as postMethod but sent to the Jamavary endpoint with shp and username as body
 * fields; failures likewise return an empty string.
 */
public static String postJamavaryRequest(CredentialInfo request)
{
String result="";
String URL=ApiAddress.base + "/service/public/api/"+
token+"/json/Jamavary";

try
{
HttpClient httpClient = new DefaultHttpClient();
HttpPost httpPost = new HttpPost(URL);
JSONObject jObj = new JSONObject();
jObj.accumulate("shp",request.getShp());
jObj.accumulate("username",request.getUsername());

String strPostData = jObj.toString();
StringEntity se = new StringEntity(strPostData, HTTP.UTF_8);
httpPost.setEntity(se);
httpPost.setHeader("Accept", "application/json");
httpPost.setHeader("Content-type", "application/json");
HttpResponse httpResponse = httpClient.execute(httpPost);
InputStream inputStream = httpResponse.getEntity().getContent();
if (inputStream != null)
result=readStream(inputStream);
else
result="Did not work!";
}
catch (Exception e)
{
Log.d("InputStream", e.toString());
}
return result;

}

/**
 * Concatenates lines without separators, so line breaks in the body are dropped; e.g.
 * "{\n\"status\":\"ok\"}" becomes one line, which JSON parsing still accepts. The stream is closed
 * only when reading finishes without an exception.
 */
private static String readStream(InputStream in)
throws IOException
{


BufferedReader bufReader=new BufferedReader(new InputStreamReader(in));
String line="";
String result="";

while((line = bufReader.readLine()) != null)
{
result+=line;
}
in.close();
return result;
}

/**
 * Runs postMethod off the UI thread and shows the result in a dialog; no progress dialog is shown
 * while it waits.
 */
public class FetchTask extends AsyncTask
{


@Override
protected Object doInBackground(Object[] params)
{
return sendRequest((String[])params);
}

protected String sendRequest(String...params)
{

methodRequest=new MethodRequest();
methodRequest.setMethod("Jamavary");
return postMethod(methodRequest);
}

@Override
protected void onPostExecute(Object o)
{

handleResponse((String)o);
}

protected void handleResponse(String response)
{

try
{
JSONObject jsonObject=new JSONObject(response);
String status=jsonObject.getString("status");
String message=jsonObject.getString("message");
// status must match "ok" or "nok" exactly; any other value shows nothing. A missing status or
// message key throws and falls into the toast branch.
if(status.matches("ok"))
{
AlertDialog.Builder builder=new AlertDialog.Builder(btn13.this);
builder.setTitle("پیام");
builder.setMessage(message);
builder.setPositiveButton("تایید", new DialogInterface.OnClickListener()
{
@Override
public void onClick(DialogInterface dialog, int which)
{
finish();
}
});
builder.show();

}
else
{   if(status.matches("nok"))
{
AlertDialog.Builder builder=new AlertDialog.Builder(btn13.this);
builder.setTitle("پیام");
// For nok the server's message is not shown; fixed text is used instead.
builder.setMessage("پیامی دریافت نشده است");
builder.setPositiveButton("تایید", new DialogInterface.OnClickListener()
{
@Override
public void onClick(DialogInterface dialog, int which)
{
finish();
}
});
builder.show();
}
}
}
catch (Exception e)
{
e.printStackTrace();
// Shown for any reply that cannot be parsed, including the empty string returned when the post
// failed.
Toast.makeText(getBaseContext(), "اتصال با سرور بامشکل مواجه شد", Toast.LENGTH_LONG).show();
}
}

}

/**
 * Posts the collected fields under a blocking progress dialog created with the task, then stores
 * and shows the returned tracking code.
 */
public class SubmitTask extends AsyncTask
{
ProgressDialog dialog = new ProgressDialog(btn13.this);

@Override
protected Object doInBackground(Object[] params)
{
return sendRequest((String[])params);
}

protected String sendRequest(String... params)
{
// Reads shp and username on the worker thread; the click handler set them on the UI thread before
// calling execute.
jamavaryRequest=new CredentialInfo();
jamavaryRequest.setUsername(username);
jamavaryRequest.setShp(shp);
return postJamavaryRequest(jamavaryRequest);
}

@Override
protected void onPostExecute(Object o)
{
handleResponse((String)o);
}

protected void handleResponse(String response)
{
// Dismissed before parsing, so the dialog closes on every outcome, including a parse error.
dialog.dismiss();
try
{
JSONObject jsonObject=new JSONObject(response);
String status=jsonObject.getString("status");
final String message=jsonObject.getString("message");
if(status.matches("ok"))
{
// The reply key is tracking_cod; the prefs key tracking_code_edgham is the one onCreate reads
// back. commit writes synchronously on the UI thread.
trackingCode=jsonObject.getString("tracking_cod");
prefsEditor.putString("tracking_code_edgham",trackingCode);
prefsEditor.commit();

AlertDialog.Builder builder=new AlertDialog.Builder(btn13.this);

builder.setTitle("پیام");
builder.setMessage(message + "        کد پیگیری:" + trackingCode);

builder.setIcon(R.drawable.check);
builder.setPositiveButton("تایید", new DialogInterface.OnClickListener()
{
@Override
public void onClick(DialogInterface dialog, int which)
{
finish();
}
});

builder.show();

}
else
if(status.matches("nok"))
{

AlertDialog.Builder builder=new AlertDialog.Builder(btn13.this);
builder.setTitle("پیام");
builder.setMessage(message);

builder.setIcon(R.drawable.cross);
builder.setPositiveButton("تایید", new DialogInterface.OnClickListener()
{
@Override
public void onClick(DialogInterface dialog, int which)
{
finish();
}
});
builder.show();

}

}
catch (Exception e)
{
e.printStackTrace();
Toast.makeText(getBaseContext(), "اتصال با سرور بامشکل مواجه شد", Toast.LENGTH_LONG).show();
}
}

@Override
protected void onPreExecute()
{
super.onPreExecute();
dialog.setMessage("لطفا کمی صبر کنید");
// Not cancelable, so the user cannot dismiss it before handleResponse does.
dialog.setCancelable(false);
dialog.show();
}
}


}

/*
 * Screen whose submit button runs LoadMessageTask, which gets its reply from StringCipher.decrypt
 * applied to a fixed string rather than from a request. The result is parsed as a JSON array, and
 * when the first object's status is "ok", its message is shown in resultText.
 */
package com.example.user.test;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class btn14 extends AppCompatActivity
{
Button refreshButton,submitButton;
TextView resultText;
EditText shopInput,usernameInput;
String shopCode;
String username;
private static String cache;
String tempValue="";
@Override
public void onCreate(Bundle bundle)
{
super.onCreate(bundle);
setContentView(R.layout.btn14);

/////////////////////////////////////////////////////////////////
Button bk3=(Button)findViewById(R.id.bk14);
bk3.setOnClickListener(new View.OnClickListener(){
@Override
public void onClick(View v){
finish();}
});
///////////////////////////////////////////////////////////////////////



shopInput=(EditText)findViewById(R.id.edtValue8);
usernameInput=(EditText)findViewById(R.id.edtText4);
refreshButton=(Button)findViewById(R.id.btnSabt1);
cache="";
submitButton=(Button)findViewById(R.id.btnSabt2);
resultText=(TextView)findViewById(R.id.editText8);
// Read once at creation, before the user can type, and not used by the task.
shopCode=shopInput.getText().toString();
username=usernameInput.getText().toString();
submitButton.setOnClickListener(new View.OnClickListener()
{
@Override
public void onClick(View v)
{
new LoadMessageTask(btn14.this).execute(new Void[0]);
}
});

}
public class LoadMessageTask extends AsyncTask
{
Context context;
public LoadMessageTask(Context con)
{

context=con;
}

@Override
protected Object doInBackground(Object[] params)
{
return fetchMessage((Void[])params);
}

@Override
protected void onPostExecute(Object o)
{
showResult((String)o);
}

/**
 * Returns the decrypted constant unchanged and ignores params.
 */
protected String fetchMessage(Void... params)
{
String input="????????????????????????????????????????????";
String utf=StringCipher.decrypt(input);
return utf;


}

protected void showResult(String response)
{
super.onPostExecute(response);
// A null reply leaves resultText unchanged.
if(response!=null)
{
try
{
// Expects an array such as [{"status":"ok","message":"hi"}]; a plain object or an empty array
// throws, and the exception is only printed.
JSONObject jsonObject=new JSONArray(response).getJSONObject(0);
if ("ok".equals(jsonObject.getString("status")))
{
String message = jsonObject.getString("message");
resultText.setText(message);
}

}
catch(Exception ex)
{

ex.printStackTrace();

}


}
}

}




}

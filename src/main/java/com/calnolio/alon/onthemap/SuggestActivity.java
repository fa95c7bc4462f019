/*
 * A screen where the user types a place name and submits it. sendClicked rejects an empty field
 * with a toast; otherwise it takes the text, clears the field, and passes the text as parameter
 * "strPlace" to PlacesClient.get for path "api/place/". Toasts report the start, success or
 * failure of that request. backClicked just closes the screen.
 */
package com.calnolio.alon.onthemap;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuggestActivity extends AppCompatActivity {
    private TextView txtPlace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);
        // Cached here so sendClicked can read and clear the field; onCreate must have run before
        // any click arrives.
        txtPlace=(TextView)findViewById(R.id.txtPlace);
    }

    public void backClicked(View v) {
        finish();
    }

    public void sendClicked(View v) {
        // matches("") is true only for a zero-length string, so text made only of spaces is still
        // sent.
        if (txtPlace.getText().toString().matches(""))
        {
            Toast.makeText(getApplicationContext(),"Write the place name", Toast.LENGTH_SHORT).show();
        }
        else
        {
            // The text is copied into params before the field is cleared on the next line;
            // reversing the two steps would send an empty name.
            final RequestParams params = new RequestParams("strPlace", txtPlace.getText().toString());
            txtPlace.setText("");
            // The loopj handler picks an onFailure overload by the shape of the error body: plain
            // text, JSON object or JSON array. All three show the same message, so every failure
            // type gives the user feedback.
            PlacesClient.get("api/place/", params, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    Toast.makeText(getApplicationContext(),"Sending place to server", Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject result) {
                    Toast.makeText(getApplicationContext(),"The place was sent successfully", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    Toast.makeText(getApplicationContext(),"Sending place failed, please try again later", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    Toast.makeText(getApplicationContext(),"Sending place failed, please try again later", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    Toast.makeText(getApplicationContext(),"Sending place failed, please try again later", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }
}

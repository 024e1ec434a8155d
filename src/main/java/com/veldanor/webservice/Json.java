/*
 * Volley request type whose response is parsed as a JSONObject. One constructor sends a JSON body
 * by POST and the other sends a GET with no body. Both set a long retry policy. Every parsed reply
 * is checked for an invalid_token key, which triggers a logout before the reply is delivered.
 */
package com.veldanor.webservice;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.veldanor.helper.Preferences;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class Json extends JsonRequest<JSONObject> {

    Preferences preferences;

    public Json(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // A null jsonRequest sends the POST with no body instead of the text "null".
        super(Method.POST, url, (jsonRequest == null) ? null : jsonRequest.toString(), listener, errorListener);
        // The timeout is 100000 ms with one retry and a backoff multiplier of 1, so the retry
        // waits 100000 + 100000*1 = 200000 ms.
        setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1f));
        Timber.tag("Request").e(url + (jsonRequest != null ? jsonRequest.toString() : null));
    }

    public Json(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, null, listener, errorListener);
        Timber.tag("Request").e(url);
        setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1f));
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes with the charset from the response headers, or UTF-8 if none is given.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            JSONObject jsonObject = new JSONObject(jsonString);
            // Even on invalid_token the reply is still passed to the success listener; the logout
            // runs first, on the networking thread that parses the response.
            if (jsonObject.has("invalid_token")) {
                preferences = new Preferences(AppController.getInstance().getApplicationContext());
                preferences.logout("json");
                return Response.success(jsonObject, HttpHeaderParser.parseCacheHeaders(response));
            } else
                return Response.success(jsonObject, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // A body that cannot be decoded or is not a JSON object reaches the error listener as
            // a ParseError.
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }
}

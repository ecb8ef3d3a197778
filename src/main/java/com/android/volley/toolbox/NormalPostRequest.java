/*
 * Volley request that POSTs mParams as a form body and turns the response bytes into a JSONObject.
 * Volley calls getParams to build the body and parseNetworkResponse off the main thread, then
 * passes the parsed object to deliverResponse. Parse failures go to the ErrorListener.
 */
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * POST request that sends its params as a form (application/x-www-form-urlencoded) and parses
 * the answer as a JSONObject.
 */
public class NormalPostRequest extends Request<JSONObject> {
    private final Map<String, String> mParams;
    private final Response.Listener<JSONObject> mListener;

    public NormalPostRequest(String url, Map<String, String> params,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        mParams = params;
        mListener = listener;
    }

    @Override
    protected Map<String, String> getParams() {
        return mParams;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Volley 1.0.6 defaults to ISO-8859-1 when the answer names no charset; JSON is UTF-8.
            String contentType = response.headers == null ? null : response.headers.get("Content-Type");
            // The charset is read from the headers only when Content-Type names one; a missing
            // header or missing charset decodes as UTF-8.
            String charset = contentType != null && contentType.contains("charset=")
                    ? HttpHeaderParser.parseCharset(response.headers) : "utf-8";
            String json = new String(response.data, charset);
            // parseCacheHeaders builds the cache entry from the response headers. Invalid JSON or
            // an unknown charset ends up as a ParseError.
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // A null listener simply drops the parsed response.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}

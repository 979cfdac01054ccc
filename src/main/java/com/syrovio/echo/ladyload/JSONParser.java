/*
 * Sends one HTTP request over HttpURLConnection and parses the whole answer as a single JSON
 * object. The query is built once, URL-encoded in UTF-8, and then either appended to the URL or
 * written as the request body. The response is read fully into memory before it is parsed.
 */
package com.syrovio.echo.ladyload;

import android.util.Log;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Asks a server for a JSON object: GET sends the params as the query, POST as a form.
 */
public class JSONParser {

    /**
     * Returns the parsed answer, or null when the server can't be reached or answers no JSON.
     */
    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        try {
            StringBuilder query = new StringBuilder();
            for (NameValuePair pair : params) {
                // & goes only between pairs, e.g. a=1&b=2; an empty list gives an empty query.
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
            // Any method other than exactly POST, lower-case post included, is sent as GET.
            boolean post = method.equals("POST");
            // With no params the URL gets no trailing ?.
            if (!post && query.length() > 0) {
                url += "?" + query;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten seconds each for connecting and for reading, so a dead server ends in an
            // IOException, caught below, instead of a hang.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(query.toString().getBytes("UTF-8"));
                }
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // Stops when read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            return new JSONObject(body.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            // An HTTP error status also makes getInputStream throw an IOException, so that case
            // ends here as null too.
            Log.e("JSON Parser", "No JSON from " + url, e);
            return null;
        }
    }
}

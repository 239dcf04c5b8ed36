/*
 * A background task that asks a remote endpoint for the device's tier and country. doInBackground
 * appends query parameters to the given URL and fetches the body when the network is available,
 * then parses tier and country from the JSON into a TierData. onPostExecute runs on the main
 * thread, stores the tier in AppPrefs and passes the TierData to the callback.
 */
package com.km.nameart.Util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

import com.km.gallerywithstickerlibrary.gallery.PermissionHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstTimeUserTask extends AsyncTask<String, Void, TierData> {

    /**
     * This is the base endpoint. doInBackground starts its own query string with '?', so the URL
     * passed in must not already carry one.
     */
    public static String firstTimeUserUrl = "https://examplesoft.example/adserver/api/2/firsttimeuser";
    private final static String TAG = FirstTimeUserTask.class.getSimpleName();
    private ResultCallback listener;
    private  Context context;

    public interface ResultCallback {
        void onResult(TierData tierData);
    }

    public FirstTimeUserTask(Context context, ResultCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Returns the body on HTTP 200. Otherwise it returns a text description of the status or
     * exception rather than null, which the caller then fails to parse as JSON.
     */
    private String downloadResponse(String pathToFile, String fileName) {
        BufferedInputStream bufferedInputStream = null;
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) new URL(pathToFile).openConnection();
            urlConnection.connect();
            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "Server returned HTTP " + urlConnection.getResponseCode()
                        + " " + urlConnection.getResponseMessage();
            }
            InputStream inputStream = urlConnection.getInputStream();
            bufferedInputStream = new BufferedInputStream(inputStream);

            return readStream(bufferedInputStream);

        } catch (Exception e) {

            return e.toString();
        } finally {
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
            } catch (IOException ignored) {
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Reads line by line and adds a '\n' after each line. A read error keeps whatever text was
     * read up to that point.
     */
    private String readStream(InputStream stream) {
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(stream));
        StringBuilder response = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                response.append(line).append('\n');
            }
        } catch (IOException ignored) {
        } finally {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
        return response.toString();
    }

    @Override
    protected TierData doInBackground(String... values) {

        String pathToFile = values[0];
        int pos = pathToFile.lastIndexOf("/");
        // This is the text after the last '/'. If the URL has no '/', lastIndexOf gives -1 and the
        // whole string is used.
        String fileName = values[0].substring(pos + 1, values[0].length());

        String finUrl = values[0];

        finUrl = finUrl + "?language=" + Locale.getDefault().getLanguage();
        finUrl = finUrl + "&app=" + context.getPackageName();

        // Only product and manufacturer are URL-encoded, and the app version sent is the fixed
        // number 22.
        finUrl = finUrl + "&product=" + URLEncoder.encode(Build.PRODUCT) + "&manufacturer=" + URLEncoder.encode(Build.MANUFACTURER) + "" +
                "&appversion=" + 22 + "" +
                "&osversion=" + Build.VERSION.SDK_INT + "" +
                "&arch=" + System.getProperty("os.arch");

        pathToFile = finUrl;
        String responseString = null;

        // With no network, responseString stays null and an empty TierData is returned.
        if (PermissionHelper.isNetworkAvailable(context)) {
            responseString = downloadResponse(pathToFile, fileName);
        }


        TierData tierData = new TierData();


        // A missing key leaves its field null. A non-JSON body, such as an error text from
        // downloadResponse, throws a JSONException that is swallowed, which leaves both fields
        // null.
        if(responseString != null) {

            try {

                JSONObject response = new JSONObject(responseString);
                if (response.has("tier")) {
                    tierData.setTier(response.getString("tier"));
                }
                if (response.has("country")) {
                    tierData.setCountry(response.getString("country"));
                }

            }catch (JSONException e){

            }
        }

        return tierData;
    }

    @Override
    protected void onPostExecute(TierData tierData) {

        // doInBackground never returns null, so whenever a context exists the tier is written,
        // even if it is null.
        if (this.context != null) {

            if(tierData != null) {
                 AppPrefs.setTier(this.context, tierData.getTier());
            }
        }

        // The listener is called even when the context is null.
        listener.onResult(tierData);
    }
}

/*
 * AsyncTask that does one GET with retries: onPreExecute may show a dialog, doInBackground tries
 * the URL retiesTimes + 1 times, and onPostExecute hands code and body to the AsyncHttpResponse.
 * Callers chain setUrl and the options, then call execute() or executeOnHttpTaskExecutor().
 */
package com.belrevex.open.fastaccess.channel.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * One GET request off the UI thread. getMsg runs on the UI thread with code 1 and the body when
 * the server answers 200, else with code 0 and null after the retries are spent.
 */
public class HttpTask extends AsyncTask<Void, Void, String> {

    /**
     * Shared by every task started with executeOnHttpTaskExecutor; a cached pool adds threads as
     * needed, so these requests run side by side.
     */
    private static final Executor HTTP_TASK_EXECUTOR = Executors.newCachedThreadPool();

    private final Activity activity;
    private final AsyncHttpResponse response;
    private String url;
    /**
     * Extra attempts after the first: 0 means one try, 2 means three.
     */
    private int retiesTimes = 0;
    /**
     * On by default, so a plain execute() shows "loading" until the reply arrives.
     */
    private boolean showProgressDialog = true;
    private ProgressDialog progressDialog;
    /**
     * Written in the background and read in onPostExecute; it becomes 1 only once a 200 body is
     * being read.
     */
    private int code = 0;

    public HttpTask(Activity activity, AsyncHttpResponse response) {
        this.activity = activity;
        this.response = response;
    }

    public HttpTask setUrl(String url) {
        this.url = url;
        return this;
    }

    public HttpTask setRetiesTimes(int retiesTimes) {
        this.retiesTimes = retiesTimes;
        return this;
    }

    public HttpTask setShowProgressDialog(boolean showProgressDialog) {
        this.showProgressDialog = showProgressDialog;
        return this;
    }

    /**
     * Alternative to execute(), which uses AsyncTask's default executor instead of the shared
     * pool.
     */
    public void executeOnHttpTaskExecutor() {
        executeOnExecutor(HTTP_TASK_EXECUTOR);
    }

    @Override
    protected void onPreExecute() {
        if (showProgressDialog) {
            // Runs on the UI thread before doInBackground; the dialog is attached to activity.
            progressDialog = ProgressDialog.show(activity, null, "loading");
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        for (int i = 0; i <= retiesTimes; i++) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // A non-200 code raises no error here; the loop simply tries again.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    try (InputStream in = connection.getInputStream()) {
                        code = 1;
                        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    }
                }
            } catch (IOException e) {
                LogUtil.e("http " + e);
            }
        }
        // Reached only after every attempt has failed.
        return null;
    }

    @Override
    protected void onPostExecute(String data) {
        // progressDialog stays null when the dialog was turned off.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        response.getMsg(code, data);
    }
}

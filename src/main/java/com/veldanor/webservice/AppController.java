/*
 * Application class that starts the chat SDK, sets up the Realm database and wraps the context
 * when the app starts. It then gives the rest of the app one lazily created Volley request queue.
 * Requests go through addToRequestQueue, which may replace their retry policy and tags them, so
 * they can be cancelled together by tag. onCreate must run before the queue is used, because
 * getRequestQueue relies on the application context.
 */
package com.veldanor.webservice;

import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.helpcrunch.library.core.HelpCrunch;
import com.veldanor.R;
import com.veldanor.helper.MyContextWrapper;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import timber.log.Timber;

public class AppController extends MultiDexApplication {

    public static final String TAG = AppController.class.getSimpleName();
    /**
     * Assigned in onCreate, so after the app starts it points at the live Application object that
     * the framework created.
     */
    private static AppController mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    /**
     * Returns the instance stored by onCreate. Only when that has not run yet does it build a bare
     * object, which has no attached context.
     */
    public static synchronized AppController getInstance() {
        if (mInstance == null)
            mInstance = new AppController();
        return mInstance;
    }

    /**
     * Copies an object graph by serializing it to a byte array and reading it back, so the copy
     * shares no mutable objects with the original. Every object in the graph must be Serializable.
     * Any failure is logged and returns null, so callers have to check the result.
     */
    public static Object deepClone(Object object) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(object);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            return objectInputStream.readObject();
        } catch (Exception e) {
            Timber.tag("Exception").e(e.toString());
            return null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so that code reached from the initialisers below can already call
        // getInstance.
        mInstance = this;
        HelpCrunch.initialize(
                this,
                getString(R.string.helpcrunch_organisation),
                Integer.parseInt(getString(R.string.helpcrunch_appid)),
                getString(R.string.helpcrunch_secret)
        );
        Realm.init(this); // context, usually an Activity or Application
        // Schema version 0 combined with deleteRealmIfMigrationNeeded means a changed schema wipes
        // the stored database instead of migrating it.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .name("IEUK")
                .schemaVersion(0)
                .deleteRealmIfMigrationNeeded()
                .build());
        MyContextWrapper.wrap(this);
    }

    public RequestQueue getRequestQueue() {
        // Created on first use with the application context, so the queue does not hold on to any
        // single screen.
        if (mRequestQueue == null)
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // Keeps any policy the request already has; a null policy gets a 6000 ms timeout with
        // Volley's default retry count and backoff. An empty or null tag falls back to TAG.
        if (req.getRetryPolicy() == null)
            req.setRetryPolicy(new DefaultRetryPolicy(6000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Also replaces a policy still at Volley's default timeout. A request left at
        // DEFAULT_TIMEOUT_MS gets 6000 ms, while a Json request set to 100000 ms keeps its own
        // policy.
        if (req.getRetryPolicy() == null || req.getRetryPolicy().getCurrentTimeout() == DefaultRetryPolicy.DEFAULT_TIMEOUT_MS)
            req.setRetryPolicy(new DefaultRetryPolicy(6000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    /**
     * Does nothing if no request was ever queued, because the queue is only created on demand.
     */
    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null)
            mRequestQueue.cancelAll(tag);
    }
}

/*
 * Configures the application once per process, before any activity starts: Fabric is set up with a
 * Twitter kit built from the key and secret below, and the Firebase client is given the
 * application context.
 */
package com.example.priska.aplikasigereja;

import android.app.Application;

import com.firebase.client.Firebase;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Fabric;

public class AplikasiGereja extends Application {

    private static final String TWITTER_KEY = "YOUR_TWITTER_KEY";
    private static final String TWITTER_SECRET = "YOUR_TWITTER_SECRET";

    @Override
    public void onCreate() {
        super.onCreate();

        TwitterAuthConfig authConfig = new TwitterAuthConfig(TWITTER_KEY, TWITTER_SECRET);
        Fabric.with(this, new Twitter(authConfig));

        Firebase.setAndroidContext(this);
    }
}

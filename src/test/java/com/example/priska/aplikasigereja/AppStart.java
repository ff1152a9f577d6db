package com.example.priska.aplikasigereja;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import fcmstub.FcmStubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host, Robolectric (not part of the test suite; the README's start
 * command runs it): LoginActivity is launched through the manifest, so AplikasiGereja runs
 * first, signs in with -Demail and -Dpassword, and the texts of the screen it reaches are printed.
 * Pushes go to the FCM stand-in on localhost.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 0 lets the OS pick a free port. The URL is set as a property before the login
        // screen is built, so pushes from this run reach the local server.
        FcmStubServer fcm = FcmStubServer.start(0);
        System.setProperty("fcm.send.url", fcm.url());

        Activity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.editTextEmail)).setText(System.getProperty("email", ""));
        ((EditText) screen.findViewById(R.id.editTextPassword)).setText(System.getProperty("password", ""));
        // If -Demail or -Dpassword is missing, it falls back to an empty string, so the login runs
        // with empty fields instead of stopping here.
        screen.findViewById(R.id.buttonLogin).performClick();
        // Runs the posted callbacks so the sign-in result can start the next screen.
        ShadowLooper.idleMainLooper();

        // Only one hop is followed. If the login starts nothing, for example when sign-in fails,
        // the login screen itself is printed.
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            Class<? extends Activity> kind = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(kind, next).setup().get();
            ShadowLooper.idleMainLooper();
        }
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        fcm.stop();
    }

    /**
     * Prints non-empty texts depth first, in child order. A view that is not VISIBLE is skipped
     * together with all of its children.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

/*
 * Checks that the launcher entry opens LoginActivity, that the application class has run its
 * start-up by then, and that the sign-in fields are on screen.
 */
package com.example.priska.aplikasigereja;

import android.content.Context;
import android.content.Intent;

import com.twitter.sdk.android.Twitter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import io.fabric.sdk.android.Fabric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class AplikasiGerejaTest extends AppTestBase {

    @Test
    public void launcherShowsLoginAfterTheApplicationStarts() {
        Context app = RuntimeEnvironment.getApplication();
        // Resolved from the manifest, so changing the launcher activity fails this test.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertTrue(login.getApplication() instanceof AplikasiGereja);
        // Passes only if the application's start-up registered the Twitter kit with Fabric before
        // the login screen was built.
        assertNotNull(Fabric.getKit(Twitter.class));
        assertTrue(login.findViewById(R.id.editTextEmail).isShown());
        assertTrue(login.findViewById(R.id.editTextPassword).isShown());
        assertTrue(login.findViewById(R.id.buttonLogin).isShown());
    }
}

/*
 * Drives LoginActivity through its e-mail and password fields and checks what a sign-in leaves
 * behind. That is the Firebase user, CGlobalData.EmailLogin, a Member record holding the device's
 * FCM token, and a move to ProfileActivity. Member records are keyed by the e-mail with its dot
 * replaced by a comma, as Firebase database keys cannot contain dots.
 */
package com.example.priska.aplikasigereja;

import android.content.Intent;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestBase {

    /**
     * Fills both fields, taps login and runs pending tasks, so the asynchronous sign-in and
     * database writes are finished before the caller asserts.
     */
    private static LoginActivity signInWith(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editTextEmail)).setText(email);
        ((EditText) login.findViewById(R.id.editTextPassword)).setText(password);
        login.findViewById(R.id.buttonLogin).performClick();
        idle();
        return login;
    }

    @Test
    public void signInCreatesMemberWithTokenAndOpensHome() {
        LoginActivity login = signInWith("ana@gereja.org", "rahasia");

        assertEquals("ana@gereja.org", CGlobalData.EmailLogin);
        assertEquals("ana@gereja.org", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        CMember stored = read("Member/ana@gereja,org", CMember.class);
        assertEquals("ana@gereja.org", stored.Email);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), stored.FCMToken);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // Building ProfileActivity from the captured intent checks that it starts with exactly
        // what login sent.
        Robolectric.buildActivity(ProfileActivity.class, next).setup();
    }

    @Test
    public void emptyFieldGivesToastAndStaysOnLogin() {
        // Each pass leaves one field empty. The toast record is reset first, so a toast from the
        // previous pass cannot satisfy the check.
        for (String[] fields : new String[][]{{"", "rahasia"}, {"ana@gereja.org", ""}}) {
            ShadowToast.reset();
            LoginActivity login = signInWith(fields[0], fields[1]);
            assertEquals("Email dan password harus diisi", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(login).getNextStartedActivity());
            assertNull(FirebaseAuth.getInstance().getCurrentUser());
            assertEquals("", CGlobalData.EmailLogin);
        }
        // There is no Member node at all, so neither refused attempt wrote a record.
        assertNull(read("Member", Object.class));
    }

    @Test
    public void existingMemberKeepsFieldsAndGetsTokenRefreshed() {
        // The stored record already has a name, a phone number and an old token; signing in must
        // refresh only the token.
        CMember old = member("ana@gereja.org", "Ana", "token-lama");
        old.PhoneNumber = "0812";
        db("Member/ana@gereja,org").setValue(old);

        // The e-mail has spaces around it. The record found under the plain key and the plain
        // EmailLogin show the input was trimmed.
        signInWith("  ana@gereja.org ", "rahasia");

        CMember stored = read("Member/ana@gereja,org", CMember.class);
        assertEquals("Ana", stored.FirstName);
        assertEquals("0812", stored.PhoneNumber);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), stored.FCMToken);
        assertEquals("ana@gereja.org", CGlobalData.EmailLogin);
    }
}

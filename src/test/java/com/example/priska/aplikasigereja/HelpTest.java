/*
 * Tests the help-message screen. Messages are stored under Pesan with the code M plus a number one
 * above the highest existing code, and empty text is refused. Sending finishes the screen with
 * result code 1, the value that makes ProfileActivity reload its list.
 */
package com.example.priska.aplikasigereja;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HelpTest extends AppTestBase {

    /**
     * Waits for the stored messages to load before typing, and waits again after the click so the
     * write and the toast are done.
     */
    private Help send(String text) {
        Help help = Robolectric.buildActivity(Help.class).setup().get();
        idle();
        ((EditText) help.findViewById(R.id.editTextPesan)).setText(text);
        help.findViewById(R.id.buttonKirim).performClick();
        idle();
        return help;
    }

    @Test
    public void messageIsSavedAsM001AndScreenCloses() {
        signIn("ana@x.com");
        // Taken before sending, so the stored time can be checked to start with today's date and a
        // space.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Help help = send("Mohon bantuan");

        CPesan stored = read("Pesan/M001", CPesan.class);
        assertEquals("M001", stored.KodePesan);
        assertEquals("Mohon bantuan", stored.IsiPesan);
        assertEquals("ana@x.com", stored.Pengirim);
        assertTrue(stored.Waktu, stored.Waktu.startsWith(today + " "));
        assertEquals("Pesan Anda sudah terkirim ke admin", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(help).getResultCode());
        assertTrue(help.isFinishing());
    }

    @Test
    public void emptyMessageIsRefusedAndCodesContinueFromTheLast() {
        signIn("ana@x.com");
        // With M001 and M009 stored, the next code is M010, one above the highest, not M003 from
        // counting the two entries.
        for (String kode : new String[]{"M001", "M009"}) {
            CPesan p = new CPesan();
            p.KodePesan = kode;
            p.IsiPesan = "lama";
            db("Pesan/" + kode).setValue(p);
        }

        // An empty message writes nothing and the screen stays open.
        Help empty = send("");
        assertEquals("Pesan masih kosong", ShadowToast.getTextOfLatestToast());
        assertEquals(2, read("Pesan", Map.class).size());
        assertFalse(empty.isFinishing());

        send("Halo admin");
        assertEquals(3, read("Pesan", Map.class).size());
        assertEquals("Halo admin", read("Pesan/M010", CPesan.class).IsiPesan);
    }

    @Test
    public void sendWaitsForStoredMessagesAndCodesGoPast999InBothCopies() {
        signIn("ana@x.com");
        for (Class<? extends Activity> type : Arrays.asList(Help.class, com.brarevik.priska.aplikasigereja.Help.class)) {
            db("Pesan").setValue(null);
            // As text, M1000 sorts before M999, so a code taken from the last key in string order
            // would be M1000 again. The test expects M1001 and leaves the old M1000 untouched.
            for (String kode : new String[]{"M999", "M1000"}) {
                CPesan p = new CPesan();
                p.KodePesan = kode;
                p.IsiPesan = "lama";
                db("Pesan/" + kode).setValue(p);
            }
            Activity help = Robolectric.buildActivity(type).create().get();
            assertFalse(help.findViewById(R.id.buttonKirim).isEnabled());
            idle();
            assertTrue(help.findViewById(R.id.buttonKirim).isEnabled());
            ((EditText) help.findViewById(R.id.editTextPesan)).setText("Baru");
            help.findViewById(R.id.buttonKirim).performClick();
            assertEquals("Baru", read("Pesan/M1001", CPesan.class).IsiPesan);
            assertEquals("lama", read("Pesan/M1000", CPesan.class).IsiPesan);
        }
    }
}

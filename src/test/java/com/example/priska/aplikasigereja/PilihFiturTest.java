/*
 * Tests the PilihFitur screen, which creates a new service. The screen offers the stored churches
 * in an autocomplete field. On save it writes a CJenisPelayanan whose code follows the highest
 * existing P code, with the signed-in user as sole coordinator and one Fitur flag per ticked box.
 * fill types the church and the name, clicks the boxes and saves. The checks read the stored
 * service back, and the last test runs the same steps against the brarevik copy of the screen as
 * well.
 */
package com.example.priska.aplikasigereja;

import android.app.Activity;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PilihFiturTest extends AppTestBase {

    private PilihFitur open() {
        PilihFitur screen = Robolectric.buildActivity(PilihFitur.class).setup().get();
        idle();
        return screen;
    }

    private static void fill(PilihFitur screen, String gereja, String nama, int... boxes) {
        ((AutoCompleteTextView) screen.findViewById(R.id.namaGereja)).setText(gereja);
        ((EditText) screen.findViewById(R.id.namapelayanan)).setText(nama);
        for (int box : boxes) {
            ((CheckBox) screen.findViewById(box)).performClick();
        }
        screen.findViewById(R.id.btnSavePelayanan).performClick();
        idle();
    }

    @Test
    public void firstServiceIsP001WithChosenChurchAndFeatures() {
        signIn("ana@x.com");
        CGereja g = new CGereja();
        g.KodeGereja = "G001";
        g.NamaGereja = "GKI Kebayoran";
        db("Gereja/G001").setValue(g);

        PilihFitur screen = open();
        ListAdapter churches = ((AutoCompleteTextView) screen.findViewById(R.id.namaGereja)).getAdapter();
        assertEquals(1, churches.getCount());
        assertEquals("GKI Kebayoran", churches.getItem(0));

        // The name is passed with spaces around it, and the stored NamaPelayanan is expected
        // trimmed to "Paduan Suara".
        fill(screen, (String) churches.getItem(0), " Paduan Suara ", R.id.checkPresensi, R.id.checkNotif);

        CJenisPelayanan p = read("JenisPelayanan/P001", CJenisPelayanan.class);
        assertEquals("P001", p.KodePelayanan);
        assertEquals("GKI Kebayoran", p.NamaGereja);
        assertEquals("Paduan Suara", p.NamaPelayanan);
        assertEquals(Arrays.asList("ana@x.com"), p.Koordinator);
        assertEquals(1, p.Fitur.PresensiKehadiran);
        assertEquals(1, p.Fitur.Notifikasi);
        // Unticked boxes leave their flags at 0, so the sum of the other three flags must be 0.
        assertEquals(0, p.Fitur.Materi + p.Fitur.SusunanAcara + p.Fitur.PenjadwalanTugas);
        // The screen finishes with result code 1, the code that ProfileActivityTest shows makes
        // the home list reload.
        assertEquals(1, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void codeContinuesFromTheLastServiceAndEachBoxSetsItsOwnFlag() {
        signIn("ana@x.com");
        service("P001", "Lektor", "GKI", new String[]{"budi@x.com"});
        service("P009", "Usher", "GKI", new String[]{"budi@x.com"});

        // With P001 and P009 stored, the new code is P010. That is the number after the highest
        // existing code, written with three digits, not the count of services plus one.
        fill(open(), "GKI", "Multimedia", R.id.checkMateri, R.id.checkSusunan, R.id.checkPenjadwalan);

        assertEquals(3, read("JenisPelayanan", Map.class).size());
        CJenisPelayanan p = read("JenisPelayanan/P010", CJenisPelayanan.class);
        assertEquals("Multimedia", p.NamaPelayanan);
        assertEquals(1, p.Fitur.Materi);
        assertEquals(1, p.Fitur.SusunanAcara);
        assertEquals(1, p.Fitur.PenjadwalanTugas);
        assertEquals(0, p.Fitur.PresensiKehadiran + p.Fitur.Notifikasi);
    }

    @Test
    public void saveWaitsForExistingServicesAndCodesGoPast999InBothCopies() {
        signIn("ana@x.com");
        for (Class<? extends Activity> type : Arrays.asList(PilihFitur.class,
                com.brarevik.priska.aplikasigereja.PilihFitur.class)) {
            // Clearing the whole node on each pass keeps the first screen's P1001 from raising the
            // code chosen by the second screen.
            db("JenisPelayanan").setValue(null);
            service("P999", "Lektor", "GKI", new String[]{"budi@x.com"});
            service("P1000", "Usher", "GKI", new String[]{"budi@x.com"});
            // Only create() is run here, so the save button is checked before the existing
            // services have loaded.
            Activity screen = Robolectric.buildActivity(type).create().get();
            assertFalse(screen.findViewById(R.id.btnSavePelayanan).isEnabled());
            idle();
            assertTrue(screen.findViewById(R.id.btnSavePelayanan).isEnabled());
            ((EditText) screen.findViewById(R.id.namapelayanan)).setText("Multimedia");
            screen.findViewById(R.id.btnSavePelayanan).performClick();
            // P1001 follows P1000 rather than P999, so codes are ordered by their number and not
            // by their text, and P1000 keeps its name Usher.
            assertEquals("Multimedia", read("JenisPelayanan/P1001", CJenisPelayanan.class).NamaPelayanan);
            assertEquals("Usher", read("JenisPelayanan/P1000", CJenisPelayanan.class).NamaPelayanan);
        }
    }
}

/*
 * Checks that Lokasi, reached from Fitur's location entry, and its copy in the brarevik package
 * both save the four typed values into one Lokasi node. The keys are Nama Kegiatan, Tanggal, Nama
 * Pemilik Rumah and Alamat.
 */
package com.example.priska.aplikasigereja;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import static org.junit.Assert.assertEquals;

public class LokasiTest extends AppTestBase {

    @Test
    public void saveKeepsAllFourValuesUnderLokasi() {
        Fitur fitur = Robolectric.buildActivity(Fitur.class).setup().get();
        // The Lokasi screen is built from the intent Fitur starts, so the navigation is checked as
        // well.
        fitur.findViewById(R.id.lokasiTextView).performClick();
        saveAndCheck(Robolectric.buildActivity(Lokasi.class,
                org.robolectric.Shadows.shadowOf(fitur).getNextStartedActivity()).setup().get());
    }

    @Test
    public void secondCopyAlsoKeepsAllFourValuesUnderLokasi() {
        saveAndCheck(Robolectric.buildActivity(com.brarevik.priska.aplikasigereja.Lokasi.class).setup().get());
    }

    /**
     * Serves both copies because they share the same view ids. The Lokasi node is read back as a
     * map keyed by the field labels.
     */
    private static void saveAndCheck(Activity lokasi) {
        ((EditText) lokasi.findViewById(R.id.value_namakegiatan)).setText("Doa Malam");
        ((EditText) lokasi.findViewById(R.id.value_tanggal)).setText("01-02-2017");
        ((EditText) lokasi.findViewById(R.id.value_namapemilik)).setText("Bu Sari");
        ((EditText) lokasi.findViewById(R.id.value_alamat)).setText("Jl. Mawar 3");
        lokasi.findViewById(R.id.saveBtn).performClick();

        Map<?, ?> stored = read("Lokasi", Map.class);
        assertEquals("Doa Malam", stored.get("Nama Kegiatan"));
        assertEquals("01-02-2017", stored.get("Tanggal"));
        assertEquals("Bu Sari", stored.get("Nama Pemilik Rumah"));
        assertEquals("Jl. Mawar 3", stored.get("Alamat"));
    }
}

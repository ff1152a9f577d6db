/*
 * Tests uploading study material in the Materi tab of TabActivity2. A coordinator picks a file;
 * the file is copied to storage and a CMateri entry is appended under the chosen activity; a
 * member's view then lists it too. store seeds the service, open signs in and sets the CGlobalData
 * flags before building the activity, and pick answers the file picker through Robolectric's
 * activity-result support.
 */
package com.example.priska.aplikasigereja;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.brarevik.priska.aplikasigereja.TabActivity2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MateriTest extends AppTestBase {

    /**
     * Replaced by each open. pick sends its result to the activity built last, so pick must come
     * after open.
     */
    private AppCompatActivity activity;

    /** Opens the Materi tab of the second activity (index 1), as coordinator ani or member budi. */
    private Fragment open(boolean koordinator) {
        signIn(koordinator ? "ani@gereja.id" : "budi@gereja.id");
        CGlobalData.isPelayananKoordinator = koordinator;
        CGlobalData.indeksKegiatan = 1;
        activity = Robolectric.buildActivity(TabActivity2.class).setup().get();
        idle();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentMateri || f instanceof FragmentMateriMEMBER) return f;
        }
        throw new AssertionError("no Materi tab");
    }

    /**
     * Two empty activities are added and materials go only into index 1, matching the
     * indeksKegiatan that open sets; a screen reading index 0 would show nothing. The service is
     * written again so the edits to the returned object reach the database.
     */
    private void store(CMateri... materi) {
        CJenisPelayanan p = service("P001", "Musik", "GKI", new String[]{"ani@gereja.id"}, "budi@gereja.id");
        p.Fitur.Materi = 1;
        p.Kegiatan.add(new CKegiatan());
        p.Kegiatan.add(new CKegiatan());
        for (CMateri m : materi) p.Kegiatan.get(1).Materi.add(m);
        db("JenisPelayanan/P001").setValue(p);
    }

    /** Taps Upload and answers the file picker with the given result. */
    private void pick(Fragment materi, int result, File file) {
        materi.getView().findViewById(R.id.uploadMateriBtn).performClick();
        // Upload must start a request for result with ACTION_GET_CONTENT. A null file sends no
        // data intent, as a cancelled picker does.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        shadowOf(activity).receiveResult(started.intent, result,
                file == null ? null : new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    /**
     * Text of row i of the material list; rows are assumed to be TextViews.
     */
    private static String name(Fragment f, int i) {
        ListView list = (ListView) f.getView().findViewById(R.id.listViewMateri);
        shadowOf(list).populateItems();
        return ((TextView) list.getChildAt(i)).getText().toString();
    }

    /**
     * Reads the entry at index i under activity 1; the cancel test expects null where nothing was
     * stored.
     */
    private static CMateri stored(int i) {
        return read("JenisPelayanan/P001/Kegiatan/1/Materi/" + i, CMateri.class);
    }

    @Test
    public void coordinatorUploadsFileAndMemberSeesIt() throws Exception {
        store();
        File file = temp.newFile("liturgi.txt");
        Files.write(file.toPath(), "Votum dan salam".getBytes("UTF-8"));

        Fragment materi = open(true);
        pick(materi, Activity.RESULT_OK, file);

        assertEquals("Upload materi berhasil", ShadowToast.getTextOfLatestToast());
        // For liturgi.txt the entry holds extension txt and type text/plain. Its folder is the
        // service code P001 and its e-mail is the uploader, ani.
        CMateri saved = stored(0);
        assertEquals("liturgi.txt", saved.namaFile);
        assertEquals("txt", saved.extFile);
        assertEquals("text/plain", saved.mimeFile);
        assertEquals("P001", saved.folderId);
        assertEquals("ani@gereja.id", saved.email);
        // The uploaded bytes are found at storage dir / folderId / fileId, so the two ids together
        // locate the stored copy.
        File copy = new File(System.getProperty("firebase.storage.dir"), saved.folderId + "/" + saved.fileId);
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(copy.toPath()));
        assertEquals("liturgi.txt", name(materi, 0));

        // Reopening as budi gives the member fragment, which must list the same entry.
        assertEquals("liturgi.txt", name(open(false), 0));
    }

    @Test
    public void cancelledPickStoresNothingAndUploadAppendsToStoredMaterials() throws Exception {
        CMateri lama = new CMateri();
        lama.namaFile = "tata-ibadah.pdf";
        store(lama);
        Fragment materi = open(true);
        assertEquals("tata-ibadah.pdf", name(materi, 0));

        // A cancelled pick carrying no data must not append an entry.
        pick(materi, Activity.RESULT_CANCELED, null);
        assertNull(stored(1));

        // An empty lagu.pdf is appended at index 1, after the existing entry, which stays at index
        // 0.
        pick(materi, Activity.RESULT_OK, temp.newFile("lagu.pdf"));
        assertEquals("tata-ibadah.pdf", stored(0).namaFile);
        assertEquals("lagu.pdf", stored(1).namaFile);
        assertEquals("lagu.pdf", name(materi, 1));
    }
}

/*
 * Drives a church search from CariGereja into ListPelayananGereja and checks each row's status for
 * the signed-in user, along with the join flow. Services are seeded through the AppTestBase
 * helpers. search follows the intent that the search screen starts. text builds a fresh row from
 * the adapter, so it reflects the adapter's current data rather than a child already drawn.
 */
package com.example.priska.aplikasigereja;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fcmstub.FcmStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CariGerejaTest extends AppTestBase {

    /** Searches from CariGereja and opens the result list it starts. */
    private ListView search(String query) {
        CariGereja cari = Robolectric.buildActivity(CariGereja.class).setup().get();
        ((EditText) cari.findViewById(R.id.inputGereja)).setText(query);
        // The click only records the start intent, so the shadow's intent is used to build the
        // result screen by hand.
        cari.findViewById(R.id.buttonCari).performClick();
        ListPelayananGereja list = Robolectric.buildActivity(ListPelayananGereja.class,
                shadowOf(cari).getNextStartedActivity()).setup().get();
        // idle lets the result list's database read finish before populateItems lays out rows for
        // getChildAt.
        idle();
        ListView view = (ListView) list.findViewById(R.id.listViewPelGereja);
        shadowOf(view).populateItems();
        return view;
    }

    private static String text(ListView list, int row, int id) {
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void joinFoundServiceStoresPendingAndPushesToCoordinators() throws Exception {
        member("koor@x.com", "Koor", "tok-koor");
        member("wakil@x.com", "Wakil", "tok-wakil");
        member("budi@x.com", "Budi", "tok-budi");
        service("P001", "Paduan Suara", "GKI Kebayoran", new String[]{"koor@x.com", "wakil@x.com"}, "budi@x.com");
        service("P002", "Kebayoran Youth", "HKBP Cawang", new String[]{"koor@x.com"});
        signIn("ana@x.com");

        // The lower-case query matches only the service whose church name contains it. The other
        // service has the word in its own name but belongs to another church, so the search runs
        // on the church name and ignores case.
        ListView list = search("kebayoran");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("GKI Kebayoran", text(list, 0, R.id.textViewNamaGereja));
        assertEquals("Paduan Suara", text(list, 0, R.id.textViewNamaPelayanan));
        assertEquals("-", text(list, 0, R.id.textViewStatus));

        // Counting pushes first lets the test pick out the one this join sends, whatever earlier
        // tests left on the server.
        int before = fcm.received().size();
        list.performItemClick(list.getChildAt(0), 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Join pelayanan ini ?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(Arrays.asList("ana@x.com"), read("JenisPelayanan/P001", CJenisPelayanan.class).MemberPending);
        assertEquals("Pending request join", text(list, 0, R.id.textViewStatus));
        List<FcmStubServer.Message> all = fcm.awaitReceived(before + 1, 5000);
        FcmStubServer.Message push = all.get(all.size() - 1);
        assertEquals("Ada member request baru untuk pelayanan Paduan Suara", push.body);
        assertEquals(Arrays.asList("tok-koor", "tok-wakil"), push.tokens);
    }

    @Test
    public void rowShowsUsersStatusAndKnownServicesOfferNoJoin() {
        signIn("ana@x.com");
        service("P001", "Lektor", "GKI", new String[]{"koor@x.com"}, "ana@x.com");
        service("P002", "Usher", "GKI", new String[]{"ana@x.com"});
        CJenisPelayanan pending = service("P003", "Musik", "GKI", new String[]{"koor@x.com"});
        // service() has already written the node, so the pending entry is added to the object and
        // written again.
        pending.MemberPending.add("ana@x.com");
        db("JenisPelayanan/P003").setValue(pending);

        ListView list = search("GKI");
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            shown.add(text(list, i, R.id.textViewStatus));
            list.performItemClick(list.getChildAt(i), i, i);
        }
        assertEquals(Arrays.asList("Terdaftar sebagai member", "Terdaftar sebagai koordinator",
                "Pending request join"), shown);
        // Rows for services the user is already in, or has already asked to join, show no join
        // dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}

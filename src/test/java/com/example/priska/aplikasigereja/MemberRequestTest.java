/*
 * Tests the member-request tab (page 3 of TabActivity), where a coordinator answers pending join
 * requests with accept, reject or ignore. open seeds the service with the given pending e-mails
 * and finds the request list. answer taps a row and presses one dialog button. Results are read
 * back from the stored service, and an accepted requester is checked for a push message through
 * the FCM stub.
 */
package com.example.priska.aplikasigereja;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import fcmstub.FcmStubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MemberRequestTest extends AppTestBase {

    /**
     * Set by open; in the two-copy test it is then replaced by the brarevik fragment's list.
     */
    private ListView list;

    /**
     * Ani coordinates P001 with eko as the only member. Pending e-mails are appended in order, so
     * row i starts as pending[i].
     */
    private void open(String... pending) {
        signIn("ani@gereja.id");
        member("ani@gereja.id", "Ani", "t-ani");
        member("budi@gereja.id", "Budi", "t-budi");
        member("citra@gereja.id", "Citra", "t-citra");
        CJenisPelayanan p = service("P001", "Paduan Suara", "GKI", new String[]{"ani@gereja.id"}, "eko@gereja.id");
        p.MemberPending.addAll(Arrays.asList(pending));
        db("JenisPelayanan/P001").setValue(p);
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        idle();
        ((ViewPager) tabs.findViewById(R.id.view_pager)).setCurrentItem(3);
        idle();
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentMemberRequest) list = (ListView) f.getView().findViewById(R.id.listViewMember);
        }
    }

    private List<String> names() {
        shadowOf(list).populateItems();
        List<String> t = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            t.add(((TextView) list.getChildAt(i)).getText().toString().trim());
        }
        return t;
    }

    /**
     * A plain row tap, not a long press, opens the dialog. Pending tasks run after the tap so the
     * dialog exists, and after the button so its write is done.
     */
    private void answer(int row, int button) {
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(row), row, row);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Terima Member ?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void acceptAddsMemberAndPushesToRequester() throws Exception {
        open("budi@gereja.id");
        assertEquals(Arrays.asList("Budi"), names());
        // Counts earlier messages so only the push caused by this accept is checked.
        int before = fcm.received().size();

        answer(0, DialogInterface.BUTTON_POSITIVE);

        CJenisPelayanan stored = read("JenisPelayanan/P001", CJenisPelayanan.class);
        assertEquals(Arrays.asList("eko@gereja.id", "budi@gereja.id"), stored.Member);
        assertEquals(Collections.emptyList(), stored.MemberPending);
        assertEquals(Collections.emptyList(), names());
        // Asks for before + 1 messages within 5000 ms and takes the one at index before, the push
        // from this accept.
        FcmStubServer.Message push = fcm.awaitReceived(before + 1, 5000).get(before);
        // The push goes only to budi's stored token, and the body names the service.
        assertEquals(Arrays.asList("t-budi"), push.tokens);
        assertEquals("Anda telah diterima pada pelayanan Paduan Suara", push.body);
    }

    @Test
    public void answersKeepWhatOthersChangedMeanwhileInBothCopies() {
        for (int copy = 0; copy < 2; copy++) {
            CGlobalData.dataMember.clear();
            open("budi@gereja.id", "citra@gereja.id");
            if (copy == 1) {
                list = (ListView) host(new com.brarevik.priska.aplikasigereja.FragmentMemberRequest())
                        .getView().findViewById(R.id.listViewMember);
                idle();
            }
            // After the screen has loaded, coordinators, members and pending requests are changed
            // elsewhere, with gita added to pending. Both answers must merge into these values.
            db("JenisPelayanan/P001/Koordinator").setValue(Arrays.asList("ani@gereja.id", "dodi@gereja.id"));
            db("JenisPelayanan/P001/Member").setValue(Arrays.asList("eko@gereja.id", "fajar@gereja.id"));
            db("JenisPelayanan/P001/MemberPending").setValue(Arrays.asList("budi@gereja.id", "citra@gereja.id", "gita@gereja.id"));

            // Accepting row 0 (budi) removes it, so row 0 becomes citra, whom the negative button
            // rejects. Gita stays pending, and dodi and fajar are kept.
            answer(0, DialogInterface.BUTTON_POSITIVE);
            answer(0, DialogInterface.BUTTON_NEGATIVE);
            CJenisPelayanan stored = read("JenisPelayanan/P001", CJenisPelayanan.class);
            assertEquals(Arrays.asList("ani@gereja.id", "dodi@gereja.id"), stored.Koordinator);
            assertEquals(Arrays.asList("eko@gereja.id", "fajar@gereja.id", "budi@gereja.id"), stored.Member);
            assertEquals(Arrays.asList("gita@gereja.id"), stored.MemberPending);
        }
    }

    @Test
    public void ignoreKeepsRequestRejectRemovesIt() {
        open("budi@gereja.id", "citra@gereja.id");
        assertEquals(Arrays.asList("Budi", "Citra"), names());

        // The neutral button ignores the request: nothing is written and both rows remain.
        answer(0, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(Arrays.asList("budi@gereja.id", "citra@gereja.id"),
                read("JenisPelayanan/P001", CJenisPelayanan.class).MemberPending);
        assertEquals(Arrays.asList("Budi", "Citra"), names());

        // Rejecting row 1 (citra) drops her from pending without adding her to Member.
        answer(1, DialogInterface.BUTTON_NEGATIVE);
        CJenisPelayanan stored = read("JenisPelayanan/P001", CJenisPelayanan.class);
        assertEquals(Arrays.asList("budi@gereja.id"), stored.MemberPending);
        assertEquals(Arrays.asList("eko@gereja.id"), stored.Member);
        assertEquals(Arrays.asList("Budi"), names());
    }
}

/*
 * Exercises the coordinator tab of TabActivity (page 1 of its ViewPager) for service P001:
 * stepping down as coordinator, the two refusals to step down, promoting a member, and the
 * read-only view a plain member gets. Each test seeds the service, then calls open, which signs
 * in, stores three named member records and builds the activity. Tests drive the list with long
 * presses and read the stored service back. Values written straight to the database after the
 * screen has loaded stand for changes by other users, and the asserts require the app to merge its
 * own change into them.
 */
package com.example.priska.aplikasigereja;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class KoordinatorTabTest extends AppTestBase {

    /**
     * Kept so tests can check, after an action, whether the activity is finishing and which
     * fragment is showing.
     */
    private TabActivity tabs;

    /**
     * Only ani, budi and citra get records with first names here, so e-mails such as eko's or
     * dodi's are shown raw. The service must already be stored before this is called, because the
     * activity is built and loaded inside.
     */
    private <T extends Fragment> T open(String email, Class<T> type) {
        signIn(email);
        member("ani@gereja.id", "Ani", "t-ani");
        member("budi@gereja.id", "Budi", "t-budi");
        member("citra@gereja.id", "Citra", "t-citra");
        tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        idle();
        ((ViewPager) tabs.findViewById(R.id.view_pager)).setCurrentItem(1);
        idle();
        return shown(tabs, type);
    }

    /**
     * Fills the list's rows and returns each row's trimmed text; every row must itself be a
     * TextView or the cast fails.
     */
    private static List<String> names(ListView list) {
        shadowOf(list).populateItems();
        List<String> t = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            t.add(((TextView) list.getChildAt(i)).getText().toString().trim());
        }
        return t;
    }

    /**
     * Presses the positive button whether the dialog is a framework or a support-library
     * AlertDialog, then runs pending tasks so the resulting write is done before the caller
     * asserts.
     */
    private static void yes(Dialog d) {
        ((d instanceof AlertDialog) ? ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        idle();
    }

    /**
     * Ani is the second of two coordinators, at row 1. While the screen is open, dodi is put in
     * MemberPending and eko in Member/1. After confirming, ani leaves Koordinator and is appended
     * after eko, so the order is citra, eko, ani. Dodi stays pending, and the activity finishes
     * with result code 1.
     */
    @Test
    public void coordinatorStepsDownWhenAnotherRemains() {
        service("P001", "Paduan Suara", "GKI", new String[]{"budi@gereja.id", "ani@gereja.id"}, "citra@gereja.id");
        FragmentKoordinator f = open("ani@gereja.id", FragmentKoordinator.class);
        ListView list = (ListView) f.view.findViewById(R.id.listViewKoor);
        assertEquals(Arrays.asList("Budi", "Ani"), names(list));
        db("JenisPelayanan/P001/MemberPending/0").setValue("dodi@gereja.id");
        db("JenisPelayanan/P001/Member/1").setValue("eko@gereja.id");

        longPress(list, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Turunkan status menjadi member ?", shadowOf(dialog).getMessage().toString());
        yes(dialog);

        CJenisPelayanan stored = read("JenisPelayanan/P001", CJenisPelayanan.class);
        assertEquals(Arrays.asList("budi@gereja.id"), stored.Koordinator);
        assertEquals(Arrays.asList("citra@gereja.id", "eko@gereja.id", "ani@gereja.id"), stored.Member);
        assertEquals(Arrays.asList("dodi@gereja.id"), stored.MemberPending);
        assertTrue(tabs.isFinishing());
        assertEquals(1, shadowOf(tabs).getResultCode());
    }

    /**
     * Ani, as the only coordinator, cannot step down: she gets a toast and no dialog. The add
     * button opens the promote screen listing members Budi and Citra. After dodi and eko are
     * slipped in, promoting row 1 moves citra into Koordinator while budi and eko stay in Member.
     */
    @Test
    public void noStepDownAloneOrForOthers_promotedMemberJoinsCoordinators() {
        service("P001", "Paduan Suara", "GKI", new String[]{"ani@gereja.id"}, "budi@gereja.id", "citra@gereja.id");
        FragmentKoordinator f = open("ani@gereja.id", FragmentKoordinator.class);
        ListView list = (ListView) f.view.findViewById(R.id.listViewKoor);

        longPress(list, 0);
        assertEquals("Minimal harus ada 1 koordinator", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        f.view.findViewById(R.id.addKoor).performClick();
        idle();
        FragmentKoordinator2 promote = shown(tabs, FragmentKoordinator2.class);
        ListView members = (ListView) promote.view.findViewById(R.id.listViewKoor2);
        assertEquals(Arrays.asList("Budi", "Citra"), names(members));
        db("JenisPelayanan/P001/MemberPending/0").setValue("dodi@gereja.id");
        db("JenisPelayanan/P001/Member/2").setValue("eko@gereja.id");
        longPress(members, 1);
        // The promote confirmation may be either AlertDialog kind, so the most recent dialog of
        // any type is taken.
        yes(ShadowDialog.getLatestDialog());

        CJenisPelayanan stored = read("JenisPelayanan/P001", CJenisPelayanan.class);
        assertEquals(Arrays.asList("ani@gereja.id", "citra@gereja.id"), stored.Koordinator);
        assertEquals(Arrays.asList("budi@gereja.id", "eko@gereja.id"), stored.Member);
        assertEquals(Arrays.asList("dodi@gereja.id"), stored.MemberPending);
        assertNull(shown(tabs, FragmentKoordinator2.class));
        list = (ListView) f.view.findViewById(R.id.listViewKoor);
        assertEquals(Arrays.asList("Ani", "Citra"), names(list));

        // Row 1 is now Citra, another coordinator. Stepping down for someone else is refused, and
        // comparing with the earlier read shows Koordinator was not rewritten.
        longPress(list, 1);
        assertEquals("Hanya bisa menurukan status untuk diri sendiri", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(stored.Koordinator, read("JenisPelayanan/P001", CJenisPelayanan.class).Koordinator);
    }

    /**
     * Eko has no member record, so the member's list shows his raw e-mail while Ani appears by
     * name.
     */
    @Test
    public void memberSeesCoordinatorsByName() {
        service("P001", "Paduan Suara", "GKI", new String[]{"ani@gereja.id", "eko@gereja.id"}, "citra@gereja.id");
        FragmentKoordinatorMEMBER f = open("citra@gereja.id", FragmentKoordinatorMEMBER.class);
        assertEquals(Arrays.asList("Ani", "eko@gereja.id"), names((ListView) f.view.findViewById(R.id.listViewKoor)));
    }
}

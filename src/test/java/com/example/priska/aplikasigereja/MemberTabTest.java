/*
 * Tests the member tab (page 0 of TabActivity) and the FragmentInfo history screen it opens. A
 * coordinator sees rows for the seeded people with a tick on current members, toggles membership
 * by long press, and stores the ticks with save. A plain member sees a read-only list. Tapping a
 * member opens FragmentInfo, which lists only the activities where that member's attendance status
 * is 1. Some tests also run the brarevik copies of FragmentMember and FragmentInfo, hosted alone.
 */
package com.example.priska.aplikasigereja;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MemberTabTest extends AppTestBase {

    private TabActivity tabs;

    private <T extends Fragment> T open(String email, Class<T> type) {
        signIn(email);
        tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        idle();
        ((ViewPager) tabs.findViewById(R.id.view_pager)).setCurrentItem(0);
        idle();
        return shown(tabs, type);
    }

    /**
     * Reads the TextView with the given id from each row, as member rows hold more than one view.
     */
    private static List<String> texts(ListView list, int textId) {
        shadowOf(list).populateItems();
        List<String> t = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            t.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString().trim());
        }
        return t;
    }

    /**
     * Visibility of the tick image; in these tests it is VISIBLE for a member and INVISIBLE
     * otherwise.
     */
    private static int tick(ListView list, int i) {
        return row(list, i).findViewById(R.id.imageViewCentang).getVisibility();
    }

    /**
     * Builds an activity with two attendance entries: status 1 for hadir and 0 for absen. The two
     * e-mails must differ, or both entries get status 1 from the equals check.
     */
    private static CKegiatan kegiatan(String nama, String hadir, String absen) {
        CKegiatan k = new CKegiatan();
        k.NamaKegiatan = nama;
        for (String email : new String[]{hadir, absen}) {
            CPresensi p = new CPresensi();
            p.Email = email;
            p.Status = email.equals(hadir) ? 1 : 0;
            k.Presensi.add(p);
        }
        return k;
    }

    /**
     * Ani is the only coordinator, and the given e-mails become members. Latihan is attended by
     * budi and Ibadah by citra, so each person's history holds exactly one activity.
     */
    private void setUp(String... members) {
        member("ani@gereja.id", "Ani", "t-ani");
        member("budi@gereja.id", "Budi", "t-budi");
        member("citra@gereja.id", "Citra", "t-citra");
        CJenisPelayanan p = service("P001", "Paduan Suara", "GKI", new String[]{"ani@gereja.id"}, members);
        p.Kegiatan.add(kegiatan("Latihan", "budi@gereja.id", "citra@gereja.id"));
        p.Kegiatan.add(kegiatan("Ibadah", "citra@gereja.id", "budi@gereja.id"));
        db("JenisPelayanan/P001").setValue(p);
    }

    @Test
    public void longPressTogglesMembershipAndSaveStoresIt() {
        setUp("budi@gereja.id");
        FragmentMember f = open("ani@gereja.id", FragmentMember.class);
        ListView list = (ListView) f.view.findViewById(R.id.listViewMember);

        assertEquals(Arrays.asList("Budi", "Citra"), texts(list, R.id.textViewNamaMember));
        assertEquals(View.VISIBLE, tick(list, 0));
        assertEquals(View.INVISIBLE, tick(list, 1));

        // Citra is toggled on, then budi off. The ticks swap, but nothing is stored until save.
        longPress(list, 1);
        longPress(list, 0);
        assertEquals(View.INVISIBLE, tick(list, 0));
        assertEquals(View.VISIBLE, tick(list, 1));

        f.view.findViewById(R.id.saveMember).performClick();
        idle();
        assertEquals("Member berhasil disimpan", ShadowToast.getTextOfLatestToast());
        // Save stores only the ticked rows, so Member becomes just citra.
        assertEquals(Arrays.asList("citra@gereja.id"), read("JenisPelayanan/P001", CJenisPelayanan.class).Member);
    }

    @Test
    public void saveWaitsForTheLoad_tapKeepsTheMember() {
        setUp("budi@gereja.id");
        // The same checks run on the main fragment and on its brarevik copy.
        for (Fragment f : new Fragment[]{new FragmentMember(),
                new com.brarevik.priska.aplikasigereja.FragmentMember()}) {
            View save = host(f).getView().findViewById(R.id.saveMember);
            // Save starts disabled and becomes enabled only after pending tasks let the member
            // data load.
            assertFalse(save.isEnabled());
            idle();
            assertTrue(save.isEnabled());
            ListView list = (ListView) f.getView().findViewById(R.id.listViewMember);
            // A plain tap opens history and does not toggle, so save keeps budi as the only
            // member.
            list.performItemClick(row(list, 0), 0, 0);
            idle();
            save.performClick();
            idle();
            assertEquals(Arrays.asList("budi@gereja.id"), read("JenisPelayanan/P001", CJenisPelayanan.class).Member);
        }
    }

    @Test
    public void infoWithoutServiceRecordStaysEmpty() {
        // There is no record for P404, yet both FragmentInfo copies must load without error and
        // show no rows.
        CGlobalData.KodePelayanan = "P404";
        FragmentInfo f = host(new FragmentInfo());
        com.brarevik.priska.aplikasigereja.FragmentInfo b = host(new com.brarevik.priska.aplikasigereja.FragmentInfo());
        idle();
        assertEquals(0, ((ListView) f.view.findViewById(R.id.listViewInfo)).getCount());
        assertEquals(0, ((ListView) b.view.findViewById(R.id.listViewInfo)).getCount());
    }

    @Test
    public void tapShowsActivitiesTheMemberAttendedOrBukanMember() {
        setUp("budi@gereja.id");
        FragmentMember f = open("ani@gereja.id", FragmentMember.class);
        ListView list = (ListView) f.view.findViewById(R.id.listViewMember);

        // Row 1 is citra, who is not a member, so a tap gives a toast and opens no history.
        list.performItemClick(row(list, 1), 1, 1);
        idle();
        assertEquals("Bukan Member", ShadowToast.getTextOfLatestToast());
        assertNull(shown(tabs, FragmentInfo.class));

        list.performItemClick(row(list, 0), 0, 0);
        idle();
        // The history fragment is placed in the activity's content view. For budi it lists only
        // Latihan, where his status is 1.
        FragmentInfo info = shown(tabs, FragmentInfo.class);
        assertEquals(android.R.id.content, info.getId());
        assertEquals(Arrays.asList("Latihan"),
                texts((ListView) info.view.findViewById(R.id.listViewInfo), R.id.textViewNamaKegiatan));
    }

    @Test
    public void memberSeesMembersByNameAndOpensTheirActivities() {
        // Dodi has no member record and shows as an e-mail, while citra shows by name in the plain
        // member list.
        setUp("dodi@gereja.id", "citra@gereja.id");
        FragmentMemberMEMBER f = open("citra@gereja.id", FragmentMemberMEMBER.class);
        ListView list = (ListView) f.view.findViewById(R.id.listViewMember);

        assertEquals(Arrays.asList("dodi@gereja.id", "Citra"), texts(list, android.R.id.text1));

        // Row 1 is citra herself, whose only attended activity is Ibadah.
        list.performItemClick(row(list, 1), 1, 1);
        idle();
        FragmentInfo info = shown(tabs, FragmentInfo.class);
        assertEquals(Arrays.asList("Ibadah"),
                texts((ListView) info.view.findViewById(R.id.listViewInfo), R.id.textViewNamaKegiatan));
    }
}

/*
 * Drives the task-scheduling screens of TabActivity2 under Robolectric: a coordinator adds, edits
 * and deletes tasks of one service activity, and a member then sees them. openService writes
 * service P001 with an empty activity at index 0 and the tested one at index 1, signs a user in
 * and sets CGlobalData to that role and activity. openTab or openForm then builds the activity,
 * and the picker and save helpers act on the fragments it shows. Each check reads the stored task
 * back from JenisPelayanan/P001/Kegiatan/1/Tugas.
 */
package com.example.priska.aplikasigereja;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brarevik.priska.aplikasigereja.TabActivity2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PenjadwalanTest extends AppTestBase {

    /** A service whose second activity (index 1) is open; coordinator ani, members budi and cici. */
    private void openService(boolean koordinator, CTugas... tugas) {
        member("ani@gereja.id", "Ani", "t-ani");
        // Budi is given a last name so that a list row can be checked to show first and last name
        // joined, "Budi Santoso".
        member("budi@gereja.id", "Budi", "t-budi").Lastname = "Santoso";
        member("cici@gereja.id", "Cici", "t-cici");
        member("dodi@lain.id", "Dodi", "t-dodi"); // not in this service
        CJenisPelayanan p = service("P001", "Musik", "GKI", new String[]{"ani@gereja.id"},
                "budi@gereja.id", "cici@gereja.id");
        p.Fitur.PenjadwalanTugas = 1;
        // An empty activity goes in first so the tested one lands at index 1, which matches
        // indeksKegiatan below.
        p.Kegiatan.add(new CKegiatan());
        CKegiatan k = new CKegiatan();
        k.NamaKegiatan = "Ibadah Minggu";
        k.Tugas.addAll(Arrays.asList(tugas));
        p.Kegiatan.add(k);
        db("JenisPelayanan/P001").setValue(p);
        signIn(koordinator ? "ani@gereja.id" : "budi@gereja.id");
        // These globals are set before openTab builds the activity, so the screens it creates see
        // this role and this activity index.
        CGlobalData.isPelayananKoordinator = koordinator;
        CGlobalData.indeksKegiatan = 1;
    }

    private AppCompatActivity activity;

    private <T extends Fragment> T openTab(Class<T> type) {
        activity = Robolectric.buildActivity(TabActivity2.class).setup().get();
        // idle() runs before the pager moves to item 1 and again after it, so the tab's fragment
        // has its data before shown() looks it up.
        idle();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        idle();
        return shown(activity, type);
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    private static CTugas tugas(String nama, String memo, String... members) {
        CTugas t = new CTugas();
        t.NamaTugas = nama;
        t.Memo = memo;
        t.MemberTugas.addAll(Arrays.asList(members));
        return t;
    }

    private static CTugas stored(int i) {
        return read("JenisPelayanan/P001/Kegiatan/1/Tugas/" + i, CTugas.class);
    }

    private ListView memberPicker() {
        // The rows of this list follow the service's people in the order ani, budi, cici, so index
        // 1 is Budi and index 2 is Cici in the tests.
        return (ListView) shown(activity, FragmentPenjadwalanInput.class).getView().findViewById(R.id.listViewMemberTugas);
    }

    private void save() {
        shown(activity, FragmentPenjadwalanInput.class).getView().findViewById(R.id.saveTugasBtn).performClick();
        idle();
    }

    @Test
    public void coordinatorAddsTaskWithAssigneeAndMemberSeesIt() {
        openService(true);
        FragmentPenjadwalanList list = openTab(FragmentPenjadwalanList.class);
        list.getView().findViewById(R.id.addPenjadwalanBtn).performClick();
        idle();

        View input = shown(activity, FragmentPenjadwalanInput.class).getView();
        ((EditText) input.findViewById(R.id.namaTugas)).setText("Pemain Keyboard");
        ((EditText) input.findViewById(R.id.memoTugas)).setText("Datang 07.00");
        longPress(memberPicker(), 1); // Budi
        save();

        CTugas saved = stored(0);
        assertEquals("Pemain Keyboard", saved.NamaTugas);
        assertEquals("Datang 07.00", saved.Memo);
        assertEquals(Arrays.asList("budi@gereja.id"), saved.MemberTugas);
        ListView shown = (ListView) list.getView().findViewById(R.id.listViewPenjadwalan);
        assertEquals(1, shown.getAdapter().getCount());
        assertEquals("Budi Santoso", text(row(shown, 0), R.id.textViewMemberTugas));

        // The member view needs the flag cleared, a new sign-in and a fresh activity from openTab,
        // because the coordinator's fragments still sit on the old activity.
        CGlobalData.isPelayananKoordinator = false;
        signIn("budi@gereja.id");
        FragmentPenjadwalanListMEMBER mine = openTab(FragmentPenjadwalanListMEMBER.class);
        View r = row((ListView) mine.getView().findViewById(R.id.listViewPenjadwalan), 0);
        assertEquals("Pemain Keyboard", text(r, R.id.textViewNamaTugas));
        // The member row puts "Memo : " and a line break in front of the stored memo.
        assertEquals("Memo : \nDatang 07.00", text(r, R.id.textViewMemo));
    }

    @Test
    public void editKeepsAssigneesUnlessToggledAndPickerHoldsOnlyTheService() {
        openService(true, tugas("Liturgos", "Baca Mazmur", "ani@gereja.id", "budi@gereja.id"));
        ListView shown = (ListView) openTab(FragmentPenjadwalanList.class).getView().findViewById(R.id.listViewPenjadwalan);

        longPress(shown, 0);
        answer(DialogInterface.BUTTON_POSITIVE); // Edit
        ListView picker = memberPicker();
        assertEquals(3, picker.getAdapter().getCount()); // Dodi is not in the service
        // The check marks mirror the stored assignees: rows 0 and 1 (Ani and Budi) are ticked, and
        // row 2 (Cici) is not.
        assertEquals(View.VISIBLE, row(picker, 0).findViewById(R.id.imageViewCentang).getVisibility());
        assertEquals(View.VISIBLE, row(picker, 1).findViewById(R.id.imageViewCentang).getVisibility());
        assertEquals(View.INVISIBLE, row(picker, 2).findViewById(R.id.imageViewCentang).getVisibility());
        ((EditText) shown(activity, FragmentPenjadwalanInput.class).getView().findViewById(R.id.memoTugas)).setText("Baca Mazmur 23");
        save();
        assertEquals("Baca Mazmur 23", stored(0).Memo);
        // Saving without touching the picker keeps both assignees, so the edit form starts from
        // the stored member list and not from an empty one.
        assertEquals(Arrays.asList("ani@gereja.id", "budi@gereja.id"), stored(0).MemberTugas);

        longPress(shown, 0);
        answer(DialogInterface.BUTTON_POSITIVE);
        longPress(memberPicker(), 1); // Budi off
        longPress(memberPicker(), 2); // Cici on
        save();
        assertEquals("Liturgos", stored(0).NamaTugas);
        // Each long press toggles one row: Budi goes off and Cici comes on, which leaves ani then
        // cici in picker order. The name Liturgos stays because it was not edited.
        assertEquals(Arrays.asList("ani@gereja.id", "cici@gereja.id"), stored(0).MemberTugas);
    }

    /** Hosts the form straight over the activity screen, before its load has returned. */
    private View openForm(Fragment form) {
        activity = Robolectric.buildActivity(TabActivity2.class).setup().get();
        idle();
        return host(activity, form).getView();
    }

    @Test
    public void saveWaitsForTheStoredTasksInBothCopies() {
        openService(true, tugas("Liturgos", "Baca Mazmur", "ani@gereja.id", "budi@gereja.id"));
        // An indeksTugas of -1 makes the form add a new task, which the asserts expect to be
        // appended at index 1, after the stored Liturgos.
        CGlobalData.indeksTugas = -1;
        // openForm hosts the form directly, so the save button is checked while the stored tasks
        // are still loading; it must stay disabled until idle() lets that load finish.
        View input = openForm(new FragmentPenjadwalanInput());
        assertFalse(input.findViewById(R.id.saveTugasBtn).isEnabled());
        idle();
        assertTrue(input.findViewById(R.id.saveTugasBtn).isEnabled());
        ((EditText) input.findViewById(R.id.namaTugas)).setText("Kolektan");
        input.findViewById(R.id.saveTugasBtn).performClick();
        idle();
        assertEquals("Liturgos", stored(0).NamaTugas);
        assertEquals("Kolektan", stored(1).NamaTugas);

        CGlobalData.indeksTugas = 0; // the brarevik copy, editing
        input = openForm(new com.brarevik.priska.aplikasigereja.FragmentPenjadwalanInput());
        assertFalse(input.findViewById(R.id.saveTugasBtn).isEnabled());
        idle();
        ((EditText) input.findViewById(R.id.memoTugas)).setText("Baca Mazmur 23");
        input.findViewById(R.id.saveTugasBtn).performClick();
        idle();
        assertEquals("Baca Mazmur 23", stored(0).Memo);
        // Only the memo changed, so both assignees and the task Kolektan added by the other copy
        // at index 1 survive this edit.
        assertEquals(Arrays.asList("ani@gereja.id", "budi@gereja.id"), stored(0).MemberTugas);
        assertEquals("Kolektan", stored(1).NamaTugas);
    }

    @Test
    public void deleteRemovesThePressedTaskOnly() {
        openService(true, tugas("Song Leader", ""), tugas("Kolektan", ""), tugas("Penerima Tamu", ""));
        ListView shown = (ListView) openTab(FragmentPenjadwalanList.class).getView().findViewById(R.id.listViewPenjadwalan);

        // Pressing the middle task and choosing the negative button deletes it. The later task
        // moves down to index 1, index 2 reads null, and the shown list shrinks to two rows.
        longPress(shown, 1);
        answer(DialogInterface.BUTTON_NEGATIVE); // Delete

        assertEquals("Song Leader", stored(0).NamaTugas);
        assertEquals("Penerima Tamu", stored(1).NamaTugas);
        assertEquals(null, stored(2));
        assertEquals(2, shown.getAdapter().getCount());
        assertEquals("Penerima Tamu", text(row(shown, 1), R.id.textViewNamaTugas));
    }
}

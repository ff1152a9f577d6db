/*
 * Tests the programme schedule tab. A coordinator adds, edits and deletes the time slots of one
 * service activity, a member sees them, and the input and add forms keep save disabled until their
 * data has loaded. openSchedule stores service P001 with two empty activities and puts the given
 * slots into the second one. open then signs in, sets the role and activity index in CGlobalData,
 * builds TabActivity2 and moves to tab 1. The helpers find fragments by class, press rows and
 * dialog buttons, and format a slot as start-end name, to compare what the list shows with what is
 * stored.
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
import android.widget.TextView;

import com.brarevik.priska.aplikasigereja.TabActivity2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class SusunanTest extends AppTestBase {

    private AppCompatActivity activity;

    /** Opens the schedule tab of the second activity (index 1) holding these slots. */
    private ListView openSchedule(boolean koordinator, String... slots) {
        CJenisPelayanan p = service("P001", "Musik", "GKI", new String[]{"ani@gereja.id"}, "budi@gereja.id");
        p.Fitur.SusunanAcara = 1;
        p.Kegiatan.add(new CKegiatan());
        p.Kegiatan.add(new CKegiatan());
        // Slots are passed flat as start, end, name triples, so the count must be a multiple of
        // three or slots[i + 2] goes out of range.
        for (int i = 0; i < slots.length; i += 3) {
            p.Kegiatan.get(1).Jadwal.add(slot(slots[i], slots[i + 1], slots[i + 2]));
        }
        db("JenisPelayanan/P001").setValue(p);
        return open(koordinator);
    }

    private ListView open(boolean koordinator) {
        signIn(koordinator ? "ani@gereja.id" : "budi@gereja.id");
        CGlobalData.isPelayananKoordinator = koordinator;
        CGlobalData.indeksKegiatan = 1;
        activity = Robolectric.buildActivity(TabActivity2.class).setup().get();
        // idle() after setup and again after the page change lets the fragments load before the
        // list is looked up.
        idle();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        idle();
        // The coordinator and the member see different fragment classes on the same tab, so the
        // list is fetched from whichever one matches the role.
        return (ListView) fragment(koordinator ? FragmentSusunanList.class : FragmentSusunanListMEMBER.class)
                .getView().findViewById(R.id.listViewSusunan);
    }

    private static CJenisPelayananAdapter.CJadwal slot(String awal, String akhir, String nama) {
        CJenisPelayananAdapter.CJadwal j = new CJenisPelayananAdapter.CJadwal();
        j.JamAwal = awal;
        j.JamAkhir = akhir;
        j.NamaJadwal = nama;
        return j;
    }

    /**
     * Returns the first fragment of the requested type among those in the activity's manager, and
     * fails the test if there is none.
     */
    private Fragment fragment(Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private EditText field(int id) {
        return (EditText) fragment(FragmentSusunanInput.class).getView().findViewById(id);
    }

    private void save() {
        fragment(FragmentSusunanInput.class).getView().findViewById(R.id.saveSusunanBtn).performClick();
        idle();
    }

    private static void longPress(ListView list, int i, int button) {
        // The listener is called directly with no row view; idle() lets the dialog appear before
        // its button is pressed.
        list.getOnItemLongClickListener().onItemLongClick(list, null, i, i);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /** Start, end and name as one row of the list shows them. */
    private static String shown(ListView list, int i) {
        View row = list.getAdapter().getView(i, null, list);
        return ((TextView) row.findViewById(R.id.textViewJamAwal)).getText() + "-"
                + ((TextView) row.findViewById(R.id.textViewJamAkhir)).getText() + " "
                + ((TextView) row.findViewById(R.id.textViewNamaJadwal)).getText();
    }

    /**
     * Returns null when nothing is stored at that index, so a deleted tail slot can be checked;
     * otherwise it uses the same format as shown.
     */
    private static String stored(int i) {
        CJenisPelayananAdapter.CJadwal j = read("JenisPelayanan/P001/Kegiatan/1/Jadwal/" + i,
                CJenisPelayananAdapter.CJadwal.class);
        return j == null ? null : j.JamAwal + "-" + j.JamAkhir + " " + j.NamaJadwal;
    }

    @Test
    public void coordinatorAddsSlotAndMemberSeesIt() {
        ListView list = openSchedule(true);
        fragment(FragmentSusunanList.class).getView().findViewById(R.id.addSusunanBtn).performClick();
        idle();
        field(R.id.jamAwal).setText("07.00");
        field(R.id.jamAkhir).setText("07.15");
        // The field keteranganBtn supplies the slot name, as both the stored and the shown text
        // confirm.
        field(R.id.keteranganBtn).setText("Pujian pembuka");
        save();

        assertEquals("07.00-07.15 Pujian pembuka", stored(0));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("07.00-07.15 Pujian pembuka", shown(list, 0));

        // A fresh member view of the same data shows the slot too.
        assertEquals("07.00-07.15 Pujian pembuka", shown(open(false), 0));
    }

    @Test
    public void editReplacesThePressedSlotAndDeleteRemovesIt() {
        ListView list = openSchedule(true, "07.00", "07.15", "Pujian", "07.15", "07.45", "Khotbah",
                "07.45", "08.00", "Doa");

        longPress(list, 1, DialogInterface.BUTTON_POSITIVE); // Edit
        // The edit form starts filled from the pressed slot at index 1, and saving changes only
        // that slot; slots 0 and 2 stay as stored.
        assertEquals("07.15", field(R.id.jamAwal).getText().toString());
        assertEquals("07.45", field(R.id.jamAkhir).getText().toString());
        assertEquals("Khotbah", field(R.id.keteranganBtn).getText().toString());
        field(R.id.jamAkhir).setText("08.00");
        save();
        assertEquals("07.00-07.15 Pujian", stored(0));
        assertEquals("07.15-08.00 Khotbah", stored(1));
        assertEquals("07.45-08.00 Doa", stored(2));
        assertEquals("07.15-08.00 Khotbah", shown(list, 1));

        // Deleting slot 0 moves the rest down: Khotbah goes to 0, Doa goes to 1, and index 2 reads
        // null.
        longPress(list, 0, DialogInterface.BUTTON_NEGATIVE); // Delete
        assertEquals("07.15-08.00 Khotbah", stored(0));
        assertEquals("07.45-08.00 Doa", stored(1));
        assertNull(stored(2));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("07.45-08.00 Doa", shown(list, 1));
    }

    @Test
    public void saveWaitsForTheStoredSlotsInBothCopies() {
        openSchedule(true, "07.00", "07.15", "Pujian");
        CGlobalData.indeksJadwal = -1;
        // With indeksJadwal at -1, the form hosted straight over the activity adds a slot; save
        // must stay disabled until idle() lets the stored slots load.
        View form = host(activity, new FragmentSusunanInput()).getView();
        assertFalse(form.findViewById(R.id.saveSusunanBtn).isEnabled());
        idle();
        ((EditText) form.findViewById(R.id.keteranganBtn)).setText("Doa");
        form.findViewById(R.id.saveSusunanBtn).performClick();
        idle();
        assertEquals("07.00-07.15 Pujian", stored(0));
        // Blank start and end fields are stored as empty strings, not null, so the slot formats as
        // "- Doa", and the new slot goes after Pujian at index 1.
        assertEquals("- Doa", stored(1));

        CGlobalData.indeksJadwal = 0; // the brarevik copy, editing
        form = host(activity, new com.brarevik.priska.aplikasigereja.FragmentSusunanInput()).getView();
        assertFalse(form.findViewById(R.id.saveSusunanBtn).isEnabled());
        idle();
        ((EditText) form.findViewById(R.id.jamAkhir)).setText("07.20");
        form.findViewById(R.id.saveSusunanBtn).performClick();
        idle();
        // Editing index 0 in the other copy changes only its end time and keeps Doa at index 1.
        assertEquals("07.00-07.20 Pujian", stored(0));
        assertEquals("- Doa", stored(1));
    }

    @Test
    public void programmeAddWaitsForTheServiceAndKeepsOtherChanges() {
        openSchedule(true);
        // Both copies of the add form start with save disabled; the first copy is only checked,
        // and the second is the one used.
        assertFalse(host(activity, new FragmentSusunanAdd()).getView().findViewById(R.id.saveKegiatan).isEnabled());
        View form = host(activity, new com.brarevik.priska.aplikasigereja.FragmentSusunanAdd()).getView();
        assertFalse(form.findViewById(R.id.saveKegiatan).isEnabled());
        idle();
        // The name is changed after the form has loaded. After Natal is saved the name is still
        // Musik Pagi, so the save adds the new programme without writing back the whole service as
        // it was loaded.
        db("JenisPelayanan/P001/NamaPelayanan").setValue("Musik Pagi"); // another user
        ((EditText) form.findViewById(R.id.namaKegiatan)).setText("Natal");
        form.findViewById(R.id.saveKegiatan).performClick();
        idle();
        assertEquals("Musik Pagi", read("JenisPelayanan/P001/NamaPelayanan", String.class));
        assertEquals("Natal", read("JenisPelayanan/P001/KegiatanSusunan/0", CKegiatanSusunan.class).NamaKegiatan);
    }
}

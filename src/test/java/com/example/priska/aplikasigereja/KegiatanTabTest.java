/*
 * Tests the Kegiatan tab of a service: the coordinator's list with its add, edit and report forms,
 * the member's read-only list, and the copies of the add and report forms in the other package.
 * Services are written to the database first. openKegiatanTab then opens TabActivity for the
 * CGlobalData.KodePelayanan that service() set, and turns to the third page. Forms are hosted over
 * the tab screen and must stay disabled until their read of the service arrives. Saving must not
 * overwrite changes someone else made in the meantime.
 */
package com.example.priska.aplikasigereja;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brarevik.priska.aplikasigereja.TabActivity2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fcmstub.FcmStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class KegiatanTabTest extends AppTestBase {

    // Helpers shared with TabActivity2Test and PresensiTest (the generic ones are in AppTestBase).

    static TabActivity openKegiatanTab() {
        // idle runs twice, once after setup and once after the page change, so the pending work of
        // both the screen and the new page runs.
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        idle();
        ((ViewPager) tabs.findViewById(R.id.view_pager)).setCurrentItem(2);
        idle();
        return tabs;
    }

    /** Opens the service's activity list and taps row i, which starts TabActivity2. */
    static TabActivity2 openKegiatan(int i) {
        TabActivity tabs = openKegiatanTab();
        ListView list = (ListView) tabs.findViewById(R.id.listViewKegiatan);
        // row() lays out the list first, so the tapped view exists. The tap only records a start
        // intent, which is then built into TabActivity2 by hand.
        list.performItemClick(row(list, i), i, i);
        Intent next = shadowOf(tabs).getNextStartedActivity();
        TabActivity2 t = Robolectric.buildActivity(TabActivity2.class, next).setup().get();
        idle();
        return t;
    }

    /** presensi entries are "1email" (present) or "0email" (absent). */
    static CKegiatan kegiatan(String nama, String tanggal, String... presensi) {
        CKegiatan k = new CKegiatan();
        k.NamaKegiatan = nama;
        k.Tanggal = tanggal;
        for (String s : presensi) {
            CPresensi p = new CPresensi();
            // Subtracting '0' from the leading digit gives the status, so an entry starting with 1
            // gets Status 1. The remaining characters become the Email.
            p.Status = s.charAt(0) - '0';
            p.Email = s.substring(1);
            k.Presensi.add(p);
        }
        return k;
    }

    /**
     * Appends the activities to the service object and rewrites the whole node, so it must run
     * after service(), which wrote the node without them.
     */
    static CJenisPelayanan store(CJenisPelayanan p, CKegiatan... k) {
        p.Kegiatan.addAll(Arrays.asList(k));
        db("JenisPelayanan/" + p.KodePelayanan).setValue(p);
        return p;
    }

    @Test
    public void addFormWaitsForTheServiceAndNewActivityKeepsAnotherUsersChange() {
        store(service("P001", "Paduan Suara", "GKJ", new String[]{"kor@x.id"}, "ani@x.id"),
                kegiatan("Doa", "01-03-2024"));
        signIn("kor@x.id");
        TabActivity tabs = openKegiatanTab();
        // Set to -1 before the forms are hosted; the checks below expect each save to add a new
        // entry rather than replace one.
        CGlobalData.indeksKegiatan = -1;
        Fragment[] forms = {new FragmentPresensiAdd(), new com.brarevik.priska.aplikasigereja.FragmentPresensiAdd()};
        for (int i = 0; i < forms.length; i++) {
            View v = host(tabs, forms[i]).getView();
            assertFalse(v.findViewById(R.id.saveKegiatan).isEnabled());
            idle();
            assertTrue(v.findViewById(R.id.saveKegiatan).isEnabled());
            // another coordinator renames the first activity while the form is open
            db("JenisPelayanan/P001/Kegiatan/0/NamaKegiatan").setValue("Doa " + i);
            ((EditText) v.findViewById(R.id.namaKegiatan)).setText("Latihan " + i);
            // The rename was written straight to the database after the form loaded, so the
            // assertions show that saving does not write back a stale copy of the whole service.
            // Example: in the second pass the list already holds the first pass's entry, so the
            // new one lands at index 2.
            v.findViewById(R.id.saveKegiatan).performClick();
            idle();
            CJenisPelayanan p = read("JenisPelayanan/P001", CJenisPelayanan.class);
            assertEquals("Doa " + i, p.Kegiatan.get(0).NamaKegiatan);
            assertEquals("Latihan " + i, p.Kegiatan.get(i + 1).NamaKegiatan);
        }
    }

    @Test
    public void reportWaitsForTheServiceAndTellsOfAMalformedDate() {
        store(service("P001", "Paduan Suara", "GKJ", new String[]{"kor@x.id"}, "ani@x.id"),
                kegiatan("Awal", "01-03-2024"), kegiatan("Akhir", "31-03-2024"));
        signIn("kor@x.id");
        TabActivity tabs = openKegiatanTab();
        // The same steps run on this package's report form and on its copy in the other package.
        for (Fragment f : new Fragment[]{new FragmentLaporan(), new com.brarevik.priska.aplikasigereja.FragmentLaporan()}) {
            View v = host(tabs, f).getView();
            View cek = v.findViewById(R.id.cekBtn);
            ListView hasil = (ListView) v.findViewById(R.id.listViewLaporan);
            assertFalse(cek.isEnabled());
            idle();
            assertTrue(cek.isEnabled());
            ((EditText) v.findViewById(R.id.Tanggal1)).setText("01-03-2024");
            ((EditText) v.findViewById(R.id.Tanggal2)).setText("31-03-2024");
            cek.performClick();
            assertEquals(2, hasil.getCount());
            ((EditText) v.findViewById(R.id.Tanggal1)).setText("1/3/2024");
            // A malformed date shows a toast and also empties the result list, which held 2 rows
            // from the valid range.
            cek.performClick();
            assertEquals("Format tanggal salah", ShadowToast.getTextOfLatestToast());
            assertEquals(0, hasil.getCount());
        }
    }

    @Test
    public void coordinatorAddsActivityWithAttendanceForAllPushesMembersAndOpensIt() throws Exception {
        member("ani@x.id", "Ani", "tok-ani");
        member("budi@x.id", "Budi", "tok-budi");
        member("kor@x.id", "Kor", "tok-kor");
        service("P001", "Paduan Suara", "GKJ", new String[]{"kor@x.id"}, "ani@x.id", "budi@x.id");
        signIn("kor@x.id");
        TabActivity tabs = openKegiatanTab();
        // On a coordinator's Kegiatan page the fragment is FragmentPresensiKehadiran; the member
        // test below gets FragmentKegiatanMEMBER instead.
        FragmentPresensiKehadiran list = shown(tabs, FragmentPresensiKehadiran.class);
        int before = fcm.received().size();

        list.view.findViewById(R.id.addKegiatanBtn).performClick();
        idle();
        FragmentPresensiAdd add = shown(tabs, FragmentPresensiAdd.class);
        ((EditText) add.view.findViewById(R.id.namaKegiatan)).setText("Latihan");
        // A touch-down on the date field opens the picker dialog.
        add.view.findViewById(R.id.tanggalKegiatan)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 2 is March and the stored date reads
        // 05-03-2024.
        picker.updateDate(2024, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        add.view.findViewById(R.id.saveKegiatan).performClick();
        idle();

        CKegiatan stored = read("JenisPelayanan/P001/Kegiatan/0", CKegiatan.class);
        assertEquals("Latihan", stored.NamaKegiatan);
        assertEquals("05-03-2024", stored.Tanggal);
        // Every person gets an absent entry, with the members first and the coordinator last.
        List<String> absent = new ArrayList<>();
        for (CPresensi p : stored.Presensi) {
            if (p.Status == 0) absent.add(p.Email);
        }
        assertEquals(Arrays.asList("ani@x.id", "budi@x.id", "kor@x.id"), absent);
        assertEquals(3, stored.Presensi.size());

        // get(before) picks the first push after the save. Its tokens hold only the two members,
        // not the coordinator who added the activity.
        FcmStubServer.Message push = fcm.awaitReceived(before + 1, 5000).get(before);
        assertEquals(Arrays.asList("tok-ani", "tok-budi"), push.tokens);
        assertEquals("Paduan Suara : Ada kegiatan baru - Latihan", push.body);

        ListView rows = (ListView) list.view.findViewById(R.id.listViewKegiatan);
        assertEquals("Latihan", text(row(rows, 0), R.id.textViewNamaKegiatan));
        assertEquals("05-03-2024", text(row(rows, 0), R.id.textViewTanggal));
        rows.performItemClick(row(rows, 0), 0, 0);
        assertEquals(TabActivity2.class.getName(),
                shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        // Tapping the row stores its index in CGlobalData.indeksKegiatan before TabActivity2
        // starts.
        assertEquals(0, CGlobalData.indeksKegiatan);
    }

    @Test
    public void longPressEditsThatActivityInPlaceKeepingOthersAndAttendance() {
        store(service("P001", "Paduan Suara", "GKJ", new String[]{"kor@x.id"}, "ani@x.id"),
                kegiatan("Doa", "01-03-2024", "1ani@x.id"),
                kegiatan("Retret", "10-03-2024", "1kor@x.id", "0ani@x.id"));
        signIn("kor@x.id");
        TabActivity tabs = openKegiatanTab();
        ListView rows = (ListView) tabs.findViewById(R.id.listViewKegiatan);

        // The long-click listener is called directly with the laid-out row 1, the way a long press
        // would reach it.
        rows.getOnItemLongClickListener().onItemLongClick(rows, row(rows, 1), 1, 1);
        idle();
        FragmentPresensiAdd edit = shown(tabs, FragmentPresensiAdd.class);
        EditText nama = (EditText) edit.view.findViewById(R.id.namaKegiatan);
        assertEquals("Retret", nama.getText().toString());
        assertEquals("10-03-2024", text(edit.view, R.id.tanggalKegiatan));
        nama.setText("Retret Pemuda");
        edit.view.findViewById(R.id.saveKegiatan).performClick();
        idle();

        CJenisPelayanan p = read("JenisPelayanan/P001", CJenisPelayanan.class);
        assertEquals(2, p.Kegiatan.size());
        assertEquals("Doa", p.Kegiatan.get(0).NamaKegiatan);
        assertEquals("Retret Pemuda", p.Kegiatan.get(1).NamaKegiatan);
        assertEquals("10-03-2024", p.Kegiatan.get(1).Tanggal);
        // The edited entry keeps its attendance, including the absent status of its second person.
        assertEquals(2, p.Kegiatan.get(1).Presensi.size());
        assertEquals(0, p.Kegiatan.get(1).Presensi.get(1).Status);
        // Looked up again from the tab screen, so the check reads the list on screen now rather
        // than the one captured before the edit.
        rows = (ListView) tabs.findViewById(R.id.listViewKegiatan);
        assertEquals("Retret Pemuda", text(row(rows, 1), R.id.textViewNamaKegiatan));
    }

    @Test
    public void reportNeedsBothDatesAndListsActivitiesWithinBothEnds() {
        // Five dates around March 2024: the day before, the first, the 15th, the last, and the day
        // after.
        store(service("P001", "Paduan Suara", "GKJ", new String[]{"kor@x.id"}, "ani@x.id", "budi@x.id"),
                kegiatan("Sebelum", "29-02-2024"),
                kegiatan("Awal", "01-03-2024", "1ani@x.id", "0budi@x.id", "1kor@x.id"),
                kegiatan("Tengah", "15-03-2024"),
                kegiatan("Akhir", "31-03-2024"),
                kegiatan("Sesudah", "01-04-2024"));
        signIn("kor@x.id");
        TabActivity tabs = openKegiatanTab();
        tabs.findViewById(R.id.laporanBtn).performClick();
        idle();
        FragmentLaporan laporan = shown(tabs, FragmentLaporan.class);
        ListView hasil = (ListView) laporan.view.findViewById(R.id.listViewLaporan);

        ((EditText) laporan.view.findViewById(R.id.Tanggal1)).setText("01-03-2024");
        laporan.view.findViewById(R.id.cekBtn).performClick();
        // With only the start date filled in, the report is refused and stays empty.
        assertEquals("Tanggal harus diisi", ShadowToast.getTextOfLatestToast());
        assertEquals(0, hasil.getAdapter().getCount());

        ((EditText) laporan.view.findViewById(R.id.Tanggal2)).setText("31-03-2024");
        laporan.view.findViewById(R.id.cekBtn).performClick();
        idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < hasil.getAdapter().getCount(); i++) {
            names.add(text(hasil.getAdapter().getView(i, null, hasil), R.id.namaKegiatan));
        }
        // Both ends of the range are included; the days just outside it are dropped.
        assertEquals(Arrays.asList("Awal", "Tengah", "Akhir"), names);
        // Awal has two entries with status 1 and one with status 0, so the count is 2.
        assertEquals("Jml. Hadir :  2", text(hasil.getAdapter().getView(0, null, hasil), R.id.jumlahHadir));
    }

    @Test
    public void memberSeesActivitiesReadOnlyAndTapOpensThatOne() {
        store(service("P001", "Paduan Suara", "GKJ", new String[]{"kor@x.id"}, "ani@x.id"),
                kegiatan("Doa", "01-03-2024"), kegiatan("Retret", "10-03-2024"));
        signIn("ani@x.id");
        TabActivity tabs = openKegiatanTab();
        FragmentKegiatanMEMBER list = shown(tabs, FragmentKegiatanMEMBER.class);
        ListView rows = (ListView) list.view.findViewById(R.id.listViewKegiatan);

        assertEquals("Retret", text(row(rows, 1), R.id.textViewNamaKegiatan));
        assertEquals("10-03-2024", text(row(rows, 1), R.id.textViewTanggal));
        // A member gets no add button and no long-press handler, so nothing can be added or edited
        // from this list.
        assertNull(tabs.findViewById(R.id.addKegiatanBtn));
        assertNull(rows.getOnItemLongClickListener());

        rows.performItemClick(row(rows, 1), 1, 1);
        assertEquals(TabActivity2.class.getName(),
                shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        // The tap works as it does for a coordinator: indeksKegiatan takes the row index, here 1.
        assertEquals(1, CGlobalData.indeksKegiatan);
    }
}

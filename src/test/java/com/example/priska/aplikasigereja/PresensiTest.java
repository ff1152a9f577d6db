/*
 * Tests attendance for service activities. The coordinator's FragmentPresensiInput ticks people by
 * long press, keeps a running total and saves one status per person. A member's
 * FragmentPresensiMEMBER lists only the people who were present. presensiService stores service
 * P001 with attendance switched on and the given activities through KegiatanTabTest.store, and
 * openKegiatan opens TabActivity2 on one activity. rows and statuses turn the screen and the
 * stored data into lists for comparison.
 */
package com.example.priska.aplikasigereja;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.brarevik.priska.aplikasigereja.TabActivity2;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.example.priska.aplikasigereja.KegiatanTabTest.kegiatan;
import static com.example.priska.aplikasigereja.KegiatanTabTest.openKegiatan;
import static com.example.priska.aplikasigereja.KegiatanTabTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PresensiTest extends AppTestBase {

    private static CJenisPelayanan presensiService(CKegiatan... k) {
        member("ani@x.id", "Ani", "tok-ani");
        member("budi@x.id", "Budi", "tok-budi");
        member("kor@x.id", "Kor", "tok-kor");
        CJenisPelayanan p = service("P001", "Paduan Suara", "GKJ", new String[]{"kor@x.id"}, "ani@x.id", "budi@x.id");
        p.Fitur.PresensiKehadiran = 1;
        return store(p, k);
    }

    /** Each row as "name:tick" where tick is + when shown present. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            boolean tick = row.findViewById(R.id.imageViewCentang).getVisibility() == View.VISIBLE;
            rows.add(text(row, R.id.textViewNamaMember).trim() + (tick ? ":+" : ":-"));
        }
        return rows;
    }

    private static List<Integer> statuses(String path) {
        List<Integer> s = new ArrayList<>();
        for (CPresensi p : read(path, CKegiatan.class).Presensi) s.add(p.Status);
        return s;
    }

    @Test
    public void coordinatorTogglesAttendanceTotalFollowsAndSaveStoresStatus() {
        // Budi joined after the last save: he and the coordinator have no entry yet.
        presensiService(kegiatan("Doa", "01-03-2024", "1ani@x.id", "1kor@x.id"),
                kegiatan("Latihan", "08-03-2024", "1ani@x.id"));
        signIn("kor@x.id");
        TabActivity2 t = openKegiatan(1);
        FragmentPresensiInput input = shown(t, FragmentPresensiInput.class);
        ListView list = (ListView) input.view.findViewById(R.id.listViewPresensi);

        // Stored entries come first, in stored order, followed by the coordinator and then the
        // members who have no entry yet; the people added this way start unticked.
        assertEquals(Arrays.asList("Ani:+", "Kor:-", "Budi:-"), rows(list));
        assertEquals("Total hadir : 1 orang", text(input.view, R.id.totalHadir));
        // Opening the screen already stores the added people with status 0, so the stored list is
        // 1, 0, 0 before any save.
        assertEquals(Arrays.asList(1, 0, 0), statuses("JenisPelayanan/P001/Kegiatan/1"));

        // Each long press toggles one row. Budi at position 2 becomes present and the total rises
        // to 2. Ani is then switched off and Kor is pressed twice, ending absent, which leaves
        // only Budi and a total of 1.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
        assertEquals("Total hadir : 2 orang", text(input.view, R.id.totalHadir));
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        assertEquals(Arrays.asList("Ani:-", "Kor:-", "Budi:+"), rows(list));
        assertEquals("Total hadir : 1 orang", text(input.view, R.id.totalHadir));

        input.view.findViewById(R.id.savePresensi).performClick();
        idle();
        assertEquals("Data Presensi Berhasil Disimpan.", ShadowToast.getTextOfLatestToast());
        // Save writes only the statuses of the open activity; activity 0 keeps its 1, 1.
        assertEquals(Arrays.asList(0, 0, 1), statuses("JenisPelayanan/P001/Kegiatan/1"));
        assertEquals(Arrays.asList(1, 1), statuses("JenisPelayanan/P001/Kegiatan/0"));
    }

    @Test
    public void saveWaitsUntilTheAttendanceIsLoaded() {
        presensiService(kegiatan("Doa", "01-03-2024", "1ani@x.id"));
        signIn("kor@x.id");
        TabActivity2 t = openKegiatan(0);
        // Both copies of the form are hosted on an activity that is already open, and each must
        // keep save disabled until idle() lets the attendance load.
        for (Fragment f : new Fragment[]{new FragmentPresensiInput(), new com.brarevik.priska.aplikasigereja.FragmentPresensiInput()}) {
            View save = host(t, f).getView().findViewById(R.id.savePresensi);
            assertFalse(save.isEnabled());
            idle();
            assertTrue(save.isEnabled());
        }
    }

    @Test
    public void memberSeesOnlyWhoAttendedByName() {
        presensiService(kegiatan("Doa", "01-03-2024", "1ani@x.id", "0budi@x.id", "1kor@x.id", "1tamu@x.id"));
        signIn("ani@x.id");
        FragmentPresensiMEMBER presensi = shown(openKegiatan(0), FragmentPresensiMEMBER.class);
        ListView list = (ListView) presensi.view.findViewById(R.id.listViewPresensi);

        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((String) list.getAdapter().getItem(i)).trim());
        }
        assertEquals(Arrays.asList("Ani", "Kor", "tamu@x.id"), names);
        // The total counts only the three entries marked present.
        assertEquals("Total hadir : 3 orang", text(presensi.view, R.id.totalHadir));
    }
}

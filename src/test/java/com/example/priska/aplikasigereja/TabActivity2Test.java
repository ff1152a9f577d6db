/*
 * Checks the tabs that TabActivity2 builds for one activity of a service: which features are
 * switched on and whether the signed-in user coordinates the service decide the titles and
 * fragment classes. Each tab test stores a service with its Fitur flags and one activity, signs
 * in, opens the first activity through the KegiatanTabTest helpers, then compares the tab list.
 * Another test hosts both FragmentDemo classes for a service code that has no record.
 */
package com.example.priska.aplikasigereja;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.brarevik.priska.aplikasigereja.TabActivity2;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.example.priska.aplikasigereja.KegiatanTabTest.kegiatan;
import static com.example.priska.aplikasigereja.KegiatanTabTest.openKegiatan;
import static com.example.priska.aplikasigereja.KegiatanTabTest.store;
import static org.junit.Assert.assertEquals;

public class TabActivity2Test extends AppTestBase {

    /** Each tab as "title=FragmentClass", as the user sees it and as the pager fills it. */
    private static List<String> tabs(TabActivity2 t) {
        TabLayout layout = (TabLayout) t.findViewById(R.id.tab_layout);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) t.findViewById(R.id.view_pager)).getAdapter();
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < layout.getTabCount(); i++) {
            // getItem asks the adapter to build the fragment for position i, so every tab's class
            // is checked even if the pager never showed that page.
            tabs.add(layout.getTabAt(i).getText().toString().trim() + "=" + pages.getItem(i).getClass().getSimpleName());
        }
        return tabs;
    }

    @Test
    public void coordinatorSeesEveryEnabledFeatureAndTheTokenTab() {
        CJenisPelayanan p = service("P001", "Paduan Suara", "GKJ", new String[]{"kor@x.id"}, "ani@x.id");
        // Chained assignment sets all three flags to 1. Together with the next line, five features
        // are on, so six tabs are expected: the info tab plus one per feature.
        p.Fitur.Materi = p.Fitur.PenjadwalanTugas = p.Fitur.PresensiKehadiran = 1;
        p.Fitur.SusunanAcara = p.Fitur.Notifikasi = 1;
        store(p, kegiatan("Doa", "01-03-2024", "1ani@x.id", "1kor@x.id"));
        signIn("kor@x.id");
        TabActivity2 t = openKegiatan(0);

        assertEquals(Arrays.asList("Info Kegiatan=FragmentDemo", "Materi=FragmentMateri",
                "Penjadwalan Tugas=FragmentPenjadwalanList", "Presensi Kehadiran=FragmentPresensiInput",
                "Susunan Acara=FragmentSusunanList", "Notifikasi=FragmentNotifikasi"), tabs(t));
        // The info tab puts "Pelayanan " before the stored service name, here "Paduan Suara".
        assertEquals("Pelayanan Paduan Suara", text(shown(t, FragmentDemo.class).view, R.id.textView));

        ((ViewPager) t.findViewById(R.id.view_pager)).setCurrentItem(5, false);
        idle();
        shown(t, FragmentNotifikasi.class).view.findViewById(R.id.button_show_token).performClick();
        // The button must toast exactly the token that FirebaseInstanceId reports.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void infoTabWithoutServiceRecordStaysBlank() {
        // No service with code "P404" is stored, so both fragments have nothing to show.
        CGlobalData.KodePelayanan = "P404";
        FragmentDemo f = host(new FragmentDemo());
        com.brarevik.priska.aplikasigereja.FragmentDemo b = host(new com.brarevik.priska.aplikasigereja.FragmentDemo());
        idle();
        assertEquals("", f.textView.getText().toString());
        assertEquals("", b.textView.getText().toString());
    }

    @Test
    public void memberGetsMemberScreensAndNoTabForFlagsOff() {
        CJenisPelayanan p = service("P001", "Paduan Suara", "GKJ", new String[]{"kor@x.id"}, "ani@x.id");
        // Only two flags are set; the others keep their defaults, and the expected list shows that
        // no tab is made for them.
        p.Fitur.Materi = p.Fitur.PresensiKehadiran = 1;
        store(p, kegiatan("Doa", "01-03-2024", "1ani@x.id"));
        signIn("ani@x.id");

        // A member who does not coordinate gets the MEMBER variants of the same features.
        assertEquals(Arrays.asList("Info Kegiatan=FragmentDemo", "Materi=FragmentMateriMEMBER",
                "Presensi Kehadiran=FragmentPresensiMEMBER"), tabs(openKegiatan(0)));
    }
}

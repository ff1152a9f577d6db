/*
 * Checks the service screen TabActivity. Its tab titles and the fragment on each tab depend on
 * whether the signed-in email is in the service's coordinator array, and the activity records that
 * role in CGlobalData.isPelayananKoordinator. Other tests cover a service code with no record,
 * where both TabActivity classes show no tabs, and an open with no user signed in, which finishes
 * and starts LoginActivity.
 */
package com.example.priska.aplikasigereja;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TabActivityTest extends AppTestBase {

    private static List<String> titles(TabActivity a) {
        TabLayout tabs = (TabLayout) a.findViewById(R.id.tab_layout);
        List<String> t = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) t.add(String.valueOf(tabs.getTabAt(i).getText()));
        return t;
    }

    /**
     * Selects tab i and lets the pager settle. It then returns the class of the first added
     * fragment whose user-visible hint is true, which FragmentPagerAdapter sets only for its
     * current page. It returns null if none matches.
     */
    private static Class<?> fragmentOfTab(TabActivity a, int i) {
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(i);
        idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f != null && f.getUserVisibleHint() && f.isAdded()) return f.getClass();
        }
        return null;
    }

    @Test
    public void coordinatorGetsFourTabsWithTheirScreens() {
        signIn("ani@gereja.id");
        // The signed-in address is the second entry of the array, and the test expects that to
        // give the coordinator layout with four tabs.
        service("P001", "Paduan Suara", "GKI", new String[]{"budi@gereja.id", "ani@gereja.id"}, "citra@gereja.id");
        TabActivity a = Robolectric.buildActivity(TabActivity.class).setup().get();
        idle();

        assertEquals(Arrays.asList("Member", "Koordinator", "Kegiatan", "Member Request"), titles(a));
        assertTrue(CGlobalData.isPelayananKoordinator);
        assertEquals(FragmentMember.class, fragmentOfTab(a, 0));
        assertEquals(FragmentKoordinator.class, fragmentOfTab(a, 1));
        assertEquals(FragmentPresensiKehadiran.class, fragmentOfTab(a, 2));
        assertEquals(FragmentMemberRequest.class, fragmentOfTab(a, 3));
    }

    @Test
    public void memberGetsThreeReadOnlyTabs() {
        signIn("citra@gereja.id");
        // Starting from true means the assertFalse below passes only if the activity clears the
        // flag for a non-coordinator.
        CGlobalData.isPelayananKoordinator = true; // left over from a service coordinated earlier
        service("P001", "Paduan Suara", "GKI", new String[]{"ani@gereja.id"}, "citra@gereja.id");
        TabActivity a = Robolectric.buildActivity(TabActivity.class).setup().get();
        idle();

        // A member gets no Member Request tab.
        assertEquals(Arrays.asList("Member", "Koordinator", "Kegiatan"), titles(a));
        assertFalse(CGlobalData.isPelayananKoordinator);
        assertEquals(FragmentMemberMEMBER.class, fragmentOfTab(a, 0));
        assertEquals(FragmentKoordinatorMEMBER.class, fragmentOfTab(a, 1));
        assertEquals(FragmentKegiatanMEMBER.class, fragmentOfTab(a, 2));
    }

    @Test
    public void serviceWithoutRecordLeavesTabsEmpty() {
        signIn("ani@gereja.id");
        CGlobalData.KodePelayanan = "P404";
        // The same rule is checked for both TabActivity classes, the one in this package and the
        // com.brarevik one.
        for (Class<? extends AppCompatActivity> c : Arrays.<Class<? extends AppCompatActivity>>asList(
                TabActivity.class, com.brarevik.priska.aplikasigereja.TabActivity.class)) {
            AppCompatActivity a = Robolectric.buildActivity(c).setup().get();
            idle();
            assertEquals(0, ((TabLayout) a.findViewById(R.id.tab_layout)).getTabCount());
        }
    }

    @Test
    public void signedOutGoesToLogin() {
        // No signIn call comes first, so the activity starts with no user.
        service("P001", "Paduan Suara", "GKI", new String[]{"ani@gereja.id"});
        TabActivity a = Robolectric.buildActivity(TabActivity.class).setup().get();
        idle();

        assertTrue(a.isFinishing());
        // The Robolectric shadow records the intent the activity started before finishing.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}

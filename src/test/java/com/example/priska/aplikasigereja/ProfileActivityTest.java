/*
 * Tests the ProfileActivity home screen. It lists only the services where the signed-in user is
 * coordinator or member, shows the role and church logo on each row, opens TabActivity for a
 * tapped service, starts one screen per button and reloads on result 1. open signs in as ANA and
 * builds the activity; list and row read the services list and build each row view from the
 * adapter. The last test also checks that the member and church lists in CGlobalData follow
 * database writes.
 */
package com.example.priska.aplikasigereja;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ProfileActivityTest extends AppTestBase {

    private static final String ANA = "ana@gereja.org";

    private ProfileActivity open() {
        signIn(ANA);
        ProfileActivity home = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        idle();
        return home;
    }

    private static ListView list(Activity home) {
        return home.findViewById(R.id.listViewPelayanan);
    }

    private static View row(Activity home, int i) {
        return list(home).getAdapter().getView(i, null, list(home));
    }

    @Test
    public void tappingOwnServiceOpensItsTabs() {
        service("P001", "Paduan Suara", "GKI Damai", new String[]{ANA});
        // Here ANA is a plain member, passed after the coordinator array, so the list counts both
        // roles.
        service("P002", "Multimedia", "GKI Damai", new String[]{"budi@gereja.org"}, ANA);
        ProfileActivity home = open();

        assertEquals(2, list(home).getAdapter().getCount());
        assertEquals("Paduan Suara", text(row(home, 0), R.id.textViewPelayanan));
        list(home).performItemClick(row(home, 0), 0, 0);

        // The tapped service's code is left in CGlobalData.KodePelayanan, and the next started
        // intent names TabActivity.
        assertEquals("P001", CGlobalData.KodePelayanan);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TabActivity.class.getName(), next.getComponent().getClassName());
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class, next).setup().get();
        idle();
        // The started TabActivity is built from the captured intent and shows four tabs for this
        // service.
        assertEquals(4, ((TabLayout) tabs.findViewById(R.id.tab_layout)).getTabCount());
    }

    @Test
    public void rowsShowRoleAndChurchLogoAndOnlyTheUsersServices() {
        // A 3 by 2 PNG is stored as Base64 in the church record; a row logo of width 3 shows that
        // the string was decoded back into a bitmap.
        Bitmap logo = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        logo.compress(Bitmap.CompressFormat.PNG, 100, png);
        CGereja gereja = new CGereja();
        gereja.KodeGereja = "G001";
        gereja.NamaGereja = "GKI Damai";
        gereja.LogoGereja = Base64.encodeToString(png.toByteArray(), Base64.DEFAULT);
        db("Gereja/G001").setValue(gereja);
        service("P001", "Paduan Suara", "GKI Damai", new String[]{ANA});
        service("P002", "Multimedia", "GKI Kasih", new String[]{"budi@gereja.org"}, ANA);
        // ANA is neither coordinator nor member of P003, so it is left out and the count stays at
        // 2.
        service("P003", "Usher", "GKI Damai", new String[]{"budi@gereja.org"}, "citra@gereja.org");
        ProfileActivity home = open();

        assertEquals(2, list(home).getAdapter().getCount());
        View koor = row(home, 0);
        assertEquals("Koordinator", text(koor, R.id.textViewKoor));
        assertEquals("GKI Damai", text(koor, R.id.textViewGereja));
        // The role also picks the icon background: round_button2 for a coordinator and
        // round_button for a member.
        assertEquals(R.drawable.round_button2,
                shadowOf(koor.findViewById(R.id.imageViewPelayanan).getBackground()).getCreatedFromResId());
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) koor.findViewById(R.id.imageViewLogo)).getDrawable();
        assertEquals(3, shown.getBitmap().getWidth());
        View member = row(home, 1);
        assertEquals("Multimedia", text(member, R.id.textViewPelayanan));
        assertEquals("Member", text(member, R.id.textViewKoor));
        assertEquals(R.drawable.round_button,
                shadowOf(member.findViewById(R.id.imageViewPelayanan).getBackground()).getCreatedFromResId());
    }

    @Test
    public void eachButtonStartsItsScreen() {
        ProfileActivity home = open();
        int[] buttons = {R.id.buttonCariGereja, R.id.buttonBuatPelayanan, R.id.buttonProfil, R.id.buttonBantuan, R.id.buttonFitur};
        Class<?>[] screens = {CariGereja.class, PilihFitur.class, DataMember.class, Help.class, Fitur.class};
        // Buttons and screens are paired by index, so each click must start the screen at the same
        // position.
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void resultOneReloadsListAndGlobalDataFollowsTheDatabase() {
        service("P001", "Paduan Suara", "GKI Damai", new String[]{ANA});
        ProfileActivity home = open();
        list(home).performItemClick(row(home, 0), 0, 0);
        Intent tabs = shadowOf(home).getNextStartedActivity();

        service("P002", "Multimedia", "GKI Damai", new String[]{ANA});
        // A cancelled result leaves the list at one row even though P002 was written, so only
        // result code 1 reloads the list.
        shadowOf(home).receiveResult(tabs, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(1, list(home).getAdapter().getCount());
        shadowOf(home).receiveResult(tabs, 1, null);
        idle();
        assertEquals(2, list(home).getAdapter().getCount());
        assertEquals("Multimedia", text(row(home, 1), R.id.textViewPelayanan));

        CMember budi = new CMember();
        budi.Email = "budi@gereja.org";
        // The member key writes the email with a comma in place of its dot.
        db("Member/budi@gereja,org").setValue(budi);
        CGereja gereja = new CGereja();
        gereja.NamaGereja = "GKI Kasih";
        db("Gereja/G002").setValue(gereja);
        // After idle() the global lists hold the new records, so they follow the database without
        // the screen being reopened.
        idle();
        assertEquals("budi@gereja.org", CGlobalData.dataMember.get(0).Email);
        assertEquals("GKI Kasih", CGlobalData.dataGereja.get(0).NamaGereja);
    }
}

/*
 * Exercises the member profile screen: loading the signed-in user's own record, saving edits back
 * to it, enabling save only after the load, and uploading a gallery photo to local storage. open
 * waits on the main looper, so the record read has been delivered before the test reads any field.
 */
package com.example.priska.aplikasigereja;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DataMemberTest extends AppTestBase {

    private static DataMember open() {
        DataMember screen = Robolectric.buildActivity(DataMember.class).setup().get();
        idle();
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void editedNameAndPhoneAreSavedToOwnRecord() {
        CMember ana = member("ana@x.com", "Ana", "tok-ana");
        ana.PhoneNumber = "0811";
        // The hand-written key must match the one member() built through escapeEmailAddress, so
        // this overwrites the same record with a phone number added.
        db("Member/ana@x,com").setValue(ana);
        // A second record lets the test check that saving touches only the signed-in user's node.
        member("budi@x.com", "Budi", "tok-budi");
        signIn("ana@x.com");

        DataMember screen = open();
        assertEquals("Ana", text(screen, R.id.firstname));
        assertEquals("0811", text(screen, R.id.phonenumber));
        assertEquals("ana@x.com", text(screen, R.id.email));

        ((EditText) screen.findViewById(R.id.firstname)).setText("Anastasia");
        ((EditText) screen.findViewById(R.id.phonenumber)).setText("0812");
        screen.findViewById(R.id.buttonsave).performClick();

        CMember stored = read("Member/ana@x,com", CMember.class);
        assertEquals("Anastasia", stored.FirstName);
        assertEquals("0812", stored.PhoneNumber);
        // The token is not on the form, so this checks that saving keeps fields the form does not
        // show.
        assertEquals("tok-ana", stored.FCMToken);
        assertEquals("Budi", read("Member/budi@x,com", CMember.class).FirstName);
        assertEquals(ProfileActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveWaitsForOwnRecordInBothCopies() {
        member("ana@x.com", "Ana", "tok-ana");
        signIn("ana@x.com");
        for (Class<? extends Activity> type : Arrays.asList(DataMember.class,
                com.brarevik.priska.aplikasigereja.DataMember.class)) {
            // create() without setup() runs only onCreate. The button starts disabled and must
            // turn on once idle delivers the user's record, both in this class and in its copy in
            // the other package.
            Activity screen = Robolectric.buildActivity(type).create().get();
            assertFalse(screen.findViewById(R.id.buttonsave).isEnabled());
            idle();
            assertTrue(screen.findViewById(R.id.buttonsave).isEnabled());
        }
    }

    @Test
    public void galleryPhotoIsStoredAndShownOnNextOpen() throws Exception {
        member("ana@x.com", "Ana", "tok-ana");
        signIn("ana@x.com");
        File png = temp.newFile("foto.png");
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);

        DataMember screen = open();
        screen.findViewById(R.id.selectImage).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Feeds the picker's result back as if a file had been chosen; idle lets the upload
        // finish.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        idle();

        File stored = new File(System.getProperty("firebase.storage.dir"), "Photos/ana@x.com.jpg");
        // The stored file equals the PNG byte for byte, so the upload keeps the picked file as it
        // is, even though the name ends in .jpg.
        assertArrayEquals(Files.readAllBytes(png.toPath()), Files.readAllBytes(stored.toPath()));
        assertEquals("Upload from gallery Done.", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A new screen must show the 3 by 2 image, so the photo is loaded from storage and not
        // carried over from the first screen.
        ImageButton photo = (ImageButton) open().findViewById(R.id.selectImage);
        BitmapDrawable shown = (BitmapDrawable) photo.getDrawable();
        assertEquals(3, shown.getBitmap().getWidth());
        assertEquals(2, shown.getBitmap().getHeight());
    }
}

package com.example.priska.aplikasigereja;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import fcmstub.FcmStubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What every test starts from: an empty database, nobody signed in, a fresh storage folder,
 * the global state of a new start, and pushes going to the FCM stand-in on localhost.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Static so that one server serves every test class in the JVM.
     */
    static FcmStubServer fcm;

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @BeforeClass
    public static void startFcm() throws Exception {
        // The null check keeps @BeforeClass, which runs once per test class, from starting a
        // second server.
        if (fcm == null) {
            fcm = FcmStubServer.start(0);
            System.setProperty("fcm.send.url", fcm.url());
        }
    }

    @Before
    public void freshStart() throws Exception {
        // Each test gets its own storage folder from the TemporaryFolder rule, and the folder is
        // deleted after the test.
        System.setProperty("firebase.storage.dir", temp.newFolder("storage").getPath());
        // Writing null at the root deletes the whole database, so no test sees data left by
        // another.
        db("").setValue(null);
        FirebaseAuth.getInstance().signOut();
        // The screens read these statics, so each test resets them to the values of a new start.
        CGlobalData.EmailLogin = "";
        CGlobalData.KodePelayanan = "";
        CGlobalData.cariNamaGereja = "";
        CGlobalData.isPelayananKoordinator = false;
        CGlobalData.indeksKegiatan = 0;
        CGlobalData.indeksTugas = 0;
        CGlobalData.indeksJadwal = 0;
        CGlobalData.indeksKegiatanSusunan = 0;
        CGlobalData.dataMember.clear();
        CGlobalData.dataGereja.clear();
    }

    /**
     * Paths are relative to the test database root. An empty path is the root itself.
     */
    static Firebase db(String path) {
        return new Firebase("https://test-db.example/" + path);
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Reads a node the way the app does, through the database's callback on the main looper. */
    static <T> T read(String path, final Class<T> type) {
        // The anonymous listener stores into this list. idle() runs the callback, so get(0) is
        // filled by the time it is called.
        final ArrayList<T> result = new ArrayList<>();
        db(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                result.add(snapshot.getValue(type));
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });
        idle();
        return result.get(0);
    }

    /** The fragment of that type the screen holds, or null. */
    static <T extends Fragment> T shown(AppCompatActivity screen, Class<T> type) {
        // If several fragments of the type are present, the first match is returned.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** Adds the fragment over the screen's content, as the app's own buttons do; its load is still to come. */
    static <T extends Fragment> T host(AppCompatActivity screen, T f) {
        // commitNow applies the add synchronously, so getView() is usable as soon as this returns.
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f;
    }

    /** The same over a plain screen. */
    static <T extends Fragment> T host(T f) {
        return host(Robolectric.buildActivity(LoginActivity.class).setup().get(), f);
    }

    static View row(ListView list, int i) {
        // populateItems lays out the rows. Without it the list has no children and getChildAt
        // returns null.
        shadowOf(list).populateItems();
        return list.getChildAt(i);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void longPress(ListView list, int i) {
        // Calls the listener directly, with the id equal to the position.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, i), i, i);
        idle();
    }

    /** Signs in as the app's LoginActivity leaves it: signed in, EmailLogin set. */
    static void signIn(String email) {
        // The password is fixed and the sign-in result is not awaited. EmailLogin is set at once,
        // as the screens expect.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "rahasia");
        CGlobalData.EmailLogin = email;
    }

    static CMember member(String email, String firstName, String token) {
        CMember m = new CMember();
        m.Email = email;
        m.FirstName = firstName;
        m.FCMToken = token;
        db("Member/" + CGlobalData.escapeEmailAddress(email)).setValue(m);
        CGlobalData.dataMember.add(m);
        return m;
    }

    /** Stores a service with its coordinators and members, and opens it as ProfileActivity does. */
    static CJenisPelayanan service(String kode, String nama, String gereja, String[] koordinator, String... members) {
        CJenisPelayanan p = new CJenisPelayanan();
        p.KodePelayanan = kode;
        p.NamaPelayanan = nama;
        p.NamaGereja = gereja;
        p.Koordinator.addAll(Arrays.asList(koordinator));
        p.Member.addAll(Arrays.asList(members));
        // The code is the node key, so reusing a code replaces the whole service. KodePelayanan is
        // also set here, which makes the last stored service the open one.
        db("JenisPelayanan/" + kode).setValue(p);
        CGlobalData.KodePelayanan = kode;
        return p;
    }
}

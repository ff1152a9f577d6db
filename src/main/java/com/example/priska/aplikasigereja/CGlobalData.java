package com.example.priska.aplikasigereja;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.MutableData;
import com.firebase.client.Transaction;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Data global yang dipakai bersama oleh semua layar selama aplikasi berjalan.
 */
public class CGlobalData {

    // email user yang sedang login
    public static String EmailLogin = "";
    // kode pelayanan yang sedang dibuka
    public static String KodePelayanan = "";
    // nama gereja yang dicari di CariGereja
    public static String cariNamaGereja = "";
    public static boolean isPelayananKoordinator = false;

    /**
     * Index into the Kegiatan list of the service at KodePelayanan. A list tap sets it before the
     * feature tabs open, and -1 tells FragmentPresensiAdd to create a new activity.
     */
    public static int indeksKegiatan = 0;
    public static int indeksTugas = 0;
    public static int indeksJadwal = 0;
    public static int indeksKegiatanSusunan = 0;

    // diisi oleh ProfileActivity dari node Member dan Gereja
    public static ArrayList<CMember> dataMember = new ArrayList<>();
    public static ArrayList<CGereja> dataGereja = new ArrayList<>();

    // key firebase tidak boleh berisi titik, jadi titik diganti koma
    public static String escapeEmailAddress(String email) {
        return email.replace('.', ',');
    }

    // LogoGereja disimpan sebagai string Base64
    public static Bitmap convertToBitmap(String base64) {
        // Base64.DEFAULT accepts line breaks in the input. Malformed Base64 throws
        // IllegalArgumentException, and bytes that are not an image make decodeByteArray return
        // null.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    // pindahkan email dari daftar bernama dari ke daftar bernama ke (boleh null) pada pelayanan di
    // pelayananRef, dalam transaksi atas data server saat itu, supaya perubahan orang lain sejak
    // data dimuat tidak hilang; email yang sudah tidak ada di dari tidak dipindah
    @SuppressWarnings("unchecked")
    public static void pindahkanEmail(Firebase pelayananRef, final String email, final String dari, final String ke) {
        // Firebase may run doTransaction more than once, the first time possibly on cached or null
        // data. The handler must derive everything from currentData and have no side effects.
        pelayananRef.runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData currentData) {
                if (dari != null) {
                    ArrayList<String> asal = currentData.child(dari).getValue(ArrayList.class);
                    // If email is no longer in dari, the data is returned unchanged. An email that
                    // was already moved is therefore not added to ke a second time.
                    if (asal == null || !asal.remove(email)) {
                        return Transaction.success(currentData);
                    }
                    currentData.child(dari).setValue(asal);
                }
                if (ke != null) {
                    ArrayList<String> tujuan = currentData.child(ke).getValue(ArrayList.class);
                    if (tujuan == null) {
                        tujuan = new ArrayList<>();
                    }
                    // There is no duplicate check on ke, so with dari null the same email can be
                    // added twice.
                    tujuan.add(email);
                    currentData.child(ke).setValue(tujuan);
                }
                return Transaction.success(currentData);
            }

            @Override
            public void onComplete(FirebaseError firebaseError, boolean committed, DataSnapshot dataSnapshot) {
            }
        });
    }

    // kirim notifikasi lewat FCM ke semua token, di thread terpisah
    public static void sendFCMMessage(final String pesan, final ArrayList<String> tokens) {
        // Network I/O is not allowed on the main thread. The caller returns before the send
        // finishes and never gets the result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject notification = new JSONObject();
                    notification.put("title", "Aplikasi Gereja");
                    notification.put("body", pesan);

                    JSONArray ids = new JSONArray();
                    for (int i = 0; i < tokens.size(); i++) {
                        ids.put(tokens.get(i));
                    }

                    JSONObject body = new JSONObject();
                    body.put("registration_ids", ids);
                    body.put("notification", notification);

                    // The send URL and server key are read from system properties. The default URL
                    // is FCM's HTTP send endpoint, which expects a "key=..." Authorization header.
                    URL url = new URL(System.getProperty("fcm.send.url", "https://fcm.googleapis.com/fcm/send"));
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json");
                    conn.setRequestProperty("Authorization", "key=" + System.getProperty("fcm.server.key", ""));

                    OutputStream os = conn.getOutputStream();
                    // The body is encoded as UTF-8 so that non-ASCII text in pesan arrives intact.
                    os.write(body.toString().getBytes("UTF-8"));
                    os.close();

                    // getResponseCode sends the request and waits for the reply. Any failure goes
                    // to the catch and is only logged.
                    int kode = conn.getResponseCode();
                    Log.e("fcm", "Response : " + kode);
                    conn.disconnect();
                } catch (Exception e) {
                    Log.e("fcm", "Gagal kirim : " + e.toString());
                }
            }
        }).start();
    }
}

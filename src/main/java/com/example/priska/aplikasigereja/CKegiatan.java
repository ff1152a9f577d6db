/*
 * Holds one dated, named activity of a service with its attendance records, schedule slots,
 * assigned tasks and materials, all lists starting empty.
 */
package com.example.priska.aplikasigereja;

import java.util.ArrayList;

public class CKegiatan {
    public String Tanggal = "";
    public String NamaKegiatan = "";
    public ArrayList<CPresensi> Presensi = new ArrayList<>();
    public ArrayList<CJenisPelayananAdapter.CJadwal> Jadwal = new ArrayList<>();
    public ArrayList<CTugas> Tugas = new ArrayList<>();
    public ArrayList<CMateri> Materi = new ArrayList<>();
}

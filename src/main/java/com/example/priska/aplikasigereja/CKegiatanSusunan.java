/*
 * Holds a dated, named activity with only its list of schedule slots.
 */
package com.example.priska.aplikasigereja;

import java.util.ArrayList;

public class CKegiatanSusunan {
    public String Tanggal = "";
    public String NamaKegiatan = "";
    public ArrayList<CJenisPelayananAdapter.CJadwal> Jadwal = new ArrayList<>();
}

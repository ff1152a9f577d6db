/*
 * Holds five per-service integer feature flags, each starting at zero.
 */
package com.example.priska.aplikasigereja;

public class CFitur {
    public int Materi = 0;
    public int Notifikasi = 0;
    public int PenjadwalanTugas = 0;
    public int PresensiKehadiran = 0;
    public int SusunanAcara = 0;
}

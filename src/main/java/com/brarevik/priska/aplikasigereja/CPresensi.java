package com.brarevik.priska.aplikasigereja;

public class CPresensi {
    /*
    Class data presensi untuk kegiatan
    Email adalah email member yang sudah di presensi
    Status adalah status presensi dari member
    0 : tidak hadir
    1 : hadir
     */
    public String Email="";
    /**
     * Status defaults to 1 (present), so a new record counts as attendance unless it is set to 0.
     */
    public int Status = 1;
}

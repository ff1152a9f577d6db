package com.example.priska.aplikasigereja;

/**
 * Attendance of one email for an activity; Status defaults to present.
 */
public class CPresensi{
    public String Email = "";
    public int Status = 1;

    /*
    Status :
    0   : Tidak Hadir
    1   : Hadir
    */
}

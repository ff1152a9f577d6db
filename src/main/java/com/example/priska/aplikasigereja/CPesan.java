package com.example.priska.aplikasigereja;

/**
 * One message with sender and time kept as text.
 */
public class CPesan {
    public String KodePesan = "";
    public String IsiPesan = "";
    public String Pengirim = "";
    public String Waktu = "";
}

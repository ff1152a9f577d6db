package com.brarevik.priska.aplikasigereja;

/**
 * A message record; every field starts as an empty string, never null, until it is filled.
 */
public class CPesan {
    /*
    Class berisi data pesan
    KodePesan adalah kode yang unik untuk setiap pesan
    Pengirim adalah email dari user pengirim
    Waktu adadlah waktu data pesan dikirim
     */
    public String KodePesan = "";
    public String IsiPesan = "";
    public String Pengirim = "";
    public String Waktu = "";
}

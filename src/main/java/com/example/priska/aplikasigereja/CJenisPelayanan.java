/*
 * Holds one church service: its code and name, the church name, and email lists of coordinators,
 * members and pending requests. It also holds feature flags and lists of activities,
 * KegiatanSusunan entries and materials, all initialised empty.
 */
package com.example.priska.aplikasigereja;

import java.util.ArrayList;

public class CJenisPelayanan {
    public String KodePelayanan = "";
    public String NamaPelayanan = "";
    public String NamaGereja = "";
    public ArrayList<String> Koordinator = new ArrayList<>();
    public ArrayList<String> Member = new ArrayList<>();
    public ArrayList<String> MemberPending = new ArrayList<>();
    public CFitur Fitur = new CFitur();
    public ArrayList<CKegiatan> Kegiatan = new ArrayList<>();
    public ArrayList<CKegiatanSusunan> KegiatanSusunan = new ArrayList<>();
    public ArrayList<CMateri> Materi = new ArrayList<>();
}

package com.brarevik.priska.aplikasigereja;

import java.util.ArrayList;

public class CTugas {
    /*
    Class detailed TUGAS pada pelayanan
    NamaTugas adalah nama tugas
    MemberTugas adalah list email anggota dari tugas
    Memo adalah memo untuk kegiatan/tugas tersebut
     */
    public String NamaTugas="";
    /**
     * The list holds member emails, not names; adapters resolve them to names through the global
     * member list.
     */
    public ArrayList<String> MemberTugas = new ArrayList<>();
    public String Memo="";
}

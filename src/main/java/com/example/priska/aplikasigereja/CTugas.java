/*
 * Holds one task's name, its memo and the emails of the members assigned to it.
 */
package com.example.priska.aplikasigereja;

import java.util.ArrayList;

public class CTugas {
    public String NamaTugas = "";
    public ArrayList<String> MemberTugas = new ArrayList<>();
    public String Memo = "";
}

/*
 * Pager adapter for a service's feature tabs, mapping each tab key to a fragment and a title.
 * Member variants are told apart by a trailing space or a Member suffix: "Penjadwalan Tugas " with
 * the space selects FragmentPenjadwalanListMEMBER, while "Penjadwalan Tugas" selects
 * FragmentPenjadwalanList.
 */
package com.example.priska.aplikasigereja;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class SimpleFragmentPageAdapter2 extends FragmentPagerAdapter {

    private ArrayList<String> tabtitle = new ArrayList<>();

    Context context;

    // constructor
    public SimpleFragmentPageAdapter2(FragmentManager fm, Context context, ArrayList<String> dataTab) {
        super(fm);
        // This is the caller's own list object, so tabs added to it later show up after
        // notifyDataSetChanged.
        tabtitle = dataTab;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {

        // Keys are matched exactly, so a trailing space is significant; an unknown key yields
        // FragmentDemo.
        return tabtitle.get(position).equals("Penjadwalan Tugas") ?
                new FragmentPenjadwalanList()
                : tabtitle.get(position).equals("Penjadwalan Tugas ") ?
                new FragmentPenjadwalanListMEMBER()
                : tabtitle.get(position).equals("Materi") ?
                new FragmentMateri()
                : tabtitle.get(position).equals("MateriMember") ?
                new FragmentMateriMEMBER()
                : tabtitle.get(position).equals("Susunan Acara") ?
                new FragmentSusunanList()
                : tabtitle.get(position).equals("Susunan Acara ") ?
                new FragmentSusunanListMEMBER()
                //presensi
                : tabtitle.get(position).equals("Presensi Kehadiran") ?
                new FragmentPresensiInput()
                : tabtitle.get(position).equals("Presensi Kehadiran ") ?
                new FragmentPresensiMEMBER()
                : tabtitle.get(position).equals("Notifikasi") ?
                new FragmentNotifikasi()
                //default
                : new FragmentDemo();
    }

    @Override
    public int getCount() {
        return tabtitle.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = tabtitle.get(position);
        // Only MateriMember is renamed; keys ending in a space are returned unchanged, trailing
        // space included.
        if (title.equals("MateriMember")) {
            title = "Materi";
        }
        return title;
    }


}

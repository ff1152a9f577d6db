package com.brarevik.priska.aplikasigereja;

import com.example.priska.aplikasigereja.*;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

// SimpleFragmentPageAdapter untuk tab kegiatan (fitur kegiatan sesuai fitur yg tersedia)
public class SimpleFragmentPageAdapter2 extends FragmentPagerAdapter {
    private ArrayList<String> tabtitle = new ArrayList<>();
    // nama2 tab kegiatan yang akan ditampilkan
    Context context;

    // method untuk mengatur adapter pada ViewPager
    public SimpleFragmentPageAdapter2(FragmentManager fm, Context context, ArrayList<String> dataTab) {
        super(fm);
        tabtitle = dataTab;
        this.context = context;
    }

    // method untuk menentukan fragment yang akan ditampilkan sesuai dengan posisi tabnya
    @Override
    public Fragment getItem(int position) {
        // Tab koordinator: nama fitur; tab member: nama fitur dengan spasi di akhir (atau 'MateriMember')
        return tabtitle.get(position).equals("Penjadwalan Tugas") ?
                new FragmentPenjadwalanList() // sebagai koordinator
                :
                tabtitle.get(position).equals("Penjadwalan Tugas ") ?
                        new FragmentPenjadwalanListMEMBER() // sebagai member
                        :
                        tabtitle.get(position).equals("Materi") ?
                                new FragmentMateri() // sebagai koordinator
                                :
                                tabtitle.get(position).equals("MateriMember") ?
                                        new FragmentMateriMEMBER() // sebagai member
                                        :
                                        tabtitle.get(position).equals("Susunan Acara") ?
                                                new FragmentSusunanList() // sebagai koordinator
                                                :
                                                tabtitle.get(position).equals("Susunan Acara ") ?
                                                        new FragmentSusunanListMEMBER() // sebagai member
                                                        :
                                                        tabtitle.get(position).equals("Presensi Kehadiran") ?
                                                                new FragmentPresensiInput() // sebagai koordinator
                                                                :
                                                                tabtitle.get(position).equals("Presensi Kehadiran ") ?
                                                                        new FragmentPresensiMEMBER() // sebagai member
                                                                        :
                                                                        new FragmentDemo();
    }

    //jumlah tab yang akan ditampilkan
    @Override
    public int getCount() {
        return tabtitle.size();
    }

    //judul pada tab
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles for member tabs that differ only by a trailing space are shown as they are, with
        // the space included.
        String title = tabtitle.get(position);
        if(title.equals("MateriMember"))
            title="Materi";
        return title;
    }
}

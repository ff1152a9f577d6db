package com.brarevik.priska.aplikasigereja;

import com.example.priska.aplikasigereja.*;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import java.util.ArrayList;

// SimpleFragmentPageAdapter untuk tab member (fitur & info member,koordinator)
public class SimpleFragmentPageAdapter extends FragmentPagerAdapter {

    private ArrayList<String> tabtitle = new ArrayList<>();
    // nama2 tab member yang akan ditampilkan
    Context context;

    // method untuk mengatur adapter pada ViewPager
    public SimpleFragmentPageAdapter(FragmentManager fm, Context context,ArrayList<String> dataTab) {
        super(fm);
        tabtitle=dataTab;
        this.context = context;
    }

    // method untuk menentukan fragment yang akan ditampilkan sesuai dengan posisi tabnya
    @Override
    public Fragment getItem(int position) {
        // The tab names are internal keys. Role-specific variants pick different fragments, and
        // any name that is not recognised falls back to the demo fragment.
        Log.e("nama ",":"+tabtitle.get(position));
        //posisi Tab('Demo','Kegiatan','Koordinator' dan 'Member Request') dan kegiatan member
        return tabtitle.get(position).equals("Kegiatan") ?
                new FragmentPresensiKehadiran() // sebagai koordinator
                :
                tabtitle.get(position).equals("KegiatanMember") ?
                        new FragmentKegiatanMEMBER()  // sebagai member
                        :
                        tabtitle.get(position).equals("Member") ?
                                new FragmentMember() // sebagai koordinator
                                :
                                tabtitle.get(position).equals("MemberMember") ?
                                        new FragmentMemberMEMBER() // sebagai member
                                        :
                                        tabtitle.get(position).equals("Koordinator") ?
                                                new FragmentKoordinator() // sebagai koordinator
                                                :
                                                tabtitle.get(position).equals("Koordinator2") ?
                                                        new FragmentKoordinatorMEMBER() // sebagai member
                                                        :
                                                        tabtitle.get(position).equals("Member Request") ?
                                                                new FragmentMemberRequest()
                                                                :new FragmentDemo();

    }

    //jumlah tab yang akan ditampilkan
    @Override
    public int getCount() {
        return tabtitle.size();
    }

    //judul pada tab
    @Override
    public CharSequence getPageTitle(int position) {
        // Member-side keys are shown under the same titles as the coordinator tabs.
        String title = tabtitle.get(position);
        if(title.equals("MemberMember"))
            title="Member";
        else if(title.equals("Koordinator2"))
            title="Koordinator";
        else if(title.equals("KegiatanMember"))
            title="Kegiatan";
        return title;
    }
}

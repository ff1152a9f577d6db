/*
 * Pager adapter that turns a list of tab keys into fragments and visible titles for a service's
 * tabs. Member-side keys MemberMember, Koordinator2 and KegiatanMember select member fragments but
 * are shown under the same titles as the coordinator tabs.
 */
package com.example.priska.aplikasigereja;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import java.util.ArrayList;

public class SimpleFragmentPageAdapter extends FragmentPagerAdapter {

    private ArrayList<String> tabtitle = new ArrayList<>();
    Context context;

    // constructor
    public SimpleFragmentPageAdapter(FragmentManager fm, Context context, ArrayList<String> dataTab) {
        super(fm);
        // Keeps the caller's list itself, not a copy, so when the owner refills it and calls
        // notifyDataSetChanged, getCount and getItem see the new tabs.
        tabtitle = dataTab;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        Log.e("nama ", ":" + tabtitle.get(position));
        // jd ini nampilin fragment berdasarkan judul tab pada posisi tsb
        return tabtitle.get(position).equals("Kegiatan") ?
                new FragmentPresensiKehadiran()
                : tabtitle.get(position).equals("KegiatanMember") ?
                new FragmentKegiatanMEMBER()
                : tabtitle.get(position).equals("Member") ?
                new FragmentMember()
                : tabtitle.get(position).equals("MemberMember") ?
                new FragmentMemberMEMBER()
                : tabtitle.get(position).equals("Koordinator") ?
                new FragmentKoordinator()
                : tabtitle.get(position).equals("Koordinator2") ?
                new FragmentKoordinatorMEMBER()
                : tabtitle.get(position).equals("Member Request") ?
                new FragmentMemberRequest()
                : new FragmentDemo();
    }

    @Override
    public int getCount() {
        return tabtitle.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = tabtitle.get(position);

        // Only the three member keys are renamed; every other key, including Member Request, is
        // shown as written.
        if (title.equals("MemberMember")) {
            title = "Member";
        } else if (title.equals("Koordinator2")) {
            title = "Koordinator";
        } else if (title.equals("KegiatanMember")) {
            title = "Kegiatan";
        }

        return title;
    }

}

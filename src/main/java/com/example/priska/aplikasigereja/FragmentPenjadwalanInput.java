/*
 * Creates a task, or edits an existing one, under the activity at CGlobalData.indeksKegiatan; an
 * indeksTugas of 0 or more selects the task to edit, and any negative value adds a new one. A
 * single Firebase read loads the service, takes that activity's task list, fills the form when
 * editing, and lists only the service's coordinators and members as people who can be assigned. A
 * long press toggles a person's email in the assignee list. Save builds the task, puts it into the
 * loaded list and writes that whole list back before leaving the screen.
 */
package com.example.priska.aplikasigereja;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.util.ArrayList;

public class FragmentPenjadwalanInput extends Fragment {

    public View view;
    public Context ctx;

    private EditText mNamaTugas, mMemoTugas;
    private Button mSaveTugas;
    private ListView mListViewMemberTugas;

    private ArrayList<CMember> dataMember = new ArrayList<>();
    /**
     * dataTugas becomes the loaded activity's task list object, and saving edits it in place
     * before writing it.
     */
    private ArrayList<CTugas> dataTugas;
    private ArrayList<String> dataMemberTugas = new ArrayList<>();
    private CTugasMemberAdapter adapter;
    private Firebase mRootRef;
    private CJenisPelayanan dataPelayanan;

    @Override
    public void onAttach(Context context) {
        ctx= context;
        super.onAttach(context);
    }

    public void RefreshList()
    {
        adapter = new CTugasMemberAdapter(ctx, R.layout.list_presensi, dataMember);
        adapter.dataMember = dataMemberTugas;
        mListViewMemberTugas.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_penjadwalan_input, container, false);

        mNamaTugas = (EditText)view.findViewById(R.id.namaTugas);
        mMemoTugas = (EditText)view.findViewById(R.id.memoTugas);
        mSaveTugas = (Button)view.findViewById(R.id.saveTugasBtn);
        // Save stays off until the load completes, so it cannot write a Tugas list that was never
        // fetched from the server.
        mSaveTugas.setEnabled(false);

        mListViewMemberTugas = (ListView)view.findViewById(R.id.listViewMemberTugas);
        mListViewMemberTugas.setAdapter(adapter);

        dataTugas = new ArrayList<>();
        // RefreshList later replaces this adapter with one built on list_presensi.
        adapter = new CTugasMemberAdapter(ctx, R.layout.list_tugas, dataMember);

        mRootRef = new Firebase("https://congregation-db.example/JenisPelayanan/"+ CGlobalData.KodePelayanan);
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                dataPelayanan = dataSnapshot.getValue(CJenisPelayanan.class);
                // The task list is taken from the activity at CGlobalData.indeksKegiatan in the
                // loaded service.
                dataTugas = dataPelayanan.Kegiatan.get(CGlobalData.indeksKegiatan).Tugas;

                // Editing an existing task fills the fields with its saved name and memo, and
                // starts the assignees from its own.
                if(CGlobalData.indeksTugas >= 0)
                {
                    CTugas tugas = dataPelayanan.Kegiatan.get(CGlobalData.indeksKegiatan).Tugas.get(CGlobalData.indeksTugas);
                    mNamaTugas.setText(tugas.NamaTugas);
                    mMemoTugas.setText(tugas.Memo);
                    // The assignee list is the task's own MemberTugas object, so long-press
                    // toggles change that list directly.
                    dataMemberTugas = tugas.MemberTugas;
                }

                dataMember.clear();

                // hanya koordinator dan member pelayanan ini
                for(int i=0; i<CGlobalData.dataMember.size(); i++)
                {
                    // ada becomes true when the email is among the coordinators or the members.
                    // For example, with global a, b, c, d, Koordinator [a] and Member [c], the
                    // list ends as [a, c].
                    boolean ada = false;
                    for(int j=0; j<dataPelayanan.Koordinator.size(); j++)
                    {
                        if(CGlobalData.dataMember.get(i).Email.equals(dataPelayanan.Koordinator.get(j)))
                            ada = true;
                    }
                    for(int j=0; j<dataPelayanan.Member.size(); j++)
                    {
                        if(CGlobalData.dataMember.get(i).Email.equals(dataPelayanan.Member.get(j)))
                            ada = true;
                    }

                    if(ada)
                        dataMember.add(CGlobalData.dataMember.get(i));
                }

                RefreshList();
                mSaveTugas.setEnabled(true);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                Toast.makeText(ctx, "Gagal memuat data", Toast.LENGTH_SHORT).show();
            }
        });

        mListViewMemberTugas.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes dataMember, the list the adapter shows. Every copy of the
                // email is removed, with i-- rechecking the shifted element; if none was found,
                // the email is added.
                String email = dataMember.get(position).Email;
                boolean found = false;
                for(int i=0; i<dataMemberTugas.size(); i++)
                {
                    if(dataMemberTugas.get(i).equals(email))
                    {
                        found = true;
                        dataMemberTugas.remove(i); i--;
                    }
                }
                if(!found)
                {
                    //tambahkan pada daftar member untuk tugas
                    dataMemberTugas.add(email);
                }
                RefreshList();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        mSaveTugas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CTugas tugas = new CTugas();
                tugas.NamaTugas = mNamaTugas.getText().toString();
                // The task takes the same list object that the long presses edited, not a copy.
                tugas.MemberTugas = dataMemberTugas;
                tugas.Memo = mMemoTugas.getText().toString();

                // An index of 0 or more replaces that task in place; for example, 2 overwrites the
                // third task. A negative index appends the task at the end.
                if(CGlobalData.indeksTugas>=0)
                    dataTugas.set(CGlobalData.indeksTugas, tugas);
                else
                    dataTugas.add(tugas);

                // The activity index becomes the child key as a string, and setValue overwrites
                // the whole Tugas array there.
                mRootRef.child("Kegiatan").child(""+CGlobalData.indeksKegiatan).child("Tugas").setValue(dataTugas);

                FragmentManager fm = getFragmentManager();
                // The back stack is popped right away, without waiting for the write to finish.
                fm.popBackStack();
            }
        });

        return view;
    }

}

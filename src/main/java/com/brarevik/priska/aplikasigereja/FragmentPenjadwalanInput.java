/*
 * Creates a new task or edits an existing one inside one activity of the selected service,
 * choosing its assignees from the service's members and coordinators. CGlobalData.indeksKegiatan
 * picks the activity and CGlobalData.indeksTugas picks the task. A single read fills the form, the
 * candidate list and dataTugas, and only then enables saving. Long-pressing a candidate toggles
 * their email in dataMemberTugas. Saving puts the task into dataTugas, writes the activity's whole
 * task list back, then pops this screen.
 */
package com.brarevik.priska.aplikasigereja;

import com.example.priska.aplikasigereja.*;
import com.example.priska.aplikasigereja.CTugas;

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
    private CTugasMemberAdapter adapter;
    private ArrayList<CMember> dataMember = new ArrayList<>();
    /**
     * After the load this is the activity's own Tugas list object from dataPelayanan, so the set
     * and add calls below change the loaded data that gets written.
     */
    private ArrayList<CTugas> dataTugas;
    private Firebase mRootRef;
    public View view;
    public Context ctx;
    /**
     * Emails of the task's assignees; when editing it is the edited task's own MemberTugas list,
     * otherwise it starts empty.
     */
    private ArrayList<String> dataMemberTugas = new ArrayList<String>();

    private Button mSaveTugas;
    //firebase
    private CJenisPelayanan dataPelayanan;
    private ListView mListViewMemberTugas;
    private EditText mNamaTugas, mMemoTugas;

    public FragmentPenjadwalanInput() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        this.ctx = context;
        super.onAttach(context);
    }

    /**
     * Rebuilds the adapter over the candidates and passes it the assignee emails, so toggles show
     * after each long press.
     */
    public void RefreshList()
    {
        adapter = new CTugasMemberAdapter(ctx, R.layout.list_presensi, dataMember);
        adapter.dataMember = dataMemberTugas;
        mListViewMemberTugas.setAdapter(adapter);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_penjadwalan_input, container, false);

        mNamaTugas = (EditText) view.findViewById(R.id.namaTugas);
        mMemoTugas = (EditText) view.findViewById(R.id.memoTugas);
        mSaveTugas = (Button) view.findViewById(R.id.saveTugasBtn);
        // Stays disabled until the load finishes; before that dataTugas is an empty placeholder,
        // and saving would replace the activity's stored tasks with just this one.
        mSaveTugas.setEnabled(false);
        mListViewMemberTugas = (ListView) view.findViewById(R.id.listViewMemberTugas);
        mListViewMemberTugas.setAdapter(adapter);
        dataTugas = new ArrayList<CTugas>();

        adapter = new CTugasMemberAdapter(ctx, R.layout.list_tugas, dataMember );
        //data di firebase
        mRootRef = new Firebase("https://service-db.example/JenisPelayanan/" + CGlobalData.KodePelayanan);

        //get data dari Firebase
        mRootRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                dataPelayanan = dataSnapshot.getValue(CJenisPelayanan.class);
                dataTugas = dataPelayanan.Kegiatan.get(CGlobalData.indeksKegiatan).Tugas;
                // An indeksTugas of zero or more means editing an existing task, which starts from
                // its own assignees; a negative value means a new one.
                if(CGlobalData.indeksTugas>=0)
                {
                    CTugas tugasDiEdit = dataPelayanan.Kegiatan.get(CGlobalData.indeksKegiatan).Tugas.get(CGlobalData.indeksTugas);
                    mNamaTugas.setText(tugasDiEdit.NamaTugas);
                    mMemoTugas.setText(tugasDiEdit.Memo);
                    dataMemberTugas = tugasDiEdit.MemberTugas;
                }
                // Candidates are profiles whose email appears in Koordinator or in Member; e.g.
                // profiles a, b, c with Koordinator [a] and Member [c] give candidates a and c.
                dataMember.clear();
                //ambil yang sudah jadi member/koordinator
                for(int i=0; i<CGlobalData.dataMember.size(); i++)
                {
                    boolean valid = false;
                    for(int j=0; j<dataPelayanan.Koordinator.size(); j++)
                    {
                        if(CGlobalData.dataMember.get(i).Email.equals(dataPelayanan.Koordinator.get(j)))
                        {
                            valid = true;
                        }
                    }
                    for(int j=0; j<dataPelayanan.Member.size(); j++)
                    {
                        if(CGlobalData.dataMember.get(i).Email.equals(dataPelayanan.Member.get(j)))
                        {
                            valid = true;
                        }
                    }

                    if(valid)
                    {
                        dataMember.add(CGlobalData.dataMember.get(i));
                    }
                }

                //update list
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
                //toggle member pada tugas
                String email = dataMember.get(position).Email;
                boolean found = false;
                // Removes every copy of the email, stepping i back after each removal, and appends
                // the email only if none was found.
                for(int i=0; i<dataMemberTugas.size(); i++)
                {
                    if(dataMemberTugas.get(i).equals(email))
                    {
                        found = true;
                        dataMemberTugas.remove(i);
                        i--;
                    }
                }
                if(!found)
                {
                    dataMemberTugas.add(email);
                }

                RefreshList();
                return false;
            }
        });
        mSaveTugas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new CTugas object replaces the edited one rather than updating it in place;
                // its MemberTugas is the toggled assignee list.
                CTugas newTugas = new CTugas();
                newTugas.NamaTugas = mNamaTugas.getText().toString();
                newTugas.MemberTugas = dataMemberTugas;
                newTugas.Memo = mMemoTugas.getText().toString();
                if(CGlobalData.indeksTugas>=0)
                {
                    // Editing overwrites the task at its index; a new task goes to the end of the
                    // list.
                    dataTugas.set(CGlobalData.indeksTugas, newTugas);
                }
                else
                {
                    dataTugas.add(newTugas);
                }

                // Writes the activity's entire task list under Kegiatan/<index>/Tugas, with the
                // index turned into a string key; tasks changed on the server since the load are
                // overwritten.
                mRootRef.child("Kegiatan").child("" + CGlobalData.indeksKegiatan).child("Tugas").setValue(dataTugas);

                FragmentManager fragmentManager = getFragmentManager();
                // Returns to the previous screen right after starting the write.
                fragmentManager.popBackStack();
            }
        });

        return view;
    }
}

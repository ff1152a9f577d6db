// Stand-in for the Firebase Realtime Database client: the data a transaction works on, or a child
// of it. Changes go to the transaction's own copy, which Firebase.runTransaction stores when the
// handler returns it.
package com.firebase.client;

import java.util.ArrayList;
import java.util.List;

public class MutableData {

    // holder[0]: the transaction's copy of the node, shared by its children
    private final Object[] holder;
    private final List<String> path;

    MutableData(Object data) {
        this(new Object[]{data}, new ArrayList<String>());
    }

    private MutableData(Object[] holder, List<String> path) {
        this.holder = holder;
        this.path = path;
    }

    public MutableData child(String pathString) {
        return new MutableData(holder, Firebase.split(new ArrayList<>(path), pathString));
    }

    // as DataSnapshot.getValue: a new instance, null when there is no data
    public <T> T getValue(Class<T> valueType) {
        return PlainData.toObject(Firebase.read(holder[0], path), valueType);
    }

    public void setValue(Object value) {
        holder[0] = Firebase.put(path, holder[0], 0, PlainData.toPlain(value));
    }

    Object getRoot() {
        return holder[0];
    }
}

// Stand-in for the Firebase Realtime Database client: the data at one path, copied when the event
// was made, so later writes do not change it.
package com.firebase.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final Object data;

    DataSnapshot(Object data) {
        this.data = data;
    }

    // A new instance mapped from the data: fields that are not stored keep their defaults,
    // unknown keys are ignored, children "0".."n-1" come back as lists. No data gives null.
    public <T> T getValue(Class<T> valueType) {
        return PlainData.toObject(data, valueType);
    }

    // the children in key order; none when the data is a plain value or missing
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (data instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) data).entrySet()) {
                children.add(new DataSnapshot(e.getValue()));
            }
        }
        return children;
    }
}

// Stand-in for the Firebase Realtime Database client (com.firebase.client.Firebase): a reference
// to one path of a single in-process database shared by the whole JVM. The path comes from the
// URL; its host is ignored, since the hosts in the app are placeholders of one database. Writes
// change the tree at once; listeners are always called later, on the main looper.
package com.firebase.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Firebase {

    private static final Object LOCK = new Object();
    // the whole database: null, a plain value or a map of children (see PlainData)
    private static Object root;
    private static final List<Registration> registrations = new ArrayList<>();
    private static Context appContext;
    // raised when a new app process starts, so events of the old one are dropped
    private static int generation;

    private final List<String> path;

    public Firebase(String url) {
        String rest = url;
        int scheme = rest.indexOf("://");
        if (scheme >= 0) {
            rest = rest.substring(scheme + 3);
            int slash = rest.indexOf('/');
            rest = slash >= 0 ? rest.substring(slash) : "";
        }
        this.path = split(new ArrayList<String>(), rest);
    }

    private Firebase(List<String> path) {
        this.path = path;
    }

    // Each app process hands its context here first. A different application context means a
    // new process: the listeners of the old one are dropped, the data stays.
    public static void setAndroidContext(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (LOCK) {
            // Dropping listeners on a new context is this stub's own rule; the real client only
            // keeps the context.
            if (appContext != null && appContext != app) {
                for (Registration r : registrations) {
                    r.active = false;
                }
                registrations.clear();
                generation++;
            }
            appContext = app;
        }
    }

    public Firebase child(String pathString) {
        return new Firebase(split(new ArrayList<>(path), pathString));
    }

    // Stores the value as plain data (null removes the node) and tells the listeners whose data
    // changed.
    public void setValue(Object value) {
        Object plain = PlainData.toPlain(value);
        synchronized (LOCK) {
            root = put(path, root, 0, plain);
            for (Registration r : registrations) {
                if (r.primed && related(r.path, path)) {
                    for (Runnable event : r.update()) {
                        post(event);
                    }
                }
            }
        }
    }

    // One onDataChange with the data as it is when the event runs.
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final int born;
        synchronized (LOCK) {
            born = generation;
        }
        post(new Runnable() {
            @Override
            public void run() {
                Object data;
                synchronized (LOCK) {
                    if (born != generation) {
                        return;
                    }
                    data = PlainData.copy(read(path));
                }
                listener.onDataChange(new DataSnapshot(data));
            }
        });
    }

    // onDataChange with the data as it is when the first event runs, then again after each write
    // that changes it.
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        register(new Registration(path, listener, null));
        return listener;
    }

    // onChildAdded for each child there is when the first event runs, then added, changed and
    // removed as writes change the children.
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        register(new Registration(path, null, listener));
        return listener;
    }

    // Runs the handler on the data as it is when the posted event runs and stores what it leaves
    // there, both under the lock, so that no other write comes between; then onComplete.
    public void runTransaction(final Transaction.Handler handler) {
        // The handler runs exactly once, and onComplete always gets a null error. The real client
        // may run doTransaction again when the data changes meanwhile.
        final int born;
        synchronized (LOCK) {
            born = generation;
        }
        post(new Runnable() {
            @Override
            public void run() {
                boolean committed;
                Object data;
                synchronized (LOCK) {
                    if (born != generation) {
                        return;
                    }
                    Transaction.Result result = handler.doTransaction(new MutableData(PlainData.copy(read(path))));
                    committed = result.data != null;
                    if (committed) {
                        setValue(result.data.getRoot());
                    }
                    data = PlainData.copy(read(path));
                }
                handler.onComplete(null, committed, new DataSnapshot(data));
            }
        });
    }

    // Stops the listener added at this path: it is told nothing more.
    public void removeEventListener(ValueEventListener listener) {
        unregister(listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        unregister(listener);
    }

    private void unregister(Object listener) {
        synchronized (LOCK) {
            for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
                Registration r = it.next();
                if (r.path.equals(path) && (r.valueListener == listener || r.childListener == listener)) {
                    r.active = false;
                    it.remove();
                }
            }
        }
    }

    // Keeps the listener; its first events are made when the posted first event runs, and writes
    // before that are seen by it.
    private static void register(final Registration r) {
        synchronized (LOCK) {
            registrations.add(r);
        }
        post(new Runnable() {
            @Override
            public void run() {
                List<Runnable> events;
                synchronized (LOCK) {
                    if (!r.active) {
                        return;
                    }
                    r.primed = true;
                    events = r.update();
                }
                for (Runnable event : events) {
                    event.run();
                }
            }
        });
    }

    static List<String> split(List<String> into, String pathString) {
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                into.add(key);
            }
        }
        return into;
    }

    private static boolean related(List<String> a, List<String> b) {
        int n = Math.min(a.size(), b.size());
        return a.subList(0, n).equals(b.subList(0, n));
    }

    // called with LOCK held
    private static Object read(List<String> path) {
        return read(root, path);
    }

    static Object read(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    // The node with value put at path[depth..]; a plain value on the way is replaced by a map,
    // and maps left empty disappear. Called with LOCK held when node is the database.
    @SuppressWarnings("unchecked")
    static Object put(List<String> path, Object node, int depth, Object value) {
        if (depth == path.size()) {
            return value;
        }
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : PlainData.newMap();
        String key = path.get(depth);
        Object child = put(path, map.get(key), depth + 1, value);
        if (child == null) {
            map.remove(key);
        } else {
            map.put(key, child);
        }
        return map.isEmpty() ? null : map;
    }

    private static void post(final Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    private static Map<?, ?> children(Object node) {
        return node instanceof Map ? (Map<?, ?>) node : Collections.emptyMap();
    }

    // A value or child listener at a path, with the data it was last told about.
    private static final class Registration {
        final List<String> path;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;
        volatile boolean active = true;
        boolean primed;
        boolean told;
        Object last;

        Registration(List<String> path, ValueEventListener valueListener, ChildEventListener childListener) {
            this.path = path;
            this.valueListener = valueListener;
            this.childListener = childListener;
        }

        // The events from the last data told to the current one. Called with LOCK held.
        List<Runnable> update() {
            List<Runnable> events = new ArrayList<>();
            Object now = PlainData.copy(read(path));
            if (valueListener != null) {
                if (!told || !Objects.equals(last, now)) {
                    told = true;
                    last = now;
                    final DataSnapshot snapshot = new DataSnapshot(now);
                    events.add(new Runnable() {
                        @Override
                        public void run() {
                            if (active) {
                                valueListener.onDataChange(snapshot);
                            }
                        }
                    });
                }
                return events;
            }
            Map<?, ?> before = children(last);
            Map<?, ?> after = children(now);
            last = now;
            for (Map.Entry<?, ?> e : before.entrySet()) {
                if (!after.containsKey(e.getKey())) {
                    events.add(event(new DataSnapshot(e.getValue()), null, 'r'));
                }
            }
            String previous = null;
            for (Map.Entry<?, ?> e : after.entrySet()) {
                DataSnapshot snapshot = new DataSnapshot(e.getValue());
                if (!before.containsKey(e.getKey())) {
                    events.add(event(snapshot, previous, 'a'));
                } else if (!Objects.equals(before.get(e.getKey()), e.getValue())) {
                    events.add(event(snapshot, previous, 'c'));
                }
                previous = (String) e.getKey();
            }
            return events;
        }

        private Runnable event(final DataSnapshot snapshot, final String previous, final char kind) {
            return new Runnable() {
                @Override
                public void run() {
                    if (!active) {
                        return;
                    }
                    if (kind == 'a') {
                        childListener.onChildAdded(snapshot, previous);
                    } else if (kind == 'c') {
                        childListener.onChildChanged(snapshot, previous);
                    } else {
                        childListener.onChildRemoved(snapshot);
                    }
                }
            };
        }
    }
}

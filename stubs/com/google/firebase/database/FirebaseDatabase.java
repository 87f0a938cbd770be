// Small working replacement for Firebase Realtime Database: one in-memory tree per process, with
// value listeners called on the main thread. Nothing is sent to a server.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    private final Map<String, Object> root = new HashMap<>();
    private final Map<ValueEventListener, List<String>> listeners = new LinkedHashMap<>();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.emptyList());
    }

    Object get(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** Replaces the value at path; a Map becomes children, and null removes the node. */
    @SuppressWarnings("unchecked")
    void set(List<String> path, Object value) {
        Map<String, Object> node = root;
        for (String key : path.subList(0, path.size() - 1)) {
            Object next = node.get(key);
            if (!(next instanceof Map)) node.put(key, next = new HashMap<String, Object>());
            node = (Map<String, Object>) next;
        }
        // Stored as given unless a Map; Firebase turns plain objects into children.
        Object copy = copy(value);
        if (copy == null) node.remove(path.get(path.size() - 1));
        else node.put(path.get(path.size() - 1), copy);
        // Listeners at, above or below the changed path see the change.
        listeners.forEach((listener, at) -> {
            int shared = Math.min(at.size(), path.size());
            if (at.subList(0, shared).equals(path.subList(0, shared))) deliver(at, listener);
        });
    }

    void listen(List<String> path, ValueEventListener listener) {
        listeners.put(listener, path);
        deliver(path, listener);
    }

    private void deliver(List<String> path, ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(new DataSnapshot(get(path))));
    }

    private static Object copy(Object value) {
        if (!(value instanceof Map)) return value;
        Map<String, Object> children = new HashMap<>();
        for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
            Object copied = copy(child.getValue());
            if (copied != null) children.put(String.valueOf(child.getKey()), copied);
        }
        return children.isEmpty() ? null : children;
    }
}

package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Replacement for the Firebase Realtime Database client: selects the children of a node in key
 * order, from startAt's key on, at most limitToFirst of them. Each read opens the file anew.
 */
public class Query {
    private static final String FILE_PROPERTY = "firebase.database.file";

    private final String path;
    private final String startKey;
    private final int limit;

    Query(String path, String startKey, int limit) {
        this.path = path;
        this.startKey = startKey;
        this.limit = limit;
    }

    /** Children are always selected in key order here. */
    public Query orderByKey() {
        return this;
    }

    public Query startAt(String key) {
        return new Query(path, key, limit);
    }

    public Query limitToFirst(int limit) {
        return new Query(path, startKey, limit);
    }

    /** As the real client does, it answers later on the main thread, not inside the call. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject selected = new JSONObject();
                try {
                    JSONObject node = readNode();
                    for (String key : DataSnapshot.sortedKeys(node)) {
                        if (selected.length() < limit && (startKey == null || key.compareTo(startKey) >= 0)) {
                            selected.put(key, node.get(key));
                        }
                    }
                } catch (IOException | JSONException e) {
                    listener.onCancelled(new DatabaseError());
                    return;
                }
                listener.onDataChange(new DataSnapshot(path.substring(path.lastIndexOf('/') + 1), selected));
            }
        });
    }

    /** A path that leads to no object reads as an empty node. */
    private JSONObject readNode() throws IOException, JSONException {
        String file = System.getProperty(FILE_PROPERTY);
        if (file == null) {
            throw new FileNotFoundException(FILE_PROPERTY + " is not set");
        }
        Object node = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        for (String segment : path.split("/")) {
            node = node instanceof JSONObject ? ((JSONObject) node).opt(segment) : null;
        }
        return node instanceof JSONObject ? (JSONObject) node : new JSONObject();
    }
}

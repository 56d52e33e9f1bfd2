package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * Replacement for the Firebase Realtime Database client: one node of the document and its key.
 */
public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    /** Keys in plain string order: the records here have string keys, such as push ids. */
    static Iterable<String> sortedKeys(JSONObject node) {
        TreeSet<String> keys = new TreeSet<>();
        for (Iterator<String> it = node.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        return keys;
    }

    public String getKey() {
        return key;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JSONObject) {
            for (String childKey : sortedKeys((JSONObject) value)) {
                children.add(new DataSnapshot(childKey, ((JSONObject) value).opt(childKey)));
            }
        }
        return children;
    }

    /** A new object, filled in through its setters from the record's fields of the same names. */
    public <T> T getValue(Class<T> valueType) {
        JSONObject record = (JSONObject) value;
        try {
            T object = valueType.getConstructor().newInstance();
            for (Method method : valueType.getMethods()) {
                String name = method.getName();
                if (name.startsWith("set") && name.length() > 3 && method.getParameterTypes().length == 1) {
                    String field = Character.toLowerCase(name.charAt(3)) + name.substring(4);
                    if (record.has(field)) {
                        method.invoke(object, record.opt(field));
                    }
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Failed to convert " + key + " to " + valueType.getName(), e);
        }
    }
}

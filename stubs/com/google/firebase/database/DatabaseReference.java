package com.google.firebase.database;

/**
 * Replacement for the Firebase Realtime Database client: a node of the document, read as a whole.
 */
public class DatabaseReference extends Query {

    DatabaseReference(String path) {
        super(path, null, Integer.MAX_VALUE);
    }
}

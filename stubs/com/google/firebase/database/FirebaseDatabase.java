package com.google.firebase.database;

/**
 * Replacement for the Firebase Realtime Database client, which is not served here: the database is
 * one JSON document in the local file that the system property "firebase.database.file" names.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** The path is slash-separated, from the document's root. */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}

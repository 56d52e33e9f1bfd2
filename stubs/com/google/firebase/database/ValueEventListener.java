package com.google.firebase.database;

/**
 * Replacement for the Firebase Realtime Database client: receives the result of a read.
 */
public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}

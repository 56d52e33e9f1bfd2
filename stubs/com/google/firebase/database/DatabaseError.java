package com.google.firebase.database;

/**
 * Replacement for the Firebase Realtime Database client: a read that failed, because the
 * database file is missing or can't be read.
 */
public class DatabaseError {

    DatabaseError() {
    }
}

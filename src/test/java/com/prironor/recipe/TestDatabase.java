/*
 * write builds the JSON under apps, then the app_id string, then recipes, saves it to a temp file
 * and points the database system property at it. remove deletes that file but keeps the property
 * set, so the next read fails.
 */
package com.prironor.recipe;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Writes the database file that the replacement reads: recipes r01, r02, ... titled "Recipe 1",
 * "Recipe 2", ..., written in reverse key order.
 */
final class TestDatabase {
    static final File FILE = new File(System.getProperty("java.io.tmpdir"), "recipe-test-database.json");

    static void write(int count) throws IOException {
        String app = RuntimeEnvironment.getApplication().getString(R.string.app_id);
        StringBuilder recipes = new StringBuilder();
        for (int i = count; i >= 1; i--) {
            // Every entry except the first one (i == count) is preceded by a comma. Zero-padded
            // keys make string order match numeric order up to r99. A count of 0 writes an empty
            // recipes object.
            recipes.append(String.format("%s\"r%02d\": {\"title\": \"Recipe %d\", \"image\": \"\", "
                    + "\"ingredient\": \"<ul><li>%d cups flour</li></ul>\", \"direction\": \"<p>Bake <b>%d</b> minutes.</p>\"}",
                    i == count ? "" : ", ", i, i, i, i));
        }
        String json = "{\"apps\": {\"" + app + "\": {\"recipes\": {" + recipes + "}}}}";
        Files.write(FILE.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.database.file", FILE.getPath());
    }

    static void remove() {
        FILE.delete();
        System.setProperty("firebase.database.file", FILE.getPath());
    }
}

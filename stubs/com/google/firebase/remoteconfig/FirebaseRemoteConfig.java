package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Replacement for Firebase Remote Config, which is not served here: a fetch reads key=value lines
 * from the local file that the system property "firebase.remoteconfig.file" names.
 */
public class FirebaseRemoteConfig {
    private static final String FILE_PROPERTY = "firebase.remoteconfig.file";
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private Properties fetched;
    private Properties active = new Properties();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** Every fetch reads the file: the values are not cached here. */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        String file = System.getProperty(FILE_PROPERTY);
        Properties values = new Properties();
        try {
            if (file == null) {
                throw new FileNotFoundException(FILE_PROPERTY + " is not set");
            }
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            }
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        fetched = values;
        return Tasks.forResult(null);
    }

    /** Makes the last fetched values the active ones. */
    public void activateFetched() {
        if (fetched != null) {
            active = fetched;
            fetched = null;
        }
    }

    /** False where there is no active value. */
    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(active.getProperty(key));
    }
}

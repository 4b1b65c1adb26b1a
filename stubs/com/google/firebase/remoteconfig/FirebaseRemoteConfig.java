// Stand-in for Firebase Remote Config, which is not served.
// fetch() reads key=value lines from the URL that the system property remoteconfig.url names;
// without it, or when that can't be read, the fetch fails.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private static final Executor executor = Executors.newCachedThreadPool();
    private Properties fetched;
    private Properties active = new Properties();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    public Task<Void> fetch() {
        return Tasks.call(executor, () -> {
            Properties properties = new Properties();
            try (InputStream in = new URL(System.getProperty("remoteconfig.url")).openStream()) {
                properties.load(in);
            }
            fetched = properties;
            return null;
        });
    }

    public boolean activateFetched() {
        if (fetched == null)
            return false;
        active = fetched;
        fetched = null;
        return true;
    }

    public long getLong(String key) {
        return Long.parseLong(active.getProperty(key, "0"));
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(active.getProperty(key, "false"));
    }
}

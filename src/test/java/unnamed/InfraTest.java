/*
 * Checks the app's infrastructure pieces one at a time: config fetching from a local AppServer,
 * two time-and-count limiters, the encrypted preference store, device tag reporting, the signed
 * HTTP report and reflection-based JSON writing. Limiter tests do not wait; they move stored
 * timestamps back through the same preference file the limiters use. Server tests start and stop
 * their own AppServer and add or remove routes around it. Asynchronous callbacks are collected by
 * polling while the main looper is drained.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.app.json.JsonIgnore;
import com.app.json.JsonName;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class InfraTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private String[] fetchConfig() throws InterruptedException {
        // Builds and initialises a new loader for tests that don't keep one.
        ConfigLoader loader = new ConfigLoader();
        loader.init(context);
        return fetchConfig(loader);
    }

    private String[] fetchConfig(ConfigLoader loader) throws InterruptedException {
        // got[0] stays null until the callback arrives. The loop polls 1000 times at 10 ms, about
        // 10 seconds, idling the main looper so a posted callback can run, and on timeout returns
        // the array as it is, nulls included.
        final String[] got = new String[3];
        loader.fetch(new ConfigLoader.ConfigCallback() {
            @Override
            public void onConfigLoaded(String data, String purchaseUrl, String resultUrl) {
                got[0] = data;
                got[1] = purchaseUrl;
                got[2] = resultUrl;
            }
        });
        for (int i = 0; i < 1000 && got[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got;
    }

    @Test
    public void configFetchHandsOnTheServersConfig() throws Exception {
        AppServer server = AppServer.start();
        try {
            ConfigLoader loader = new ConfigLoader();
            loader.init(context);
            String[] got = fetchConfig(loader);
            // Both page URLs are built from the server's base URL, and the config JSON's
            // segment_id is also copied into the static ConfigLoader.segmentId.
            assertEquals(server.url + "/billing/purchase.html", got[1]);
            assertEquals(server.url + "/billing/result.html", got[2]);
            assertEquals("1", new JSONObject(got[0]).getString("segment_id"));
            assertEquals("1", ConfigLoader.segmentId);
            // A finished fetch leaves the loader ready to fetch again.
            assertEquals(Arrays.asList(got), Arrays.asList(fetchConfig(loader)));
        } finally {
            server.stop();
        }
    }

    @Test
    public void configFetchWithTheServerDownHandsOnEmptyValues() throws Exception {
        AppServer server = AppServer.start();
        // Starting then stopping the server leaves a url with nothing listening, and the loader is
        // pointed at it through the system property; clearing the property in finally keeps other
        // tests on the default.
        server.stop();
        System.setProperty(AppServer.SETTING, server.url);
        try {
            assertEquals(Arrays.asList("", "", ""), Arrays.asList(fetchConfig()));
        } finally {
            System.clearProperty(AppServer.SETTING);
        }
    }

    /** Moves a limiter's last allowed time back, as if the minutes had passed. */
    private void pass(String lastTimeKey, long minutes) {
        EncryptedPreferenceStore prefs = new EncryptedPreferenceStore(context, "limits");
        // Reads the stored time, defaulting to 0, and writes it back minutes * 60000 ms earlier;
        // pass(key, 5) moves it 300000 ms back.
        prefs.edit().putLong(lastTimeKey, prefs.getLong(lastTimeKey, 0) - minutes * 60000).apply();
    }

    private void passDay(String dateKey) {
        // Blanks the stored date, after which the limiters in the tests below allow again.
        new EncryptedPreferenceStore(context, "limits").edit().putString(dateKey, "").apply();
    }

    @Test
    public void usageLimiterKeepsItsGapsAndDailyCount() {
        // Traced with 60000 ms, 600000 ms and a count of 2: a true from isAllowed refuses an
        // immediate second call until one minute passes. After recordUsage, five minutes is too
        // little and ten is enough. After the second recordUsage, even ten minutes is refused
        // until the date is cleared.
        UsageLimiter limiter = new UsageLimiter(context, "limits", "ad", 60000, 600000, 2);
        String lastTime = "ad" + UsageLimiter.lastTimeKeySuffix();
        assertTrue(limiter.isAllowed());
        assertFalse(limiter.isAllowed());
        pass(lastTime, 1);
        assertTrue(limiter.isAllowed());
        limiter.recordUsage();
        pass(lastTime, 5);
        assertFalse(limiter.isAllowed());
        pass(lastTime, 5);
        assertTrue(limiter.isAllowed());
        limiter.recordUsage();
        pass(lastTime, 10);
        assertFalse(limiter.isAllowed());
        passDay("ad" + UsageLimiter.dateKeySuffix());
        assertTrue(limiter.isAllowed());
    }

    @Test
    public void trialLimiterKeepsItsGapsAndDailyCount() {
        // With a count of 1, a true from allowUsage refuses an immediate second call until one
        // minute passes. After one recordUsage, even ten minutes is not enough, and only clearing
        // the last date allows again.
        TrialLimiter limiter = new TrialLimiter(context, "limits", "trial", 60000, 600000, 1);
        String lastTime = "trial" + TrialLimiter.lastTimeKeySuffix();
        assertTrue(limiter.allowUsage());
        assertFalse(limiter.allowUsage());
        pass(lastTime, 1);
        assertTrue(limiter.allowUsage());
        limiter.recordUsage();
        pass(lastTime, 5);
        assertFalse(limiter.allowUsage());
        pass(lastTime, 5);
        assertFalse(limiter.allowUsage());
        passDay("trial" + TrialLimiter.lastDateKeySuffix());
        assertTrue(limiter.allowUsage());
    }

    @Test
    public void encryptedPreferencesReadBackWhatIsWrittenAndStoreNoPlainText() {
        EncryptedPreferenceStore store = new EncryptedPreferenceStore(context, "store");
        store.edit().putString("name", "plain value").putLong("count", 42).putBoolean("on", true).apply();
        // A separate reader opened on the same name sees the values, so they reached storage
        // rather than staying in the editor.
        EncryptedPreferences same = new EncryptedPreferences(context, "store");
        assertEquals("plain value", same.getString("name", null));
        assertEquals(42, same.getLong("count", 0));
        assertTrue(same.getBoolean("on", false));
        // The name entry holds a string, so reading it as a long yields the default 7.
        assertEquals(7, same.getLong("name", 7));
        // The raw file, opened under the name mangleFileName returns, holds the three entries but
        // shows neither the key name nor the plain text of the value.
        Map<String, ?> stored = context.getSharedPreferences(store.mangleFileName("store"), 0).getAll();
        assertEquals(3, stored.size());
        assertFalse(stored.toString().contains("name") || stored.toString().contains("plain"));
    }

    @Test
    public void deviceIsTaggedWhenAValueChangesOnly() {
        EventTracker tracker = EventTracker.getInstance();
        String language = DeviceInfoReporter.languageKey();
        // The app's start has already tagged the current language.
        assertTrue(tracker.tags.contains(language + Locale.getDefault().getLanguage()));
        tracker.tags.clear();
        DeviceInfoReporter.startReporting(context);
        // A second report with nothing changed adds only the start event tag.
        assertEquals(Collections.singleton(DeviceInfoReporter.startEventTag()), tracker.tags);
        Locale old = Locale.getDefault();
        Locale.setDefault(Locale.FRANCE);
        try {
            // Re-adding the old language tag and then reporting under France shows the old tag is
            // replaced by the new one.
            tracker.tags.add(language + old.getLanguage());
            DeviceInfoReporter.startReporting(context);
        } finally {
            Locale.setDefault(old);
        }
        assertTrue(tracker.tags.contains(language + "fr"));
        assertFalse(tracker.tags.contains(language + old.getLanguage()));
        assertTrue(PrefsHelper.getFlag(context));
    }

    @Test
    public void signedReportPostsEncryptedAndReturnsTheDecryptedAnswer() throws Exception {
        final String[] seen = new String[2];
        // Registered before the server starts and removed in finally. The handler decrypts the
        // body with a key made of the app's version code and the sign suffix, and records the sign
        // header. It answers with a reply encrypted under the trimmed secret prefix plus the
        // secret suffix.
        AppServer.ROUTES.put("report", (exchange, server) -> {
            String channel = AppInfoUtils.getVersionCode(context);
            seen[0] = CryptoUtils.decrypt(new String(exchange.getRequestBody().readAllBytes()), channel + HttpReporter.getSignSuffix());
            seen[1] = exchange.getRequestHeaders().getFirst(HttpReporter.getSignParamName());
            return CryptoUtils.encrypt("answer", HttpReporter.getSecretPrefix().trim() + HttpReporter.getSecretSuffix()).getBytes();
        });
        AppServer server = AppServer.start();
        try {
            // post returns the decrypted answer and sends a 32-character sign header; a path with
            // no route makes post return null.
            assertEquals("answer", new HttpReporter(context, server.url + "/report", "report data").post());
            assertEquals("report data", seen[0]);
            assertEquals(32, seen[1].length());
            assertNull(new HttpReporter(context, server.url + "/missing", "report data").post());
        } finally {
            server.stop();
            AppServer.ROUTES.remove("report");
        }
    }

    /**
     * Holds one of each field kind the JSON tests check: a renamed field, an ignored one, a map
     * with Integer keys, a list, and an array holding a null.
     */
    public static class Item implements JsonConvertible {
        @JsonName("item_name")
        public String name = "a";
        @JsonIgnore
        public String secret = "b";
        public Map<Integer, String> byNumber = Collections.singletonMap(1, "one");
        public List<String> names = Arrays.asList("a", "b");
        public Integer[] counts = {1, null, 2};

        @Override
        public JSONObject toJson() {
            return JsonReflector.toJson(this);
        }
    }

    @Test
    public void jsonWritesFieldsUnderTheirNamesWithoutIgnoredOnes() throws Exception {
        JSONObject item = JsonConvertible.JsonUtil.toJsonArray(Arrays.asList(new Item())).getJSONObject(0);
        assertEquals("a", item.getString("item_name"));
        // The renamed field appears only under its JSON name, and the ignored field not at all.
        assertFalse(item.has("secret") || item.has("name"));
        // The Integer map key 1 is written as the JSON key "1".
        assertEquals("one", item.getJSONObject("byNumber").getString("1"));
        RequestParams params = new RequestParams(context, "token", "topics", 5L);
        // RequestParams is written the same way, with its token under g_token, and toProperties
        // turns the client time 5L into the string 5.
        assertEquals("token", JsonReflector.toJson(params).getString("g_token"));
        assertEquals("5", params.toProperties().getProperty("g_client_time"));
    }

    @Test
    public void jsonWritesListsOfSimpleValuesAsTheyAre() throws Exception {
        JSONObject item = JsonReflector.toJson(new Item());
        // Lists and arrays of plain values are written element by element, and the null in counts
        // stays a JSON null.
        assertEquals("[\"a\",\"b\"]", item.getJSONArray("names").toString());
        assertEquals("[1,null,2]", item.getJSONArray("counts").toString());
    }
}

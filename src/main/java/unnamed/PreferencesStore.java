/*
 * Stores strings, longs and booleans in SharedPreferences under a file name, keys and values that
 * the subclass transforms. Reads encode the key, fetch the text and decode it; the Editor encodes
 * the key and value before it writes. Longs and booleans are stored as their String.valueOf text
 * and parsed back on read.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences seen through four hooks: the file name, each key and each value pass through
 * the subclass before they are stored. Values are kept as text.
 */
public abstract class PreferencesStore {
    private final SharedPreferences prefs;

    public PreferencesStore(Context context, String name) {
        // mangleFileName runs here, inside this constructor and before the subclass's own fields
        // are set, so an implementation must not depend on them.
        prefs = context.getSharedPreferences(mangleFileName(name), Context.MODE_PRIVATE);
    }

    protected abstract String mangleFileName(String name);

    protected abstract String encodeKey(String key);

    protected abstract String encodeValue(String value);

    protected abstract String decodeValue(String encodedValue);

    private String read(String key) {
        // Only the key is encoded for lookup; decodeValue is skipped when nothing is stored, so it
        // never receives null.
        String stored = prefs.getString(encodeKey(key), null);
        return stored == null ? null : decodeValue(stored);
    }

    public String getString(String key, String defValue) {
        String value = read(key);
        return value == null ? defValue : value;
    }

    public long getLong(String key, long defValue) {
        try {
            // A missing key passes null to parseLong, which throws NumberFormatException, so
            // missing and non-numeric values both give defValue.
            return Long.parseLong(read(key));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public boolean getBoolean(String key, boolean defValue) {
        String value = read(key);
        // Any stored text other than "true", ignoring case, reads as false rather than defValue.
        return value == null ? defValue : Boolean.parseBoolean(value);
    }

    public Editor edit() {
        return new Editor(prefs.edit());
    }

    public class Editor {
        private final SharedPreferences.Editor editor;

        Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public Editor putString(String key, String value) {
            editor.putString(encodeKey(key), encodeValue(value));
            return this;
        }

        public Editor putLong(String key, long value) {
            return putString(key, String.valueOf(value));
        }

        public Editor putBoolean(String key, boolean value) {
            return putString(key, String.valueOf(value));
        }

        public void apply() {
            editor.apply();
        }

        public boolean commit() {
            return editor.commit();
        }
    }
}

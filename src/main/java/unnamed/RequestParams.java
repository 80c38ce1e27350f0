/*
 * Gathers the parameters for a request from the app's own package data, a source id taken from
 * StatReporter, and the token, topics and time passed in by the caller. The constructor fills
 * every public field, and toProperties then turns those fields into string properties by
 * reflection, naming each one by its JsonName annotation where present. Only public fields are
 * collected, so a new parameter must be public to be sent.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.app.json.JsonIgnore;
import com.app.json.JsonName;

import java.lang.reflect.Field;
import java.util.Properties;

public class RequestParams {
    @JsonName(value = "g_pkgname")
    public String packageName;
    @JsonName(value = "g_pkgvercode")
    public int versionCode;
    @JsonName(value = "g_pkgvername")
    public String versionName;
    @JsonName(value = "g_bid")
    public String bid;
    @JsonName(value = "g_token")
    public String token;
    @JsonName(value = "g_topics")
    public String topics;
    @JsonName(value = "g_client_time")
    public Long clientTime;

    public RequestParams(Context context, String defaultToken, String defaultTopics, long current) {
        this.packageName = context.getPackageName();
        try {
            // If the lookup throws, versionCode becomes 0; the second lookup below repeats it on
            // its own, so each field gets its own fallback.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            this.versionCode = packageInfo.versionCode;
        } catch (Throwable throwable) {
            this.versionCode = 0;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            this.versionName = packageInfo.versionName;
        } catch (Throwable e) {
            // Used when the package lookup throws, giving a one-character name instead of null.
            this.versionName = defaultVersionName();
        }

        // String.valueOf turns the source id into text; a null object would become the text
        // "null".
        this.bid = String.valueOf(StatReporter.getInstance().getSourceId());

        this.token = defaultToken;
        this.topics = defaultTopics;
        // The primitive long is boxed into the Long field.
        this.clientTime = current;
    }

    public static String defaultVersionName() {
        char[] array = {254};
        return String.valueOf(new char[]{(char) (array[0] ^ 206)});
    }

    public static String errorPrefix() {
        char[] array = {153, 154, 222, 127, 211, 230, 163, 193, 223, 229, 163};
        return String.valueOf(new char[]{(char) (12852 / array[0]), (char) (17094 / array[1]), (char) (23754 / array[2]), (char) (array[3] ^ 26), (char) (23210 / array[4]), (char) (298 - array[5]), (char) (260 - array[6]), (char) (array[7] ^ 181), (char) (320 - array[8]), (char) (287 - array[9]), (char) (5216 / array[10])});
    }

    // Collects the public fields, keyed by their annotated name when present.
    public Properties toProperties() {
        Properties properties = new Properties();
        // getFields returns public fields, inherited ones included, in no guaranteed order; if two
        // share a key, the later setProperty wins.
        Field[] declaredFields = this.getClass().getFields();
        for (Field declaredField : declaredFields) {
            try {
                if (!declaredField.isAnnotationPresent(JsonIgnore.class)) {
                    String key = declaredField.isAnnotationPresent(JsonName.class) ? declaredField.getAnnotation(JsonName.class).value() : declaredField.getName();
                    // String.valueOf turns a null field into the text "null" rather than omitting
                    // it.
                    properties.setProperty(key, String.valueOf(declaredField.get(this)));
                }
            } catch (Exception e) {
                // A field whose read throws is skipped and the loop goes on to the next one.
                String str = errorPrefix() + e.getMessage();
            }
        }
        return properties;
    }
}

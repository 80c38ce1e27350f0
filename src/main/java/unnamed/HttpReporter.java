/*
 * Builds one signed, encrypted POST request and returns the decrypted reply. The constructor
 * encrypts the payload with a key made from the cached channel value and getSignSuffix. It then
 * collects the request parameters, adds a digest of the encrypted body, and adds a digest over the
 * sorted parameters followed by getSecretKey. It also records whether a network is up. post sends
 * each remaining parameter as a request header, writes the encrypted body, decrypts a reply whose
 * status is below 400 with a key made from getSecretPrefix and getSecretSuffix, and returns null
 * on no network, an error status or any exception.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * One instance carries one request. The constructor fills the fields once and post only reads
 * them, so calling post again resends the same body, headers and timestamp.
 */
public class HttpReporter {
    /**
     * Keys in the order they were added. collectParams sorts this list in place to fix the signing
     * order; post never reads it.
     */
    private ArrayList<String> paramKeys;
    /**
     * Header name to value map that post sends. It can end up with fewer entries than paramKeys
     * because of the removal at the end of collectParams.
     */
    private HashMap<String, String> params;
    /**
     * Set from the network check at construction time and never refreshed. It stays at its default
     * false if the constructor throws before reaching the check.
     */
    private boolean networkAvailable;
    private String url;
    /**
     * Encrypted payload bytes. collectParams hashes it and post writes it, so it must be set
     * before initParams runs.
     */
    private byte[] body;

    /**
     * Static cache shared by every instance; getChannel fills it on first use.
     */
    private static String appChannel = null;

    /**
     * The steps run in order: body first, because collectParams hashes it; then the parameters;
     * then the network check last.
     */
    public HttpReporter(Context context, String url, String data) {
        try {
            // Encryption key is the channel value followed by the getSignSuffix string. getBytes
            // uses the platform default charset.
            this.body = CryptoUtils
                    .encrypt(data, getChannel(context) + getSignSuffix())
                    .getBytes();
            this.url = url;
            initParams(context);
            this.networkAvailable = isNetworkAvailable(context);
        } catch (Exception e) {
            // Any exception is printed and swallowed, leaving a partly built object. Because
            // networkAvailable is assigned last, it is still false on every such path, so post
            // returns null before it touches a null url, params or body.
            e.printStackTrace();
        }
    }

    /**
     * Lazily caches the version code in the static field. A null or empty result is looked up
     * again on the next call rather than kept.
     */
    public String getChannel(Context context) {
        if (TextUtils.isEmpty(appChannel)) {
            appChannel = AppInfoUtils.getVersionCode(context);
        }
        return appChannel;
    }


    /**
     * Creates fresh collections on each call, so running it twice would not accumulate entries
     * from an earlier run.
     */
    private void initParams(Context context) {
        paramKeys = new ArrayList<String>();
        params = new HashMap<String, String>();

        collectParams(context);
    }

    /**
     * Keeps the map and key list in step. A repeated key keeps only its later value in params but
     * appears twice in paramKeys, and so twice in the signing string.
     */
    private void putParam(String key, String value) {
        params.put(key, value);
        paramKeys.add(key);
    }

    /**
     * Fills params, then signs them. Every entry added before the sort feeds the digest; the entry
     * added after the sort carries that digest.
     */
    private void collectParams(Context context) {
        String packageName = context.getPackageName();
        // The same version code that getChannel caches, sent here under getDeviceKey().
        String versionCode = AppInfoUtils.getVersionCode(context);
        // Signature looked up for this app's own package name.
        String sig = AppInfoUtils.getSignature(context, packageName);

        // Pairs the getDeviceIdKey name with the fixed string built by getDeviceIdValue, not with
        // a per-device value.
        putParam(getDeviceIdKey(), getDeviceIdValue());
        putParam(getDeviceKey(), versionCode);
        // trim strips any leading or trailing whitespace from the built string before it is used
        // as a value.
        putParam(getOsKey(), getOsVersion().trim());
        putParam(getChannelKey(), getChannel(context));
        putParam(getPackageKey(), packageName);
        putParam(getSignatureKey(), sig);
        // Whole seconds since the epoch; integer division drops the milliseconds, so 1234567 ms
        // becomes "1234".
        putParam(getTimestampKey(), String.valueOf(System.currentTimeMillis() / 1000));
        // Hash of the encrypted body ties the parameter digest to this exact payload. It fails if
        // body is null, which the constructor's catch absorbs.
        putParam(getSignKey(), CryptoUtils.md5Hex(body));

        // Natural String order compares UTF-16 code units, so uppercase keys sort before lowercase
        // ones ("B" before "a").
        Collections.sort(paramKeys);

        StringBuilder sb = new StringBuilder();

        // sign over the sorted key=value pairs followed by the secret
        for (String paramKey : paramKeys) {
            // For keys a and b with values 1 and 2 this yields "a=1&b=2&". The trailing ampersand
            // stays, and the secret is appended directly after it.
            sb.append(paramKey).append('=').append(params.get(paramKey)).append('&');
        }

        sb.append(getSecretKey());
        // The digest covers the whole joined string, so changing any value, key or the secret
        // changes the sign.
        String sign = CryptoUtils.digestToHex(sb.toString());

        // Added only after the digest is computed, so the sign is not part of its own input. Its
        // key lands unsorted at the end of paramKeys, which nothing reads afterwards.
        putParam(getSignParamName(), sign);
        // Removes the named entry from params only, not from paramKeys. If it is one of the keys
        // above, it is still covered by the digest but is not sent as a header.
        params.remove(getRemovedParamKey());
    }

    /**
     * Package-private and blocking; it performs network I/O on the calling thread and returns null
     * on every failure path.
     */
    String post() {
        // Uses the snapshot taken at construction; no connection is opened when it is false.
        if (!networkAvailable) {
            StringBuilder sb = new StringBuilder();

            sb.append(getNoNetworkError());

            return null;
        }

        try {
            // A null or malformed url throws here, and the catch below turns that into a null
            // result.
            URL url = new URL(this.url);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod(getRequestMethod());
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);

            // Each signed parameter travels as a request header, not in the body. The unordered
            // HashMap iteration does not matter for headers.
            for (String key : params.keySet()) {
                urlConnection.setRequestProperty(key, params.get(key));
            }

            // Set after the parameter loop, so it replaces any parameter that happens to use the
            // same header name; the same holds for the encoding header below.
            urlConnection.setRequestProperty(getContentTypeKey(), getContentTypeValue());
            // Both limits are 30000 ms, that is 30 seconds to connect and 30 seconds for each
            // read.
            urlConnection.setConnectTimeout(30000);
            urlConnection.setReadTimeout(30000);
            urlConnection.setRequestProperty(getEncodingKey(), getEncodingValue());

            OutputStream output = urlConnection.getOutputStream();
            // The request body is exactly the encrypted bytes built in the constructor.
            output.write(body);
            urlConnection.getOutputStream().flush();
            output.close();

            // Sends the request if it has not already gone out and reads the status line; I/O
            // failures throw into the catch.
            int responseCode = urlConnection.getResponseCode();

            // Any status below 400, such as 200 or 304, is treated as success; 400 and above take
            // the error branch.
            if (responseCode < HttpURLConnection.HTTP_BAD_REQUEST) {
                byte[] buffer = new byte[1024 * 8];
                int length;

                BufferedInputStream bis = new BufferedInputStream(urlConnection.getInputStream());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                // read returns -1 at end of stream, which ends the loop; each pass copies only the
                // bytes actually read.
                while ((length = bis.read(buffer)) > 0) {
                    baos.write(buffer, 0, length);
                }
                baos.flush();
                // Decodes the reply with the platform default charset before decryption.
                String resultString = baos.toString();
                baos.close();
                bis.close();
                urlConnection.disconnect();

                // Reply key is the trimmed getSecretPrefix string followed by the getSecretSuffix
                // string, a different key from the one used on the request body.
                return CryptoUtils.decrypt(resultString, getSecretPrefix().trim() + getSecretSuffix());
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append(getErrorPrefix()).append(responseCode);
                urlConnection.disconnect();
            }
        } catch (Exception e) {
            // Exceptions from URL parsing, I/O, timeouts or decryption are printed and end in the
            // null return below.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks up the service whose name getConnectivityService builds and casts the result to
     * ConnectivityManager. Returns true only for an active network that is connected or still
     * connecting.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(getConnectivityService());
        // Null when there is no default network, which yields false below.
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Rebuilds, on every call, the first half of the reply decryption key. Each output char comes
     * from its array entry by division, subtraction from a constant, or XOR; post trims the
     * result.
     */
    public static String getSecretPrefix() {
        char[] charArray = {(char) 132, (char) 234, (char) 170, (char) 174, (char) 201, (char) 199, (char) 158, (char) 232, (char) 234, (char) 247, (char) 213, (char) 171, (char) 188, (char) 157, (char) 220, (char) 229, (char) 166, (char) 207};
        char[] charArray2 = {(char) (6336 / charArray[0]), (char) (charArray[1] ^ 174), (char) (-charArray[2] + 248), (char) (charArray[3] ^ 195), (char) (charArray[4] ^ 249), (char) (-charArray[5] + 307), (char) (17538 / charArray[6]), (char) (20648 / charArray[7]), (char) (-charArray[8] + 284), (char) (charArray[9] ^ 134), (char) (24282 / charArray[10]), (char) (charArray[11] ^ 192), (char) (-charArray[12] + 264), (char) (13345 / charArray[13]), (char) (-charArray[14] + 338), (char) (17862 / charArray[15]), (char) (-charArray[16] + 278), (char) (-charArray[17] + 292)};
        return new String(charArray2, 0, charArray2.length);
    }

    /**
     * Rebuilds the second half of the reply decryption key, appended untrimmed after the prefix in
     * post.
     */
    public static String getSecretSuffix() {
        char[] charArray = {(char) 186, (char) 173, (char) 215, (char) 199, (char) 182, (char) 193, (char) 200, (char) 234, (char) 235, (char) 246, (char) 140, (char) 208, (char) 207, (char) 183, (char) 183, (char) 154, (char) 155, (char) 194};
        char[] charArray2 = {(char) (-charArray[0] + 260), (char) (charArray[1] ^ 226), (char) (charArray[2] ^ 133), (char) (charArray[3] ^ 180), (char) (-charArray[4] + 281), (char) (20265 / charArray[5]), (char) (16800 / charArray[6]), (char) (charArray[7] ^ 159), (char) (-charArray[8] + 325), (char) (-charArray[9] + 294), (char) (-charArray[10] + 243), (char) (-charArray[11] + 281), (char) (14283 / charArray[12]), (char) (-charArray[13] + 302), (char) (charArray[14] ^ 194), (char) (-charArray[15] + 264), (char) (13640 / charArray[16]), (char) (-charArray[17] + 251)};
        return new String(charArray2, 0, charArray2.length);
    }

    /**
     * Rebuilds the string appended to the channel value to form the request encryption key in the
     * constructor.
     */
    public static String getSignSuffix() {
        char[] charArray = {(char) 160, (char) 164, (char) 213, (char) 192, (char) 255, (char) 160, (char) 232, (char) 222, (char) 171, (char) 148, (char) 146, (char) 199, (char) 164, (char) 139, (char) 215, (char) 200, (char) 185, (char) 220};
        char[] charArray2 = {(char) (17120 / charArray[0]), (char) (-charArray[1] + 246), (char) (charArray[2] ^ 159), (char) (charArray[3] ^ 131), (char) (-charArray[4] + 338), (char) (charArray[5] ^ 238), (char) (11368 / charArray[6]), (char) (charArray[7] ^ 140), (char) (-charArray[8] + 236), (char) (charArray[9] ^ 251), (char) (-charArray[10] + 200), (char) (charArray[11] ^ 147), (char) (11480 / charArray[12]), (char) (-charArray[13] + 218), (char) (-charArray[14] + 304), (char) (charArray[15] ^ 252), (char) (-charArray[16] + 255), (char) (-charArray[17] + 306)};
        return new String(charArray2, 0, charArray2.length);
    }

    /**
     * Rebuilds the value stored under getOsKey; collectParams trims it before use.
     */
    public static String getOsVersion() {
        char[] charArray = {(char) 210, (char) 197, (char) 245, (char) 201, (char) 148, (char) 230, (char) 194, (char) 220, (char) 229, (char) 240, (char) 160, (char) 166, (char) 156, (char) 162, (char) 139, (char) 250, (char) 238, (char) 150};
        char[] charArray2 = {(char) (-charArray[0] + 258), (char) (13396 / charArray[1]), (char) (-charArray[2] + 323), (char) (-charArray[3] + 310), (char) (7104 / charArray[4]), (char) (charArray[5] ^ 138), (char) (-charArray[6] + 305), (char) (19580 / charArray[7]), (char) (-charArray[8] + 279), (char) (27120 / charArray[9]), (char) (charArray[10] ^ 210), (char) (charArray[11] ^ 205), (char) (charArray[12] ^ 208), (char) (13770 / charArray[13]), (char) (charArray[14] ^ 253), (char) (charArray[15] ^ 180), (char) (-charArray[16] + 350), (char) (charArray[17] ^ 195)};
        return new String(charArray2, 0, charArray2.length);
    }

    /**
     * Rebuilds the service name passed to getSystemService by isNetworkAvailable.
     */
    public static String getConnectivityService() {
        char[] charArray = {(char) 219, (char) 226, (char) 207, (char) 221, (char) 174, (char) 197, (char) 246, (char) 209, (char) 235, (char) 207, (char) 213, (char) 127};
        char[] charArray2 = {(char) (-charArray[0] + 318), (char) (25086 / charArray[1]), (char) (charArray[2] ^ 161), (char) (24310 / charArray[3]), (char) (charArray[4] ^ 203), (char) (19503 / charArray[5]), (char) (28536 / charArray[6]), (char) (charArray[7] ^ 184), (char) (charArray[8] ^ 157), (char) (21735 / charArray[9]), (char) (-charArray[10] + 329), (char) (15367 / charArray[11])};
        return new String(charArray2, 0, charArray2.length);
    }

    /**
     * Rebuilds the header name paired with the getDeviceIdValue string.
     */
    public static String getDeviceIdKey() {
        char[] charArray = {(char) 218, (char) 163, (char) 240, (char) 195, (char) 197, (char) 134, (char) 215, (char) 224, (char) 212, (char) 144};
        char[] charArray2 = {(char) (charArray[0] ^ 137), (char) (charArray[1] ^ 199), (char) (charArray[2] ^ 155), (char) (-charArray[3] + 240), (char) (charArray[4] ^ 164), (char) (15008 / charArray[5]), (char) (-charArray[6] + 320), (char) (charArray[7] ^ 150), (char) (-charArray[8] + 313), (char) (charArray[9] ^ 226)};
        return new String(charArray2, 0, charArray2.length);
    }

    /**
     * Rebuilds a three-char constant value; it is not read from the device.
     */
    public static String getDeviceIdValue() {
        char[] charArray = {(char) 167, (char) 139, (char) 194};
        char[] charArray2 = {(char) (charArray[0] ^ 149), (char) (6394 / charArray[1]), (char) (-charArray[2] + 242)};
        return new String(charArray2, 0, charArray2.length);
    }

    /**
     * Rebuilds the header name under which collectParams sends the version code.
     */
    public static String getDeviceKey() {
        char[] charArray = {(char) 212, (char) 150, (char) 210, (char) 221, (char) 234, (char) 193, (char) 163, (char) 149, (char) 143, (char) 183};
        char[] charArray2 = {(char) (17596 / charArray[0]), (char) (charArray[1] ^ 242), (char) (charArray[2] ^ 185), (char) (-charArray[3] + 266), (char) (22698 / charArray[4]), (char) (charArray[5] ^ 177), (char) (18256 / charArray[6]), (char) (charArray[7] ^ 227), (char) (-charArray[8] + 244), (char) (charArray[9] ^ 197)};
        return new String(charArray2, 0, charArray2.length);
    }

    /**
     * Rebuilds the header name for the getOsVersion value.
     */
    public static String getOsKey() {
        char[] charArray = {(char) 212, (char) 213, (char) 197, (char) 230, (char) 252, (char) 231, (char) 238, (char) 149, (char) 152, (char) 193, (char) 191, (char) 179, (char) 171};
        char[] charArray2 = {(char) (charArray[0] ^ 135), (char) (charArray[1] ^ 177), (char) (charArray[2] ^ 174), (char) (-charArray[3] + 275), (char) (-charArray[4] + 349), (char) (charArray[5] ^ 132), (char) (23562 / charArray[6]), (char) (charArray[7] ^ 240), (char) (-charArray[8] + 267), (char) (charArray[9] ^ 178), (char) (charArray[10] ^ 212), (char) (charArray[11] ^ 214), (char) (20691 / charArray[12])};
        return new String(charArray2, 0, charArray2.length);
    }

    /**
     * Rebuilds the header name for the cached channel value.
     */
    public static String getChannelKey() {
        char[] charArray = {(char) 194, (char) 166, (char) 133, (char) 169, (char) 232, (char) 245, (char) 234, (char) 195};
        char[] charArray2 = {(char) (-charArray[0] + 277), (char) (-charArray[1] + 266), (char) (-charArray[2] + 240), (char) (charArray[3] ^ 132), (char) (charArray[4] ^ 143), (char) (charArray[5] ^ 148), (char) (24570 / charArray[6]), (char) (-charArray[7] + 295)};
        return new String(charArray2, 0, charArray2.length);
    }

    /**
     * Rebuilds the header name for the app's package name.
     */
    public static String getPackageKey() {
        char[] charArray = {(char) 143, (char) 252, (char) 130, (char) 187, (char) 227, (char) 233, (char) 214, (char) 183, (char) 240, (char) 221, (char) 151, (char) 164, (char) 232, (char) 254, (char) 237};
        char[] charArray2 = {(char) (-charArray[0] + 226), (char) (charArray[1] ^ 152), (char) (13910 / charArray[2]), (char) (charArray[3] ^ 150), (char) (25424 / charArray[4]), (char) (-charArray[5] + 330), (char) (-charArray[6] + 313), (char) (-charArray[7] + 290), (char) (23280 / charArray[8]), (char) (-charArray[9] + 324), (char) (charArray[10] ^ 242), (char) (18040 / charArray[11]), (char) (charArray[12] ^ 137), (char) (27686 / charArray[13]), (char) (-charArray[14] + 338)};
        return new String(charArray2, 0, charArray2.length);
    }

    /**
     * Rebuilds the header name for the app signature.
     */
    public static String getSignatureKey() {
        char[] charArray = {(char) 192, (char) 252, (char) 192, (char) 159, (char) 224, (char) 223, (char) 171};
        char[] charArray2 = {(char) (charArray[0] ^ 147), (char) (-charArray[1] + 352), (char) (20544 / charArray[2]), (char) (7155 / charArray[3]), (char) (-charArray[4] + 340), (char) (charArray[5] ^ 182), (char) (17100 / charArray[6])};
        return new String(charArray2, 0, charArray2.length);
    }

    /**
     * Rebuilds the header name for the seconds timestamp.
     */
    public static String getTimestampKey() {
        char[] charArray = {(char) 227, (char) 132, (char) 173, (char) 238, (char) 236, (char) 195, (char) 184, (char) 145};
        char[] charArray2 = {(char) (charArray[0] ^ 176), (char) (charArray[1] ^ 224), (char) (charArray[2] ^ 198), (char) (10710 / charArray[3]), (char) (charArray[4] ^ 152), (char) (charArray[5] ^ 170), (char) (20056 / charArray[6]), (char) (14645 / charArray[7])};
        return new String(charArray2, 0, charArray2.length);
    }

    /**
     * Rebuilds the header name for the hash of the encrypted body.
     */
    public static String getSignKey() {
        char[] charArray = {(char) 186, (char) 249, (char) 234, (char) 250, (char) 241, (char) 132, (char) 154, (char) 232, (char) 239, (char) 141, (char) 189, (char) 196, (char) 248, (char) 214};
        char[] charArray2 = {(char) (15438 / charArray[0]), (char) (-charArray[1] + 349), (char) (-charArray[2] + 341), (char) (-charArray[3] + 295), (char) (-charArray[4] + 340), (char) (14652 / charArray[5]), (char) (charArray[6] ^ 244), (char) (-charArray[7] + 348), (char) (-charArray[8] + 340), (char) (15510 / charArray[9]), (char) (-charArray[10] + 305), (char) (charArray[11] ^ 169), (char) (charArray[12] ^ 156), (char) (11342 / charArray[13])};
        return new String(charArray2, 0, charArray2.length);
    }

    /**
     * Rebuilds the string appended after the last ampersand of the signing string; it is never
     * sent as a parameter itself.
     */
    public static String getSecretKey() {
        char[] charArray = {(char) 248, (char) 227, (char) 194, (char) 135, (char) 182, (char) 178, (char) 152, (char) 219, (char) 137, (char) 227, (char) 246, (char) 221, (char) 206, (char) 175, (char) 176, (char) 242, (char) 182, (char) 182, (char) 161, (char) 186, (char) 198, (char) 160, (char) 147, (char) 160, (char) 213, (char) 171, (char) 139, (char) 229, (char) 200, (char) 240, (char) 160, (char) 233};
        char[] charArray2 = {(char) (charArray[0] ^ 158), (char) (charArray[1] ^ 171), (char) (-charArray[2] + 305), (char) (charArray[3] ^ 243), (char) (charArray[4] ^ 252), (char) (charArray[5] ^ 225), (char) (13680 / charArray[6]), (char) (-charArray[7] + 286), (char) (11508 / charArray[8]), (char) (charArray[9] ^ 143), (char) (charArray[10] ^ 167), (char) (charArray[11] ^ 148), (char) (23896 / charArray[12]), (char) (charArray[13] ^ 223), (char) (-charArray[14] + 224), (char) (-charArray[15] + 347), (char) (18200 / charArray[16]), (char) (-charArray[17] + 265), (char) (-charArray[18] + 260), (char) (charArray[19] ^ 141), (char) (charArray[20] ^ 146), (char) (11360 / charArray[21]), (char) (charArray[22] ^ 255), (char) (-charArray[23] + 261), (char) (17253 / charArray[24]), (char) (20349 / charArray[25]), (char) (-charArray[26] + 226), (char) (-charArray[27] + 298), (char) (charArray[28] ^ 134), (char) (-charArray[29] + 314), (char) (-charArray[30] + 215), (char) (20271 / charArray[31])};
        return new String(charArray2, 0, charArray2.length);
    }

    /**
     * Rebuilds the header name that carries the final digest over the sorted parameters.
     */
    public static String getSignParamName() {
        char[] charArray = {(char) 185, (char) 229, (char) 189, (char) 138, (char) 198, (char) 232, (char) 127, (char) 239, (char) 213, (char) 177, (char) 255, (char) 238, (char) 220};
        char[] charArray2 = {(char) (-charArray[0] + 268), (char) (22900 / charArray[1]), (char) (20223 / charArray[2]), (char) (6210 / charArray[3]), (char) (22770 / charArray[4]), (char) (charArray[5] ^ 129), (char) (13081 / charArray[6]), (char) (-charArray[7] + 349), (char) (-charArray[8] + 310), (char) (-charArray[9] + 293), (char) (29835 / charArray[10]), (char) (27132 / charArray[11]), (char) (22220 / charArray[12])};
        return new String(charArray2, 0, charArray2.length);
    }

    /**
     * Rebuilds the key that collectParams removes from params after signing.
     */
    public static String getRemovedParamKey() {
        char[] charArray = {(char) 217, (char) 181, (char) 134, (char) 200, (char) 166, (char) 190, (char) 223, (char) 157, (char) 166, (char) 233, (char) 217, (char) 166, (char) 203, (char) 190};
        char[] charArray2 = {(char) (charArray[0] ^ 138), (char) (charArray[1] ^ 209), (char) (14338 / charArray[2]), (char) (-charArray[3] + 245), (char) (-charArray[4] + 265), (char) (charArray[5] ^ 209), (char) (-charArray[6] + 333), (char) (18212 / charArray[7]), (char) (16766 / charArray[8]), (char) (-charArray[9] + 343), (char) (-charArray[10] + 333), (char) (charArray[11] ^ 203), (char) (charArray[12] ^ 175), (char) (10070 / charArray[13])};
        return new String(charArray2, 0, charArray2.length);
    }

    /**
     * Rebuilds the text appended in post's no-network branch before it returns null.
     */
    public static String getNoNetworkError() {
        char[] charArray = {(char) 171, (char) 204, (char) 202, (char) 212, (char) 140, (char) 222, (char) 250, (char) 203, (char) 146, (char) 193, (char) 236, (char) 185, (char) 181, (char) 219, (char) 231, (char) 230, (char) 234, (char) 217, (char) 206, (char) 249, (char) 175, (char) 217, (char) 141, (char) 166, (char) 255, (char) 215, (char) 254, (char) 133};
        char[] charArray2 = {(char) (charArray[0] ^ 223), (char) (21216 / charArray[1]), (char) (charArray[2] ^ 175), (char) (charArray[3] ^ 244), (char) (15400 / charArray[4]), (char) (-charArray[5] + 323), (char) (charArray[6] ^ 142), (char) (charArray[7] ^ 188), (char) (charArray[8] ^ 253), (char) (-charArray[9] + 307), (char) (charArray[10] ^ 135), (char) (-charArray[11] + 217), (char) (19005 / charArray[12]), (char) (charArray[13] ^ 168), (char) (-charArray[14] + 263), (char) (charArray[15] ^ 136), (char) (charArray[16] ^ 133), (char) (charArray[17] ^ 173), (char) (-charArray[18] + 238), (char) (charArray[19] ^ 152), (char) (charArray[20] ^ 217), (char) (-charArray[21] + 314), (char) (14805 / charArray[22]), (char) (17928 / charArray[23]), (char) (-charArray[24] + 352), (char) (-charArray[25] + 313), (char) (charArray[26] ^ 146), (char) (13433 / charArray[27])};
        return new String(charArray2, 0, charArray2.length);
    }

    /**
     * Rebuilds the method name passed to setRequestMethod.
     */
    public static String getRequestMethod() {
        char[] charArray = {(char) 168, (char) 153, (char) 188, (char) 150};
        char[] charArray2 = {(char) (-charArray[0] + 248), (char) (-charArray[1] + 232), (char) (charArray[2] ^ 239), (char) (charArray[3] ^ 194)};
        return new String(charArray2, 0, charArray2.length);
    }

    /**
     * Rebuilds the header name set right after the parameter headers.
     */
    public static String getContentTypeKey() {
        char[] charArray = {(char) 138, (char) 182, (char) 146, (char) 167, (char) 236, (char) 254, (char) 230, (char) 190, (char) 255, (char) 136};
        char[] charArray2 = {(char) (charArray[0] ^ 223), (char) (20930 / charArray[1]), (char) (14746 / charArray[2]), (char) (-charArray[3] + 281), (char) (-charArray[4] + 281), (char) (-charArray[5] + 319), (char) (charArray[6] ^ 129), (char) (-charArray[7] + 291), (char) (28050 / charArray[8]), (char) (-charArray[9] + 252)};
        return new String(charArray2, 0, charArray2.length);
    }

    /**
     * Rebuilds the value paired with getContentTypeKey.
     */
    public static String getContentTypeValue() {
        char[] charArray = {(char) 178, (char) 220, (char) 177, (char) 222, (char) 129, (char) 207, (char) 243};
        char[] charArray2 = {(char) (11570 / charArray[0]), (char) (charArray[1] ^ 178), (char) (17700 / charArray[2]), (char) (charArray[3] ^ 172), (char) (14319 / charArray[4]), (char) (charArray[5] ^ 166), (char) (24300 / charArray[6])};
        return new String(charArray2, 0, charArray2.length);
    }

    /**
     * Rebuilds the second fixed header name set in post after the timeouts.
     */
    public static String getEncodingKey() {
        char[] charArray = {(char) 179, (char) 185, (char) 160, (char) 155, (char) 248, (char) 235, (char) 232, (char) 135, (char) 142, (char) 135, (char) 177, (char) 250};
        char[] charArray2 = {(char) (11993 / charArray[0]), (char) (-charArray[1] + 296), (char) (charArray[2] ^ 206), (char) (17980 / charArray[3]), (char) (-charArray[4] + 349), (char) (-charArray[5] + 345), (char) (-charArray[6] + 348), (char) (-charArray[7] + 180), (char) (-charArray[8] + 226), (char) (charArray[9] ^ 254), (char) (19824 / charArray[10]), (char) (25250 / charArray[11])};
        return new String(charArray2, 0, charArray2.length);
    }

    /**
     * Rebuilds the value paired with getEncodingKey.
     */
    public static String getEncodingValue() {
        char[] charArray = {(char) 231, (char) 246, (char) 152, (char) 229, (char) 143, (char) 215, (char) 249, (char) 254, (char) 184, (char) 237, (char) 145, (char) 197, (char) 202, (char) 228, (char) 153, (char) 253};
        char[] charArray2 = {(char) (charArray[0] ^ 134), (char) (-charArray[1] + 358), (char) (-charArray[2] + 264), (char) (24732 / charArray[3]), (char) (charArray[4] ^ 230), (char) (charArray[5] ^ 180), (char) (-charArray[6] + 346), (char) (charArray[7] ^ 138), (char) (charArray[8] ^ 209), (char) (-charArray[9] + 348), (char) (15950 / charArray[10]), (char) (9259 / charArray[11]), (char) (charArray[12] ^ 160), (char) (-charArray[13] + 343), (char) (16983 / charArray[14]), (char) (-charArray[15] + 363)};
        return new String(charArray2, 0, charArray2.length);
    }

    /**
     * Rebuilds the text that post's error branch joins with the status code before returning null.
     */
    public static String getErrorPrefix() {
        char[] charArray = {(char) 173, (char) 218, (char) 251, (char) 242, (char) 241, (char) 196, (char) 226, (char) 226, (char) 186, (char) 202, (char) 211, (char) 181, (char) 180, (char) 193};
        char[] charArray2 = {(char) (-charArray[0] + 287), (char) (-charArray[1] + 319), (char) (-charArray[2] + 366), (char) (-charArray[3] + 354), (char) (-charArray[4] + 352), (char) (21560 / charArray[5]), (char) (charArray[6] ^ 145), (char) (charArray[7] ^ 135), (char) (5952 / charArray[8]), (char) (charArray[9] ^ 169), (char) (charArray[10] ^ 188), (char) (charArray[11] ^ 209), (char) (charArray[12] ^ 209), (char) (-charArray[13] + 251)};
        return new String(charArray2, 0, charArray2.length);
    }
}

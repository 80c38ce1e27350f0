/*
 * Fetches a remote configuration over HTTP, decrypts the response body and stores selected JSON
 * values. init must run first: it builds an OkHttp client with a disk cache and a rewriting
 * interceptor, and the Retrofit service on top of it. fetch then runs the blocking request on the
 * app task executor, and onSuccess decrypts and parses the body. The result goes into the static
 * segmentId and the instance fields data, purchaseUrl and resultUrl, and is then reported to an
 * optional callback. The call field is shared by the worker task, the result handlers and cancel,
 * and it gates whether a new fetch may start.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.rendalia.ime.MainApp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ConfigLoader{
    
    /**
     * Static, so one value is shared across all loaders and outlives the instance that set it.
     * parseResponse sets it only when the server sends segment_id, and every decrypt or parse
     * failure in onSuccess resets it to "".
     */
    public static String segmentId = "";
    
    public static final String PUB_ID = "YOUR_PUB_ID";
    public static final String MODULE_ID = "1001";
    public static final String BASE_URL = "https://config.example";
    public static final String ACTION = "m/config";

    /** BASE_URL, or the server that the "app.server" setting names (a stand-in on this machine). */
    public static String baseUrl() {
        return System.getProperty("app.server", BASE_URL);
    }

    private Context context;
    private ConfigService service;
    private Call<ResponseBody> call;
    
    private String data = "";
    private String purchaseUrl = "";
    private String resultUrl = "";

    /**
     * Decimal text of the package version, computed once in init and sent as the pkg_ver query
     * parameter.
     */
    private String packageVersion;

    /** The config fetch at app start (it keeps the segment id). */
    public static void fetchAtStart() {
        // The loader is discarded and the callback is null, so this call's only lasting effect is
        // on the static segmentId.
        ConfigLoader loader = new ConfigLoader();
        loader.init(MainApp.getAppContext());
        loader.fetch(null);
    }

    public void init(Context context) {
        this.context = context;
        packageVersion = String.valueOf(DeviceInfo.getPackageVersion(context));
        // The cache holds 10485760 bytes (10 MiB) in a "cache" folder under the external cache
        // dir. The same interceptor type runs as both application and network interceptor, so the
        // outgoing request and the network response that is about to be cached are both rewritten.
        OkHttpClient client = new OkHttpClient.Builder()
                .cache(new Cache(new File(context.getExternalCacheDir(), "cache"), 10485760L))
                .addInterceptor(new CacheInterceptor(context))
                .addNetworkInterceptor(new CacheInterceptor(context))
                .build();

        String base = baseUrl();
        service = new Retrofit.Builder()
                .baseUrl(base.endsWith("/") ? base : base + "/")
                .client(client)
                .build()
                .create(ConfigService.class);
    }
    
    /**
     * Has effect only once the worker task has assigned call; clearing it afterwards lets a later
     * fetch start.
     */
    public void cancel() {
        if(call != null) {
            call.cancel();
            call = null;
        }
    }

    public interface ConfigService {
        /**
         * Produces GET <base>/m/config?pubid=…&moduleid=…&pkg_ver=…&bid=….
         */
        @GET(ACTION) Call<ResponseBody> fetchConfig(
                @Query("pubid") String pubId,
                @Query("moduleid") String moduleId,
                @Query("pkg_ver") String pkgVer,
                @Query("bid") String bid);
    }

    public interface ConfigCallback {
        /**
         * Receives empty strings after a failure; after a non-zero server code it receives
         * whatever values the fields already held.
         */
        void onConfigLoaded(String data, String purchaseUrl, String resultUrl);
    }

    public void fetch(final ConfigCallback callback) {
        // A fetch starts only when no call exists or the existing one has not executed yet. While
        // a request is in flight, a second fetch does nothing and its callback is never invoked.
        if (call == null || !call.isExecuted()) {
            MainApp.getInstance().getTaskExecutor().submit(new BackgroundTask<Response<ResponseBody>>() {
                @Override
                public Response<ResponseBody> call() throws IOException {

                    int bid;
                    
                        bid = BidUtils.getBid(context);
                    
                    call = service.fetchConfig(PUB_ID, MODULE_ID, packageVersion, String.valueOf(bid));
                    // Runs synchronously on the executor thread; the response is handed to
                    // onSuccess or onError by BackgroundTask.
                    return call.execute();
                }

                @Override
                public void onSuccess(Response<ResponseBody> response) {
                    try {
                        if(response.body() != null) {
                            InputStream typedInput = response.body().byteStream();
                            // The body is decrypted on the fly with an AES cipher built from two
                            // decoded constants, so parseResponse reads plaintext JSON.
                            CipherStreams.AesCipher cipher = new CipherStreams.AesCipher(StringObfuscator.decode("hwibHQoiwggVwx2I"), StringObfuscator.decode(""));
                            typedInput = new CipherStreams.DecryptingInputStream(typedInput, cipher);
                            parseResponse(typedInput);
                        }
                    } catch (JSONException e) {
                        // parseResponse can fail after it has already stored data. Clearing all
                        // four values here means the callback never receives a half-filled result.
                        e.printStackTrace();
                        segmentId = "";
                        data = purchaseUrl = resultUrl = "";
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                        segmentId = "";
                        data = purchaseUrl = resultUrl = "";
                    } catch (IOException e) {
                        e.printStackTrace();
                        segmentId = "";
                        data = purchaseUrl = resultUrl = "";
                    } finally {
                        // Runs on both success and failure. Releasing call lets the next fetch
                        // proceed, and the callback always fires once per completed request.
                        call = null;
                        if (callback != null) {
                            callback.onConfigLoaded(data, purchaseUrl, resultUrl);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    // The request itself failed, so the fields and segmentId keep their previous
                    // values while the callback is told "".
                    call = null;
                    if (callback != null) {
                        callback.onConfigLoaded("", "", "");
                    }
                }
            });
        }
    }

    /**
     * Reads the whole stream as UTF-8 and expects
     * {"code":0,"data":{…,"purchaseUrl":…,"resultUrl":…}}. A non-zero code leaves every field
     * untouched. data receives the string form of the whole data object. A missing data object,
     * purchaseUrl or resultUrl throws JSONException, which the caller turns into a reset.
     */
    public void parseResponse(InputStream input) throws IOException, JSONException {
        String content = null;
        byte[] bytes = StreamUtils.readBytes(input);
        content = new String(bytes, "utf-8");

        JSONObject object = new JSONObject(content);
        int code = object.getInt("code");
        if (code == 0) {
            JSONObject dataObj = object.getJSONObject("data");

            data = object.getString("data");

            if (dataObj != null) {
                if (dataObj.has("segment_id")) {
                    segmentId = dataObj.getString("segment_id");
                    // An empty segment_id is stored as "", the same value used for "unknown".
                    segmentId = (segmentId != null && !TextUtils.isEmpty(segmentId)) ? segmentId : "";
                }

                purchaseUrl = dataObj.getString("purchaseUrl");
                resultUrl = dataObj.getString("resultUrl");

            }
        }

    }


    /**
     * Provides basic offline caching functionality.
     */
    public class CacheInterceptor implements Interceptor{
        private Context context;

        public CacheInterceptor(Context context){
            this.context = context;
        }

        @Override public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException{
            Request request = chain.request();
            if (NetworkChecker.isNetworkConnected(context)) {
                int maxAge = 0;
                return chain.proceed(request.newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build())
                        .newBuilder().removeHeader("Pragma")
                        .header("Cache-Control", "public, max-age=" + maxAge)
                        .build();
            }
            else {
                return chain.proceed(request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build())
                        .newBuilder().removeHeader("Pragma")
                        .header("Cache-Control",
                                "public, only-if-cached, max-stale=" + 0)
                        .build();
            }
        }

    }
}

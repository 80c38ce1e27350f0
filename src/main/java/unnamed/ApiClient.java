package unnamed;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The app's resource server: the dictionary catalogue and download reports. */
public class ApiClient {
  private static final Logger LOG = LoggerFactory.getLogger("ApiClient");
  static final String BASE_URL = "http://api.example/";
  /** The setting (a system property) that points the client, and downloads, at another server. */
  static final String SERVER_SETTING = "app.server";
  private static final ApiClient INSTANCE = new ApiClient();
  private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
  final OkHttpClient http = new OkHttpClient();
  private final Gson gson = new Gson();

  public static ApiClient getInstance() {
    return INSTANCE;
  }

  /** A path on the server; an absolute URL stays as it is. */
  public static HttpUrl resolve(String path) {
    return HttpUrl.get(System.getProperty(SERVER_SETTING, BASE_URL)).resolve(path);
  }

  /** Blocks; null when the server cannot be reached or fails. */
  public DictionaryListResponse fetchDictionaries(DictionaryListRequest request) {
    try {
      return gson.fromJson(post("dictionary/list", request), DictionaryListResponse.class);
    } catch (Exception e) {
      LOG.warn("dictionary list failed", e);
      return null;
    }
  }

  public void reportStatus(ResourceStatus status, String id) {
    Map<String, String> report = new HashMap<>();
    report.put("status", status.name());
    report.put("id", id);
    try {
      post("dictionary/status", report);
    } catch (IOException e) {
      LOG.warn("status report failed", e);
    }
  }

  private String post(String path, Object body) throws IOException {
    Request request = new Request.Builder().url(resolve(path))
        .post(RequestBody.create(JSON, gson.toJson(body))).build();
    try (Response response = http.newCall(request).execute()) {
      if (!response.isSuccessful()) {
        throw new IOException("HTTP " + response.code());
      }
      return response.body().string();
    }
  }
}

package unnamed;

/** Stand-in for the outside Giphy search service: keeps the search address it is given. */
public class GiphyServiceApi {
  private static final GiphyServiceApi INSTANCE = new GiphyServiceApi();
  private String baseUrl;

  public static GiphyServiceApi getInstance() {
    return INSTANCE;
  }

  public void init(String baseUrl) {
    this.baseUrl = baseUrl;
  }
}

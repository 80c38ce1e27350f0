package unnamed;

import java.util.Properties;

/** The catalogue request: the app's request parameters and an optional category. */
public class DictionaryListRequest {
  final Properties info;
  final String category;

  public DictionaryListRequest(RequestParams info, String category) {
    this.info = info.toProperties();
    this.category = category;
  }
}

package unnamed;

import java.util.List;

/** The catalogue as the server answers it. */
public class DictionaryListResponse {
  int code;
  List<RemoteCategory> categories;
  List<RemoteDictionary> dictionaries;

  public List<RemoteCategory> getCategories() {
    return categories;
  }

  public List<RemoteDictionary> getDictionaries() {
    return dictionaries;
  }
}

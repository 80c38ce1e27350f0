package unnamed;

/** A dictionary category as stored in the database. */
public class DictionaryCategory {
  String id;
  String name;

  public String getId() {
    return id;
  }
}

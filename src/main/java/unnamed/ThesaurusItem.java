package unnamed;

/** One downloaded dictionary as the language manager lists it. */
public class ThesaurusItem {
  private final String id;
  private final CharSequence name;

  public ThesaurusItem(DictionaryInfo info) {
    this.id = info.getId();
    this.name = info.getName();
  }

  public String getId() {
    return id;
  }

  public CharSequence getName() {
    return name;
  }
}

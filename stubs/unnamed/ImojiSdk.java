package unnamed;

/** Stand-in for the outside Imoji sticker SDK (not served): only records that it was started. */
public class ImojiSdk {
  private static boolean initialized;

  public static void init() {
    initialized = true;
  }
}

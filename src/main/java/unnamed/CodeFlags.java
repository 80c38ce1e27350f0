package unnamed;

/** Bits of a resource's "extra" flags. */
public class CodeFlags {
  public static final int FEATURED = 1;
}

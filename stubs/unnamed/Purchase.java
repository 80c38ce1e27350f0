package unnamed;

/** Google Play in-app billing stand-in (see IabHelper): one owned item. */
public class Purchase {
  private final String itemType;
  private final String sku;

  public Purchase(String itemType, String sku) {
    this.itemType = itemType;
    this.sku = sku;
  }

  public String getItemType() {
    return itemType;
  }

  public String getSku() {
    return sku;
  }

  @Override public String toString() {
    return "Purchase(type:" + itemType + "):" + sku;
  }
}

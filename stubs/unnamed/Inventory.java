package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Google Play in-app billing stand-in (see IabHelper): the items a user owns. */
public class Inventory {
  private final List<Purchase> purchases = new ArrayList<>();

  void addPurchase(Purchase purchase) {
    purchases.add(purchase);
  }

  public List<Purchase> getAllPurchases() {
    return new ArrayList<>(purchases);
  }
}

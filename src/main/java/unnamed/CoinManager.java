package unnamed;

import com.rendalia.ime.MainApp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Coin changes from the keyboard screens. Each change adds its amount to the one balance in
 * GoldPrefs; a negative amount spends.
 */
public class CoinManager {
  private static final Logger LOG = LoggerFactory.getLogger("CoinManager");
  private static CoinManager instance;

  public static synchronized CoinManager getInstance() {
    if (instance == null) {
      instance = new CoinManager();
    }
    return instance;
  }

  public void reportTripleReward(int amount, String source) {
    LOG.debug("triple reward " + amount + " from " + source);
    addCoins(amount);
  }

  public void addCoins(int delta) {
    GoldPrefs.setTotalGold(MainApp.getAppContext(),
        GoldPrefs.getTotalGold(MainApp.getAppContext()) + delta);
  }
}

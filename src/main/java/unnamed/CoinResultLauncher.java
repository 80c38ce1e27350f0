package unnamed;

import android.os.Handler;

import com.rendalia.ime.MainApp;
import com.rendalia.ime.latin.activity.WheelCoinResultActivity;
import com.rendalia.ui.activity.BaseActivity;

/**
 * 启动 金币结果页面
 */
public class CoinResultLauncher {

  private static int delayMs = 500;
  private static int coinNum = 500;
  private BaseActivity activity;


  public CoinResultLauncher(BaseActivity activity) {
    this.activity = activity;
  }


  public void showCoinResult() {
    // Starts the result page from the application context, not the stored activity, with a 500 ms
    // delay, for the 500 coins of the prize.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        WheelCoinResultActivity.start(MainApp.getAppContext(), coinNum);
      }
    }, delayMs);
  }
}

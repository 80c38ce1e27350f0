package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BroadcastChannelTest {
  @Test
  public void everySenderReachesEveryRegisteredReceiver() {
    Context context = RuntimeEnvironment.getApplication();
    final List<String> received = new ArrayList<>();
    BroadcastReceiver receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context c, Intent intent) {
        received.add(intent.getAction());
      }
    };
    DeviceInfo.registerReceiver(context, receiver, ReceiverHelper.buildFilter("subscription_success"));
    DeviceInfo.registerLocalReceiver(context, receiver, ReceiverHelper.buildFilter(null, "DICTIONARY_UPDATE"));
    ReceiverHelper.register(context, receiver, ReceiverHelper.buildFilter(null, "LANGUAGE_CHANGED"));

    Handler handler = new Handler(Looper.getMainLooper());
    CoinBroadcaster.sendBroadcast(context, handler, null, "subscription_success");
    BroadcastHelper.send(context, handler, null, "DICTIONARY_UPDATE");
    BroadcastHelper.sendBroadcast(context, null, null, "LANGUAGE_CHANGED");
    shadowOf(Looper.getMainLooper()).idle();

    Collections.sort(received);
    assertEquals("[DICTIONARY_UPDATE, LANGUAGE_CHANGED, subscription_success]", received.toString());
  }
}

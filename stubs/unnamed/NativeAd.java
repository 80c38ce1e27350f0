package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the ad SDK's loaded native ad (see AdSdk): shown in a container, it puts its layout
 * there, and a click on it reaches the listener.
 */
public class NativeAd {

  private final String adId;
  private final int layoutId;
  private final NativeAdLoader.AdLoadListener listener;

  NativeAd(String adId, int layoutId, NativeAdLoader.AdLoadListener listener) {
    this.adId = adId;
    this.layoutId = layoutId;
    this.listener = listener;
  }

  public String getAdId() {
    return adId;
  }

  public boolean showIn(ViewGroup container) {
    View view = LayoutInflater.from(container.getContext()).inflate(layoutId, container, false);
    container.removeAllViews();
    container.addView(view);
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onAdClicked();
        }
      }
    });
    return true;
  }
}

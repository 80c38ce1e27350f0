package unnamed;

/**
 * What an ad request reports back: the loaded ad or the error, then the ad's close (onStart) and
 * click (onFinish), as InterstitialAdManager pairs them.
 */
public interface AdCallback<T> {
  void onStart();

  void onSuccess(T ad);

  void onFinish();

  void onError(AdError error);
}

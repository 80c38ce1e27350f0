package unnamed;

/**
 * What an ad request reports back: the loaded ad or the error, then the ad's close and click.
 */
public interface AdCallback<T> {
  void onClosed();

  void onSuccess(T ad);

  void onClicked();

  void onError(AdError error);
}

package unnamed;

/** Stand-in for the ad SDK's request configuration type that RewardAdRequest names (see AdSdk). */
public class RequestConfigs {

  public static class RequestConfig {
  }
}

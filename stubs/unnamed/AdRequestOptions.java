package unnamed;

/** Stand-in for the ad SDK's request option types that RewardAdRequest names (see AdSdk). */
public class AdRequestOptions {

  public static class AdapterInfo {
  }

  public static class DisplayOptions {
  }

  public enum LoadMode {
  }
}

package unnamed;

/** Stand-in for the ad SDK's error (see AdSdk). */
public class AdError {

  static final AdError NO_FILL = new AdError("no fill");

  private final String message;

  AdError(String message) {
    this.message = message;
  }

  public String getMessage() {
    return message;
  }

  @Override
  public String toString() {
    return "AdError: " + message;
  }
}

package unnamed;

/** The result codes of the app's server. */
public enum ResultCode {
  SUCCESS(0);

  private final int code;

  ResultCode(int code) {
    this.code = code;
  }

  public int getCode() {
    return code;
  }
}

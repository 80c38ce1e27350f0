package unnamed;

import java.util.Arrays;

/** Stand-in for the analytics SDK's event parameter list. */
public class EventParams {
  private final Object[] values;

  public EventParams(Object... values) {
    this.values = values;
  }

  @Override
  public String toString() {
    return Arrays.toString(values);
  }
}

package unnamed;

/**
 * 随机数区间 [start, end)
 */
public class ProbabilityInterval {
  private int start;
  private int end;

  /**
   * Half-open: start is included and end excluded, so intervals placed end to start never overlap.
   */
  public ProbabilityInterval(int start, int end) {
    this.start = start;
    this.end = end;
  }

  /**
   * @param value 落在区间[left, right) 返回 true，否则返回 false
   */
  public boolean contains(int value) {
    return value >= start && value < end;
  }

  public int getEnd() {
    return end;
  }

  @Override
  public String toString() {
    return "[" + start + ", " + end + ")";
  }
}

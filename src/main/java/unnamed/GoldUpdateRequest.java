package unnamed;

/**
 * GoldService 的请求数据: JSON {"type": ledger type code, "amount": coins}.
 */
public class GoldUpdateRequest {
  private int type;
  private int amount;

  public int getType() {
    return type;
  }

  public int getAmount() {
    return amount;
  }
}

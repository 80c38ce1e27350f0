/*
 * Holds what MainActivity was launched with: page value and action, tab, gift, source, earn-coin
 * source, triple-reward type and ids, and the guided skin or sticker. The Builder sets the launch
 * fields; the source and guide ids can also be set afterwards on the built state. Unset strings
 * and lists stay null and an unset tab stays 0.
 */
package unnamed;

import java.util.ArrayList;

/**
 * What MainActivity was launched with. The outside custom data of a CLEAN or EXIT launch is the
 * guided skin id or sticker id; the guide value and action handed to the pages are the launch's
 * page value and action.
 */
public class LaunchState {
  private String value;
  private String action;
  private int tab;
  private String giftId;
  private String fromId;
  private String fromEarnCoin;
  private String tripleRewardType;
  private ArrayList<Integer> tripleRewardIds;
  private String guideSkinId;
  private String guideStickerId;

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Like the guide setters below, this changes the state after build, so whoever already holds it
   * sees the new value.
   */
  public void setFromId(String fromId) {
    this.fromId = fromId;
  }

  public void setGuideSkinId(String skinId) {
    this.guideSkinId = skinId;
  }

  public void setGuideStickerId(String stickerId) {
    this.guideStickerId = stickerId;
  }

  public int getTab() {
    return tab;
  }

  public String getFromEarnCoin() {
    return fromEarnCoin;
  }

  public String getGuideSkinId() {
    return guideSkinId;
  }

  public String getGuideStickerId() {
    return guideStickerId;
  }

  public String getTripleRewardFragmentType() {
    return tripleRewardType;
  }

  public String getGiftId() {
    return giftId;
  }

  /**
   * The launch's page value, set by Builder.setValue; it is handed to the pages as the guide
   * value.
   */
  public String getGuideValue() {
    return value;
  }

  public String getGuideAction() {
    return action;
  }

  public String getFromId() {
    return fromId;
  }

  public ArrayList<Integer> getTripleRewardIds() {
    return tripleRewardIds;
  }

  @Override
  public String toString() {
    // Lists every field, nulls shown as "null", so a logged launch shows exactly what was set.
    return "LaunchState{value=" + value + ", action=" + action + ", tab=" + tab + ", giftId=" + giftId
        + ", fromId=" + fromId + ", fromEarnCoin=" + fromEarnCoin + ", tripleRewardType=" + tripleRewardType
        + ", tripleRewardIds=" + tripleRewardIds + ", guideSkinId=" + guideSkinId
        + ", guideStickerId=" + guideStickerId + "}";
  }

  public static class Builder {
    /**
     * The builder fills this one instance and build returns it, so setters called after build
     * change the state already handed out, and every build call returns the same object.
     */
    private final LaunchState status = new LaunchState();

    public Builder setValue(String value) {
      status.value = value;
      return this;
    }

    public Builder setAction(String action) {
      status.action = action;
      return this;
    }

    public Builder setTab(int tab) {
      status.tab = tab;
      return this;
    }

    public Builder setGiftId(String giftId) {
      status.giftId = giftId;
      return this;
    }

    public Builder setFromId(String fromId) {
      status.fromId = fromId;
      return this;
    }

    public Builder setFromEarnCoin(String fromEarnCoin) {
      status.fromEarnCoin = fromEarnCoin;
      return this;
    }

    public Builder setTripleRewardType(String type) {
      status.tripleRewardType = type;
      return this;
    }

    public Builder setTripleRewardIds(ArrayList<Integer> ids) {
      status.tripleRewardIds = ids;
      return this;
    }

    public LaunchState build() {
      return status;
    }
  }
}

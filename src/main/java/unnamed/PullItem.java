package unnamed;

/**
 * A promotion row of the skin page from the pull config: shown at list slot position, opening
 * targetUrl on a click.
 */
public class PullItem {
  private String id;
  private String imageUrl;
  private String title;
  private int type;
  private String targetUrl;
  private int position;

  public String getId() {
    return id;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public String getTitle() {
    return title;
  }

  public int getType() {
    return type;
  }

  public String getTargetUrl() {
    return targetUrl;
  }

  public int getPosition() {
    return position;
  }
}

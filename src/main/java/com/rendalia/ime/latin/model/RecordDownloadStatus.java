package com.rendalia.ime.latin.model;

/**
 * The state of a skin download the skin manager tracks.
 */
public class RecordDownloadStatus {
  public static final int RUNNING = 0;
  /** Paused by the user; its failure is not an error. */
  public static final int PAUSED = 1;
  public static final int FAILED = 2;
  public static final int DONE = 3;

  private volatile int status;

  public RecordDownloadStatus(int status) {
    this.status = status;
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }
}

package com.rendalia.ime.latin.model;

/** A keyboard note: its text (image notes hold "<pic>id</pic>" tags) and when it was written. */
public class KeyboardNotes {
  int id;
  String content;
  long time;
  long updateAt;

  public int getId() {
    return id;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public long getTime() {
    return time;
  }

  public void setTime(long time) {
    this.time = time;
  }
}

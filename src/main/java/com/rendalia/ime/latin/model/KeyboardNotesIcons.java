package com.rendalia.ime.latin.model;

/** A picture in a note: its id is the one in the note's "<pic>id</pic>" tag. */
public class KeyboardNotesIcons {
  int id;
  String path;

  public int getId() {
    return id;
  }

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }
}

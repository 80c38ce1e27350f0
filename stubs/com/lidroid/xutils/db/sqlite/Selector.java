// Stand-in for xUtils' Selector (the library is not served): one "column op ?" condition, the
// value passed as a parameter.
package com.lidroid.xutils.db.sqlite;

public class Selector {
  private final Class<?> entityType;
  private String where;
  private String[] args = new String[0];

  private Selector(Class<?> entityType) {
    this.entityType = entityType;
  }

  public static Selector from(Class<?> entityType) {
    return new Selector(entityType);
  }

  public Selector where(String column, String op, Object value) {
    where = column + " " + op + " ?";
    args = new String[]{String.valueOf(value)};
    return this;
  }

  public Class<?> getEntityType() {
    return entityType;
  }

  public String getWhere() {
    return where;
  }

  public String[] getArgs() {
    return args;
  }
}

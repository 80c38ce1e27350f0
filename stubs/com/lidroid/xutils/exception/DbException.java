// Stand-in for xUtils' DbException (the library is not served): the checked error of DbUtils.
package com.lidroid.xutils.exception;

public class DbException extends Exception {
  public DbException(Throwable cause) {
    super(cause);
  }
}

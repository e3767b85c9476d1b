/*
 * Integer ids for bindable property names, numbered from zero starting with _all.
 */
package kr.ixberen.tdmarket;

public class BR {
  public static final int _all = 0;

  public static final int activity = 1;
}

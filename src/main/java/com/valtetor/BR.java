/*
 * Holds the binding-id constant class; its one field _all is zero.
 */
package com.valtetor;

public class BR {
  public static final int _all = 0;
}

/*
 * Integer ids of data-binding variables; _all, zero, stands for every one.
 */
package me.daltavia;

public class BR {
  public static final int _all = 0;

  public static final int isSelected = 1;

  public static final int model = 2;

  public static final int viewModel = 3;
}

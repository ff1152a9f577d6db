/*
 * Holds the package's custom C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.example.priska.aplikasigereja;

public final class Manifest {
  public static final class permission {
    public static final java.lang.String C2D_MESSAGE = "com.example.priska.aplikasigereja.permission.C2D_MESSAGE";
  }
}

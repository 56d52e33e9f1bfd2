/*
 * Holds the application's C2D_MESSAGE permission name as a constant.
 */
package com.prironor.recipe;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.supermomrecipe.americanrecipes.permission.C2D_MESSAGE";
  }
}

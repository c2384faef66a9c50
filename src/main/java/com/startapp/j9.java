/*
 * Compares two values, counting two nulls as equal and one null as unequal.
 */
package com.startapp;

public class j9 {

   // Null-safe equality.
   public static boolean a(Object x, Object y) {
      return x == null ? y == null : x.equals(y);
   }
}

package com.startapp;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

public class j9 {

   // Keyed weakly, so that a finished activity can be collected. l1.hashCode reads it.
   public static final Map<Activity, Integer> a_3 = new WeakHashMap<>();

   // Null-safe equality.
   public static boolean a(Object x, Object y) {
      return x == null ? y == null : x.equals(y);
   }
}

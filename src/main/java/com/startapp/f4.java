package com.startapp;

import java.util.Comparator;

import org.json.JSONObject;

/**
 * Orders result items ascending by one property. An absent value sorts before a present one, two
 * numbers compare by value, and anything else compares by its text.
 */
public class f4 implements Comparator<JSONObject> {

   // Name of the compared property.
   public final String a;

   public f4(String propertyName) {
      this.a = propertyName;
   }

   @Override
   public int compare(JSONObject first, JSONObject second) {
      Object x = first.opt(this.a);
      Object y = second.opt(this.a);
      if (x == null || y == null) {
         return (x == null ? 0 : 1) - (y == null ? 0 : 1);
      }
      if ((x instanceof Number) && (y instanceof Number)) {
         return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
      }
      return x.toString().compareTo(y.toString());
   }
}

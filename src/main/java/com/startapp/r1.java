package com.startapp;

import java.util.Comparator;

/**
 * Orders by the first comparator, and by the second where the first finds a tie.
 */
public class r1<T> implements Comparator<T> {

   public final Comparator<? super T> a;
   public final Comparator<? super T> b;

   public r1(Comparator<? super T> first, Comparator<? super T> next) {
      this.a = first;
      this.b = next;
   }

   @Override
   public int compare(T x, T y) {
      int result = this.a.compare(x, y);
      return result != 0 ? result : this.b.compare(x, y);
   }
}

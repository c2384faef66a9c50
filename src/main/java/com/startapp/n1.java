package com.startapp;

import java.lang.reflect.Method;

/**
 * The service instance and its resolved method, as l1 binds and caches them.
 */
public class n1 {

   // The system service the method is invoked on.
   public final Object a;
   // The resolved method.
   public final Method b;

   public n1(Object service, Method method) {
      this.a = service;
      this.b = method;
   }
}

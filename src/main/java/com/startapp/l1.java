/*
 * Calls a named method on an Android system service by reflection and turns what it returns into a
 * JSONArray with one JSONObject per non-null result item. a(Context) finds the service and method
 * once and keeps them, wrapped in an n1, behind a soft reference, so the lookup runs again only
 * after that reference is cleared. For each item's class, the names in f are mapped to fields or
 * no-argument getters, and that map is cached per class name in h. The result items are converted
 * to JSON, sorted if sort keys are given, then cut down to the maximum count.
 */
package com.startapp;

import android.content.Context;

import java.lang.ref.SoftReference;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class l1 {

   // Iterator over nothing, used when the service call returns null.
   public static class b implements Iterator<Object> {
      /**
       * Shared single instance: hasNext is always false, so a null service result produces an
       * empty JSON array.
       */
      public static final b a = new b();

      @Override
      public boolean hasNext() {
         return false;
      }

      @Override
      public Object next() {
         return null;
      }
   }

   // Iterator over the elements of an arbitrary array object.
   public static class a implements Iterator<Object> {

      /**
       * Cursor into the array: next() reads index c and then increments it, so hasNext turns false
       * once c reaches b.
       */
      public int c;
      public final Object a;
      public final int b;

      /**
       * The caller passes in the length. Array.get boxes primitive elements, so an int[] {7}
       * yields the Integer 7.
       */
      public a(Object array, int length) {
         this.a = array;
         this.b = length;
      }

      @Override
      public boolean hasNext() {
         return this.c < this.b;
      }

      @Override
      public Object next() {
         return Array.get(this.a, this.c++);
      }

   }

   // Cached service instance and resolved method.
   public transient SoftReference<n1> g;
   // System service name.
   public final String a;
   // Name of the method invoked on the service.
   public final String b_2;
   /**
    * Argument names; in the shown code they are read only by equals and hashCode.
    */
   public final String[] c;
   // Parameter types of the invoked method.
   public final Class[] d;
   // Arguments passed to the invoked method.
   public final Object[] e;
   // Names of the properties read from each result item.
   public final String[] f;
   // Per-class cache of property accessors.
   public final transient Map<String, SoftReference<Map<String, Object>>> h;

   /**
    * Arrays are stored as passed in. h starts empty and is a ConcurrentHashMap, so calls on
    * different threads can share the per-class cache.
    */
   public l1(String serviceName, String methodName, String[] argNames, Class[] paramTypes, Object[] args, String[] fieldNames) {
      this.a = serviceName;
      this.b_2 = methodName;
      this.c = argNames;
      this.d = paramTypes;
      this.e = args;
      this.f = fieldNames;
      this.h = new ConcurrentHashMap<>();
   }

   /**
    * Invokes the resolved method with e as its arguments and turns the result into an iterator. A
    * Collection uses its own iterator, an array is read element by element, and any other non-null
    * value counts as one item. Null items are skipped. sortDirections holds signed, 1-based
    * indexes into f. maxResults null or ≤ 0 means no limit.
    */
   public JSONArray a(Context context, int[] sortDirections, Integer maxResults) {
      Object result;

      try {
         n1 invoker = this.a(context);
         result = invoker.b.invoke(invoker.a, this.e);
      } catch (InvocationTargetException e) {
         // Both kinds of reflective invocation failure are wrapped with the same numeric message,
         // and the cause is kept. Lookup failures thrown from a(Context) pass through unchanged.
         throw new RuntimeException(String.valueOf(5), e);
      } catch (IllegalAccessException e) {
         throw new RuntimeException(String.valueOf(5), e);
      }
      Iterator iter;
      // Example: a List of 3 elements gives 3 iterations, an Object[2] gives 2, and a single
      // String gives 1.
      if (result == null) {
         iter = b.a;
      } else if (result instanceof Collection) {
         iter = ((Collection) result).iterator();
      } else if (result.getClass().isArray()) {
         iter = new a(result, Array.getLength(result));
      } else {
         iter = Collections.singleton(result).iterator();
      }
      List<JSONObject> items = new ArrayList<>();
      while (iter.hasNext()) {
         Object item = iter.next();
         if (item != null) {
            JSONObject jsonObject = new JSONObject();

            Class<?> itemClass = item.getClass();
            Map<String, Object> map = null;
            // The cache is keyed by class name, and each map is held softly. If memory pressure
            // clears the map, it is rebuilt and stored again below.
            SoftReference<Map<String, Object>> ref = this.h.get(itemClass.getName());
            if (ref != null) {
               map = ref.get();
            }
            if (map == null) {
               map = this.a(itemClass, this.f);
               this.h.put(itemClass.getName(), new SoftReference<>(map));
            }

            // The map is empty only when f holds no names, because a(Class, String[]) stores an
            // entry for each name. In that case the item's toString() becomes the object's only
            // value.
            if (map.isEmpty()) {
               try {
                  jsonObject.put("", item.toString());
               } catch (Throwable ignored) {
               }
            } else {
               // Each entry is read from a Field or by invoking a getter, then normalized with
               // a(Object). Entries holding a Throwable (a failed lookup) add nothing. An
               // exception while reading skips only that key, so objects in one array can have
               // different key sets.
               for (Map.Entry<String, Object> entry : map.entrySet()) {
                  String key = entry.getKey();
                  Object propertyValue = entry.getValue();

                  try {
                     if ((propertyValue instanceof Field)) {
                        propertyValue = ((Field) propertyValue).get(item);
                        jsonObject.put(key, a(propertyValue));
                     } else if ((propertyValue instanceof Method)) {
                        propertyValue = ((Method) propertyValue).invoke(item);
                        jsonObject.put(key, a(propertyValue));
                     } else if ((propertyValue instanceof Throwable)) {
                        ;
                     }
                  } catch (Throwable ignored) {
                  }
               }
            }
            items.add(jsonObject);
         }
      }
      if (sortDirections != null && sortDirections.length > 0) {
         // Each entry is a 1-based property index; a negative value sorts that property descending.
         int count = this.f.length;
         Comparator comparator = null;
         for (int signedIndex : sortDirections) {
            // Zero and out-of-range entries are ignored. Example: with f = {"x","y"} and {2, -1},
            // the first key is built from "y" and the second from "x", with the "x" one reversed.
            if ((signedIndex != 0) && (Math.abs(signedIndex) <= count)) {
               int fieldIndex = Math.abs(signedIndex) - 1;
               String fieldName = this.f[fieldIndex];

               Comparator next = new f4(fieldName);
               if (signedIndex < 0) {
                  next = Collections.reverseOrder(next);
               }
               if (comparator == null) {
                  comparator = next;
               } else {
                  // Each later key is combined after the comparator built so far by passing both
                  // to r1.
                  comparator = new r1<>(comparator, next);
               }
            }
         }
         if (comparator != null) {
            // Sorting runs before the size limit, so the limit keeps the first items in sorted
            // order.
            Collections.sort(items, comparator);
         }
      }

      List<JSONObject> limitedItems;
      // Example: maxResults 3 with 5 items keeps items 0 to 2. maxResults 10 with 5 items keeps
      // all 5.
      if (maxResults == null || maxResults <= 0) {
         limitedItems = items;
      } else {
         limitedItems = items.subList(0, Math.min(maxResults, items.size()));
      }

      JSONArray jsonArray = new JSONArray();
      for (JSONObject item : limitedItems) {
         jsonArray.put(item);
      }
      return jsonArray;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }

      // Classes are compared exactly, so an instance of a subclass is never equal to an l1. d is
      // left out of both equals and hashCode.
      if ((o == null) || (l1.class != o.getClass())) {
         return false;
      }

      l1 obj = (l1) o;

      return (j9.a(this.a, obj.a))
             && (j9.a(this.b_2, obj.b_2))
             && (Arrays.equals(this.c, obj.c))
             && (Arrays.equals(this.e, obj.e))
             && (Arrays.equals(this.f, obj.f));
   }

   @Override
   public int hashCode() {
      // deepHashCode hashes the contents of the arrays c, e and f rather than their identities,
      // which fits equals comparing those arrays with Arrays.equals.
      Object[] values = new Object[]{this.a, this.b_2, this.c, this.e, this.f};
      return Arrays.deepHashCode(values);
   }

   @Override
   public String toString() {
      return super.toString();
   }

   /**
    * Normalizes a value for JSON. Short becomes Integer and Float becomes Double. Integer, Long,
    * Double, Boolean and String pass through unchanged. Any other object becomes its toString(),
    * and null stays null. In org.json, put with a null value removes the key, so null properties
    * leave no key.
    */
   public static Object a(Object propertyValue) {
      if ((propertyValue instanceof Short)) {
         return ((Short) propertyValue).intValue();
      }
      if ((propertyValue instanceof Integer)) {
         return propertyValue;
      }
      if ((propertyValue instanceof Long)) {
         return propertyValue;
      }
      if ((propertyValue instanceof Float)) {
         return ((Float) propertyValue).doubleValue();
      }
      if ((propertyValue instanceof Double)) {
         return propertyValue;
      }
      if ((propertyValue instanceof Boolean)) {
         return propertyValue;
      }
      if ((propertyValue instanceof String)) {
         return propertyValue;
      }
      if (propertyValue != null) {
         return propertyValue.toString();
      }
      return null;
   }

   /**
    * Returns the cached service and method if the soft reference still holds them. Otherwise it
    * looks up the service by name, finds method b_2 with parameter types d on the service's class
    * or a superclass, and makes it accessible. Each failure is thrown as a RuntimeException with
    * its own numeric message.
    */
   public final n1 a(Context context) {
      n1 bound = null;
      if (this.g != null) {
         bound = this.g.get();
      }
      if (bound == null) {
         Object service = context.getSystemService(this.a);
         if (service == null) {
            try {
               // Fallback when getSystemService gives null: the service name is tried as a field
               // or getter on Context, and any error is ignored.
               Map<String, Object> accessors = this.a(Context.class, new String[]{this.a});
               Object accessor = accessors.get(this.a);
               if ((accessor instanceof Method)) {
                  service = ((Method) accessor).invoke(context);
               } else if ((accessor instanceof Field)) {
                  service = ((Field) accessor).get(context);
               } else if ((accessor instanceof Throwable)) {
                  ;
               }
            } catch (Throwable ignored) {
            }
         }
         // A null result from both getSystemService and the Context fallback fails here, before
         // any method lookup.
         if (service == null) {
            throw new RuntimeException(String.valueOf(1));
         }
         Method method;
         try {
            // The lookup uses the runtime class of the service, so a method declared on an
            // implementation superclass is still found.
            method = a(service.getClass(), this.b_2, this.d);
         } catch (NoSuchMethodException exc) {
            throw new RuntimeException(String.valueOf(3), exc);
         }
         if (!method.isAccessible()) {
            try {
               method.setAccessible(true);
            } catch (SecurityException exc) {
               throw new RuntimeException(String.valueOf(4), exc);
            }
         }
         bound = new n1(service, method);
         // Only a fully resolved pair is cached. A failed resolution caches nothing and is tried
         // again on the next call.
         this.g = new SoftReference<>(bound);
      }
      return bound;
   }

   // Looks the method up in the class and its superclasses; throws the first lookup failure.
   public static Method a(Class<?> type, String name, Class[] paramTypes) throws NoSuchMethodException {
      // The first error comes from the most-derived class. The search walks up through the
      // superclasses and returns at the first class that declares the method.
      NoSuchMethodException firstError = null;
      while (type != null) {
         try {
            return type.getDeclaredMethod(name, paramTypes);
         } catch (NoSuchMethodException exc) {
            if (firstError == null) {
               firstError = exc;
            }
            type = type.getSuperclass();
         }
      }
      throw firstError;
   }

   // Maps each name to a field, else a "get"/"is" getter, else the field lookup error.
   public final Map<String, Object> a(Class<?> type, String[] names) {
      // A LinkedHashMap keeps the names in the order given, so the loop that reads each item
      // visits properties in the order of f.
      Map<String, Object> map = new LinkedHashMap<>();
      nextName:
      for (String name : names) {
         // The field search starts at type for each name and climbs through the superclasses. The
         // first field found is made accessible, and the labeled continue moves on to the next
         // name.
         NoSuchFieldException firstError = null;
         Class current = type;
         try {
            while (current != null) {
               Field declaredField;
               try {
                  declaredField = current.getDeclaredField(name);
               } catch (NoSuchFieldException missing) {
                  if (firstError == null) {
                     firstError = missing;
                  }
                  current = current.getSuperclass();
                  continue;
               }
               if (!declaredField.isAccessible()) {
                  declaredField.setAccessible(true);
               }
               map.put(name, declaredField);
               continue nextName;
            }
            // Reaching the top of the hierarchy rethrows the first missing-field error. That error
            // lands in the same catch as a SecurityException, so both fall back to getters.
            throw firstError;
         } catch (NoSuchFieldException | SecurityException fieldError) {
            // Example: the name "level" tries getLevel() and then isLevel(). Each lookup climbs
            // the hierarchy and takes no parameters.
            String capitalized = Character.toUpperCase(name.charAt(0)) + name.substring(1);
            try {
               try {
                  Method method = a(type, "get" + capitalized, new Class[0]);
                  if (!method.isAccessible()) {
                     method.setAccessible(true);
                  }
                  map.put(name, method);
                  continue;
               } catch (NoSuchMethodException noGetter) {
                  try {
                     Method method = a(type, "is" + capitalized, new Class[0]);
                     if (!method.isAccessible()) {
                        method.setAccessible(true);
                     }
                     map.put(name, method);
                     continue;
                  } catch (NoSuchMethodException noIsGetter) {
                  }
               }
            } catch (SecurityException denied) {
            }
            // If neither getter exists, or access is denied, the field error is stored as the
            // value. Readers treat that as "no value".
            map.put(name, fieldError);
         }
      }
      return map;
   }

}

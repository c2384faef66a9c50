/*
 * Runs l1 against Robolectric's sensor service with four fake sensors. It checks the JSON array
 * that l1 returns and how the int array and the count shape its order and length. It also checks
 * that queries built from the same arguments are equal and hash alike, and which messages are
 * thrown for an unknown service or method.
 */
package com.startapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class l1Test {

   private final Context context = RuntimeEnvironment.getApplication();

   private static l1 sensors(String method, String... properties) {
      // Each query calls the named SensorManager method with one int argument, Sensor.TYPE_ALL,
      // and asks for the listed properties.
      return new l1(Context.SENSOR_SERVICE, method, new String[]{"type"}, new Class[]{int.class},
            new Object[]{Sensor.TYPE_ALL}, properties);
   }

   private void add(int type, String name, float maxRange, String vendor) {
      Sensor sensor = ShadowSensor.newInstance(type);
      shadowOf(sensor).setName(name);
      shadowOf(sensor).setMaximumRange(maxRange);
      // The vendor is set by reflection on the field mVendor, and the gyroscope's null leaves it
      // with no vendor property in the output.
      ReflectionHelpers.setField(sensor, "mVendor", vendor);
      shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
   }

   @Before
   public void addSensors() {
      // The types are 10, 1, 4 and 1, added out of order, so the two type-1 sensors, a and b, tie
      // on type and only their names decide.
      add(Sensor.TYPE_LINEAR_ACCELERATION, "d", 4f, "v");
      add(Sensor.TYPE_ACCELEROMETER, "a", 1.5f, "v");
      add(Sensor.TYPE_GYROSCOPE, "c", 3f, null);
      add(Sensor.TYPE_ACCELEROMETER, "b", 2f, "v");
   }

   @Test
   public void returnsTheNamedPropertiesSortedAndCut() throws Exception {
      l1 query = sensors("getSensorList", "type", "name", "wakeUpSensor", "mMaxRange");

      JSONArray found = query.a(context, new int[]{1, -2}, 3);

      // Sorting by type upward, then by name downward, gives b, a, c, d, and the count of 3 drops
      // d, the type-10 sensor.
      assertEquals("[{\"type\":1,\"name\":\"b\",\"wakeUpSensor\":false,\"mMaxRange\":2},"
            + "{\"type\":1,\"name\":\"a\",\"wakeUpSensor\":false,\"mMaxRange\":1.5},"
            + "{\"type\":4,\"name\":\"c\",\"wakeUpSensor\":false,\"mMaxRange\":3}]", found.toString());
      assertEquals(query, sensors("getSensorList", "type", "name", "wakeUpSensor", "mMaxRange"));
      assertEquals(query.hashCode(), sensors("getSensorList", "type", "name", "wakeUpSensor", "mMaxRange").hashCode());
      assertNotEquals(query, sensors("getSensorList", "type", "name"));
   }

   @Test
   public void numbersSortByValueAndAbsentValuesFirst() throws Exception {
      assertEquals("[{\"type\":1},{\"type\":1},{\"type\":4},{\"type\":10}]",
            sensors("getSensorList", "type").a(context, new int[]{1}, null).toString());
      // With vendor first, c has no vendor and so comes first. Among the rest d leads the names
      // downward, and the count of 2 stops there.
      assertEquals("[{\"name\":\"c\"},{\"vendor\":\"v\",\"name\":\"d\"}]",
            sensors("getSensorList", "vendor", "name").a(context, new int[]{1, -2}, 2).toString());
      // The test expects that 0 and 9, which name no listed property, and a count of 0 still leave
      // all four items.
      assertEquals(4, sensors("getSensorList", "name").a(context, new int[]{0, 9}, 0).length());
   }

   @Test
   public void missingServiceOrMethodIsReported() {
      assertEquals("1", assertThrows(RuntimeException.class,
            () -> new l1("nothing", "getSensorList", null, new Class[]{int.class}, new Object[]{1}, new String[0])
                  .a(context, null, null)).getMessage());
      assertEquals("3", assertThrows(RuntimeException.class,
            () -> sensors("getSensorTable", "name").a(context, null, null)).getMessage());
   }
}

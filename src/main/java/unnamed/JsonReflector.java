/*
 * Turns an object into a JSONObject by reflection over its public fields, inherited ones included,
 * as getFields returns them. A field marked JsonIgnore is skipped; any other is stored under its
 * JsonName value, or else under its field name. Arrays of objects and Iterables become JSONArrays,
 * and Maps become nested JSONObjects keyed by each key's toString. Other values are put as they
 * are. Elements and map values that are not null, a boxed primitive, Void or String are converted
 * by a recursive toJson call.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.app.json.JsonIgnore;
import com.app.json.JsonName;

public class JsonReflector {
    /**
     * Map values and elements whose class is listed here, and nulls, are stored as they are; other
     * values go through toJson. Primitive classes never appear, since map values are boxed.
     */
    static Set<Class<?>> SIMPLE_TYPES = new HashSet<Class<?>>();
    static {
        SIMPLE_TYPES.add(Boolean.class);
        SIMPLE_TYPES.add(Character.class);
        SIMPLE_TYPES.add(Byte.class);
        SIMPLE_TYPES.add(Short.class);
        SIMPLE_TYPES.add(Integer.class);
        SIMPLE_TYPES.add(Long.class);
        SIMPLE_TYPES.add(Float.class);
        SIMPLE_TYPES.add(Double.class);
        SIMPLE_TYPES.add(Void.class);
        SIMPLE_TYPES.add(String.class);
    }
    // Serializes the public fields of an object; nested values are converted recursively.
    public static JSONObject toJson(Object object) {
        // Only public fields are visited, so private or protected state never appears in the
        // output.
        Class types = object.getClass();
        JSONObject data = new JSONObject();
        Field[] ff = types.getFields();
        try {
            for (Field field : ff) {
                String key = null;
                if (!field.isAnnotationPresent(JsonIgnore.class)) {
                    if (field.isAnnotationPresent(JsonName.class)) {
                        JsonName name = field.getAnnotation(JsonName.class);
                        key = name.value();
                    }
                    else key = field.getName();
                    Object value = field.get(object);
                    // This test runs before the Iterable test. Primitive arrays such as int[] are
                    // not Object[], so they fall through to the plain put at the end.
                    if (value instanceof Object[]) {
                        JSONArray array = new JSONArray();
                        for (Object obj : (Object[]) value)
                            array.put(JsonReflector.isSimpleType(obj) ? obj : JsonReflector.toJson(obj));
                        data.put(key, array);
                    }
                    else if (value instanceof Iterable) {
                        JSONArray array = new JSONArray();
                        for (Object obj : (Iterable<?>) value)
                            array.put(JsonReflector.isSimpleType(obj) ? obj : JsonReflector.toJson(obj));
                        data.put(key, array);
                    }
                    else if (value instanceof Map) {
                        JSONObject dict = new JSONObject();
                        // Keys are turned into strings with toString. Two distinct keys with the
                        // same text therefore collide, and the later one iterated overwrites the
                        // earlier in the JSONObject.
                        for (Object k : ((Map<?,?>) value).keySet()) {
                            Object v = ((Map<?,?>) value).get(k);
                            if (JsonReflector.isSimpleType(v))
                                dict.put(k.toString(), v);
                            else
                                dict.put(k.toString(), JsonReflector.toJson(v));
                        }
                        data.put(key, dict);
                    }
                    else
                        data.put(key, value);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * The class must match exactly. A Number type outside the set, such as BigDecimal, is not
     * treated as simple and goes through toJson instead.
     */
    private static boolean isSimpleType(Object object) {
        return object == null || JsonReflector.SIMPLE_TYPES.contains(object.getClass());
    }
}

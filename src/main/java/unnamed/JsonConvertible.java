/*
 * Lets objects turn themselves into JSONObject, with static helpers that add values, lists and
 * lists of lists to JSON while skipping null containers. toJsonMatrix builds each row with
 * toJsonArray.
 */
package unnamed;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public interface JsonConvertible {

  public JSONObject toJson();

  public static class JsonUtil {

    /**
     * A null value adds no key, so the key is absent rather than present with a null value.
     */
    public static <T> void putIfNotNull(JSONObject jsonObject, String key, T value) throws JSONException {
      if (value != null) {
        jsonObject.put(key, value);
      }
    }

    public static <T extends JsonConvertible> JSONArray toJsonArray(List<T> values) {
      JSONArray jsonArray = new JSONArray();
      for (T value : values) {
        // A null element is put as null instead of being converted, so each index in the array
        // matches the list.
        if (value == null) {
          jsonArray.put(null);
        } else {
          jsonArray.put(value.toJson());
        }
      }
      return jsonArray;
    }

    public static <T extends JsonConvertible> JSONArray toJsonMatrix(List<List<T>> valuesMatrix) {
      JSONArray matrix = new JSONArray();
      for (List<T> values : valuesMatrix) {
        if (values == null) {
          matrix.put(null);
        } else {
          matrix.put(toJsonArray(values));
        }
      }
      return matrix;
    }

    public static <T extends JsonConvertible> void putMatrix(
        JSONObject jsonObject, String key, List<List<T>> valuesMatrix) throws JSONException {
      // A null matrix leaves the key out. Null rows inside it become null entries.
      if (valuesMatrix != null) {
        jsonObject.put(key, toJsonMatrix(valuesMatrix));
      }
    }
  }
}

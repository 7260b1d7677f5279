/*
 * Stand-in for the auto-parcel-gson runtime's Gson factory, which no registry serves. Reads and
 * writes a class annotated with @AutoParcelGson through its AutoParcelGson_<Name> implementation.
 */
package auto.parcelgson.gson;

import auto.parcelgson.AutoParcelGson;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public class AutoParcelGsonTypeAdapterFactory implements TypeAdapterFactory {

  @Override
  @SuppressWarnings("unchecked")
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    Class<? super T> rawType = type.getRawType();
    if (!rawType.isAnnotationPresent(AutoParcelGson.class)) {
      return null;
    }
    String implName = rawType.getPackage().getName() + ".AutoParcelGson_" + rawType.getSimpleName();
    try {
      Class<?> implType = Class.forName(implName, true, rawType.getClassLoader());
      return (TypeAdapter<T>) gson.getAdapter(implType);
    } catch (ClassNotFoundException e) {
      throw new JsonParseException("No implementation " + implName, e);
    }
  }
}

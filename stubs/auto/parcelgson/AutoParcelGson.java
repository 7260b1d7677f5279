/*
 * Stand-in for the auto-parcel-gson runtime annotation, which no registry serves. Marks an abstract
 * value class whose implementation is the generated AutoParcelGson_<Name> class beside it.
 */
package auto.parcelgson;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AutoParcelGson {
}

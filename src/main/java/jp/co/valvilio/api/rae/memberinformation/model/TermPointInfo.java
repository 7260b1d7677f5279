/*
 * Holds an int point count and its term end, which is kept as an unparsed String rather than a
 * date; created through the Builder as a Parcelable value.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcelable;
import auto.parcelgson.AutoParcelGson;

@AutoParcelGson
public abstract class TermPointInfo implements Parcelable {
  public abstract int getTermPoint();

  public abstract String getTermEnd();

  public abstract static class Builder {
    public abstract Builder termPoint(int termPoint);

    public abstract Builder termEnd(String termEnd);

    public abstract TermPointInfo build();
  }
}

/*
 * Parcelable list of TermPointInfo entries, with an int total and a boolean truncated flag. The
 * flag is read through getTruncated, so its Builder setter is truncated(boolean).
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcelable;
import auto.parcelgson.AutoParcelGson;
import java.util.List;

@AutoParcelGson
public abstract class GetLimitedTimePointResult implements Parcelable {
  public abstract List<TermPointInfo> getTermPointInfo();

  public abstract int getTermPointTotal();

  public abstract boolean getTruncated();

  public abstract static class Builder {
    public abstract Builder termPointInfo(List<TermPointInfo> termPointInfo);

    public abstract Builder termPointTotal(int termPointTotal);

    public abstract Builder truncated(boolean truncated);

    public abstract GetLimitedTimePointResult build();
  }
}

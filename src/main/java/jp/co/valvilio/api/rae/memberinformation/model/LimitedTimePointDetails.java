/*
 * Breakdown of limited-time points: a list of amounts, each with an expiry date within a month,
 * plus one integer total of points valid for longer than a month; built through its Builder.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcelable;
import auto.parcelgson.AutoParcelGson;
import java.util.List;

@AutoParcelGson
public abstract class LimitedTimePointDetails implements Parcelable {
  public abstract List<LimitedTimePointExpiration> getPointsExpireWithinAMonth();

  public abstract int getPointsValidForOverAMonth();

  public abstract static class Builder {
    public abstract Builder pointsExpireWithinAMonth(List<LimitedTimePointExpiration> pointsExpireWithinAMonth);

    public abstract Builder pointsValidForOverAMonth(int pointsValidForOverAMonth);

    public abstract LimitedTimePointDetails build();
  }
}

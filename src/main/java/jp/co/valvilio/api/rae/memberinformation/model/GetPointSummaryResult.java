/*
 * Parcelable wrapper holding a single PointSummary, with an abstract Builder whose implementation
 * is generated from the annotation.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcelable;
import auto.parcelgson.AutoParcelGson;

@AutoParcelGson
public abstract class GetPointSummaryResult implements Parcelable {
  public abstract PointSummary getPointSummary();

  public abstract static class Builder {
    public abstract Builder pointSummary(PointSummary pointSummary);

    public abstract GetPointSummaryResult build();
  }
}

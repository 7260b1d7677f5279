/*
 * Parcelable set of int point counters (fixed, pending, future and limited-time), a RankType rank
 * and one more int balance. The implementation and Builder are generated from the annotation.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcelable;
import auto.parcelgson.AutoParcelGson;

@AutoParcelGson
public abstract class GetPointResult implements Parcelable {
  public abstract int getFixedPoints();

  /**
   * Deprecated for readers, but it still has its pendingPoints setter on the Builder.
   */
  @Deprecated
  public abstract int getPendingPoints();

  public abstract int getFuturePoints();

  public abstract int getLimitedTimePoints();

  public abstract RankType getRank();

  public abstract int getRakutenCash();

  public abstract static class Builder {
    public abstract Builder fixedPoints(int fixedPoints);

    public abstract Builder pendingPoints(int pendingPoints);

    public abstract Builder futurePoints(int futurePoints);

    public abstract Builder limitedTimePoints(int limitedTimePoints);

    public abstract Builder rank(RankType rank);

    public abstract Builder rakutenCash(int rakutenCash);

    public abstract GetPointResult build();
  }
}

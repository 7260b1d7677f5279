/*
 * Holds a member's point balances, a rank and a cash amount as an immutable value. Instances are
 * filled by Gson from JSON, rebuilt from a `Parcel` through the `CREATOR`, or assembled by the
 * nested `Builder`. Five of the six values are primitive ints, so only `rank` has a null check.
 * The builder's bit set is what tells an unset int from a deliberate zero. `writeToParcel` and the
 * `Parcel` constructor share one field order, which fixes the parcel layout.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.BitSet;

final class AutoParcelGson_GetPointResult extends GetPointResult {

    /**
     * Several JSON keys differ from the field names: "temporaryPoint" fills `pendingPoints`,
     * "limitedPoint" fills `limitedTimePoints` and "cash" fills the last int.
     */
    @SerializedName("fixedPoint")
    private final int fixedPoints;

    @SerializedName("temporaryPoint")
    private final int pendingPoints;

    @SerializedName("futurePoint")
    private final int futurePoints;

    @SerializedName("limitedPoint")
    private final int limitedTimePoints;

    @SerializedName("rank")
    private final RankType rank;

    @SerializedName("cash")
    private final int rakutenCash;

    private AutoParcelGson_GetPointResult(
            int fixedPoints,
            int pendingPoints,
            int futurePoints,
            int limitedTimePoints,
            RankType rank,
            int rakutenCash) {
        this.fixedPoints = fixedPoints;
        this.pendingPoints = pendingPoints;
        this.futurePoints = futurePoints;
        this.limitedTimePoints = limitedTimePoints;
        // Only `rank` can be null, since the others are ints. It is checked after the ints are
        // already assigned, but the throw still aborts construction.
        if (rank == null) {
            throw new NullPointerException("Null rank");
        }
        this.rank = rank;
        this.rakutenCash = rakutenCash;
    }

    @Override
    public int getFixedPoints() {
        return fixedPoints;
    }

    /**
     * Though deprecated, this value still takes part in `equals`, `hashCode`, `toString` and the
     * parcel layout.
     */
    @Deprecated
    @Override
    public int getPendingPoints() {
        return pendingPoints;
    }

    @Override
    public int getFuturePoints() {
        return futurePoints;
    }

    @Override
    public int getLimitedTimePoints() {
        return limitedTimePoints;
    }

    @Override
    public RankType getRank() {
        return rank;
    }

    @Override
    public int getRakutenCash() {
        return rakutenCash;
    }

    @Override
    public String toString() {
        return "GetPointResult{"
                + "fixedPoints=" + fixedPoints + ", "
                + "pendingPoints=" + pendingPoints + ", "
                + "futurePoints=" + futurePoints + ", "
                + "limitedTimePoints=" + limitedTimePoints + ", "
                + "rank=" + rank + ", "
                + "rakutenCash=" + rakutenCash
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof GetPointResult) {
            GetPointResult that = (GetPointResult) o;
            // Ints compare with `==` and `rank` with `equals`. Any `GetPointResult` implementation
            // can match because its values are read through getters.
            return (this.fixedPoints == that.getFixedPoints())
                    && (this.pendingPoints == that.getPendingPoints())
                    && (this.futurePoints == that.getFuturePoints())
                    && (this.limitedTimePoints == that.getLimitedTimePoints())
                    && (this.rank.equals(that.getRank()))
                    && (this.rakutenCash == that.getRakutenCash());

        }
        return false;
    }

    @Override
    public int hashCode() {
        // The ints are XOR-ed in directly without a separate hash step. For example, `fixedPoints`
        // = 10 turns 1000003 into 1000003 ^ 10 = 1000009, which is then multiplied by 1000003 with
        // silent int overflow.
        int h = 1;
        h *= 1000003;
        h ^= this.fixedPoints;
        h *= 1000003;
        h ^= this.pendingPoints;
        h *= 1000003;
        h ^= this.futurePoints;
        h *= 1000003;
        h ^= this.limitedTimePoints;
        h *= 1000003;
        h ^= this.rank.hashCode();
        h *= 1000003;
        h ^= this.rakutenCash;
        return h;
    }

    private static final ClassLoader CL = AutoParcelGson_GetPointResult.class.getClassLoader();

    /**
     * `writeValue` stored each int boxed, so each is cast back to `Integer` and unboxed when
     * passed to the int parameters. A null read there throws `NullPointerException` before the
     * constructor body runs.
     */
    private AutoParcelGson_GetPointResult(Parcel in) {
        this(
                (Integer) in.readValue(CL),
                (Integer) in.readValue(CL),
                (Integer) in.readValue(CL),
                (Integer) in.readValue(CL),
                (RankType) in.readValue(CL),
                (Integer) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each int is autoboxed to `Integer` for `writeValue`. The sequence must match the reads
        // in the `Parcel` constructor one for one.
        dest.writeValue(this.fixedPoints);
        dest.writeValue(this.pendingPoints);
        dest.writeValue(this.futurePoints);
        dest.writeValue(this.limitedTimePoints);
        dest.writeValue(this.rank);
        dest.writeValue(this.rakutenCash);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name when recreating instances from a `Parcel`.
     */
    public static final Parcelable.Creator<AutoParcelGson_GetPointResult> CREATOR =
            new Parcelable.Creator<AutoParcelGson_GetPointResult>() {
                @Override public AutoParcelGson_GetPointResult createFromParcel(Parcel in) {
                    return new AutoParcelGson_GetPointResult(in);
                }

                @Override public AutoParcelGson_GetPointResult[] newArray(int size) {
                    return new AutoParcelGson_GetPointResult[size];
                }

    };

    /**
     * Int fields start at 0, so without the bit set `build()` could not tell a forgotten setter
     * from a real zero balance.
     */
    static final class Builder extends GetPointResult.Builder {
        // bit i is set once property i has been assigned
        private final BitSet set$ = new BitSet();

        private int fixedPoints;

        private int pendingPoints;

        private int futurePoints;

        private int limitedTimePoints;

        private RankType rank;

        private int rakutenCash;

        Builder() {
        }

        /**
         * Copies all six values through the setters, marking each bit so the copy builds at once.
         */
        Builder(GetPointResult source) {
            fixedPoints(source.getFixedPoints());
            pendingPoints(source.getPendingPoints());
            futurePoints(source.getFuturePoints());
            limitedTimePoints(source.getLimitedTimePoints());
            rank(source.getRank());
            rakutenCash(source.getRakutenCash());
        }

        @Override
        public GetPointResult.Builder fixedPoints(int fixedPoints) {
            this.fixedPoints = fixedPoints;
            set$.set(0);
            return this;
        }

        @Override
        public GetPointResult.Builder pendingPoints(int pendingPoints) {
            this.pendingPoints = pendingPoints;
            set$.set(1);
            return this;
        }

        @Override
        public GetPointResult.Builder futurePoints(int futurePoints) {
            this.futurePoints = futurePoints;
            set$.set(2);
            return this;
        }

        @Override
        public GetPointResult.Builder limitedTimePoints(int limitedTimePoints) {
            this.limitedTimePoints = limitedTimePoints;
            set$.set(3);
            return this;
        }

        @Override
        public GetPointResult.Builder rank(RankType rank) {
            this.rank = rank;
            set$.set(4);
            return this;
        }

        @Override
        public GetPointResult.Builder rakutenCash(int rakutenCash) {
            this.rakutenCash = rakutenCash;
            set$.set(5);
            return this;
        }

        @Override
        public GetPointResult build() {
            // Six bits are needed. If every setter ran except `rank`, cardinality is 5 and the
            // message is "Missing required properties: rank". Setting an int to 0 still sets its
            // bit and counts as provided.
            if (set$.cardinality() < 6) {
                String[] propNames = {
                        "fixedPoints",
                        "pendingPoints",
                        "futurePoints",
                        "limitedTimePoints",
                        "rank",
                        "rakutenCash",
                };
                StringBuilder missing = new StringBuilder();
                for (int i = 0; i < propNames.length; ++i) {
                    if (!set$.get(i)) {
                        missing.append(' ').append(propNames[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // At this point all ints are explicitly set. Only a null `rank` can still fail, inside
            // the constructor.
            return new AutoParcelGson_GetPointResult(
                    this.fixedPoints,
                    this.pendingPoints,
                    this.futurePoints,
                    this.limitedTimePoints,
                    this.rank,
                    this.rakutenCash);
        }

    }

}

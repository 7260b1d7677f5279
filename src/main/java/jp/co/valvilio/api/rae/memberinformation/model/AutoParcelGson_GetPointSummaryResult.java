/*
 * Wraps one required `PointSummary` as an immutable value. Gson fills it from the JSON key "data",
 * the `CREATOR` reads it from a `Parcel`, or the nested `Builder` sets it. The parcel and builder
 * paths pass through the private constructor, which rejects null. Equality, hashing and the text
 * form all delegate to the wrapped `PointSummary`.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.BitSet;

final class AutoParcelGson_GetPointSummaryResult extends GetPointSummaryResult {

    @SerializedName("data")
    private final PointSummary pointSummary;

    private AutoParcelGson_GetPointSummaryResult(
            PointSummary pointSummary) {
        // Rejects null so the `equals` and `hashCode` below can call methods on the field without
        // checks.
        if (pointSummary == null) {
            throw new NullPointerException("Null pointSummary");
        }
        this.pointSummary = pointSummary;
    }

    @Override
    public PointSummary getPointSummary() {
        return pointSummary;
    }

    @Override
    public String toString() {
        return "GetPointSummaryResult{"
                + "pointSummary=" + pointSummary
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof GetPointSummaryResult) {
            GetPointSummaryResult that = (GetPointSummaryResult) o;
            // Equality depends entirely on `PointSummary.equals`, and any `GetPointSummaryResult`
            // implementation can match.
            return (this.pointSummary.equals(that.getPointSummary()));

        }
        return false;
    }

    @Override
    public int hashCode() {
        // One round of the multiply-then-XOR scheme: `h` is 1000003 XOR-ed with the summary's
        // hash.
        int h = 1;
        h *= 1000003;
        h ^= this.pointSummary.hashCode();
        return h;
    }

    private static final ClassLoader CL = AutoParcelGson_GetPointSummaryResult.class.getClassLoader();

    /**
     * The single value is read with this class's loader and cast back to `PointSummary`. It must
     * be a type that `Parcel.writeValue` could have stored, or the write side fails first.
     */
    private AutoParcelGson_GetPointSummaryResult(Parcel in) {
        this(
                (PointSummary) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.pointSummary);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by name to recreate instances from a `Parcel`.
     */
    public static final Parcelable.Creator<AutoParcelGson_GetPointSummaryResult> CREATOR =
            new Parcelable.Creator<AutoParcelGson_GetPointSummaryResult>() {
                @Override public AutoParcelGson_GetPointSummaryResult createFromParcel(Parcel in) {
                    return new AutoParcelGson_GetPointSummaryResult(in);
                }

                @Override public AutoParcelGson_GetPointSummaryResult[] newArray(int size) {
                    return new AutoParcelGson_GetPointSummaryResult[size];
                }

    };

    static final class Builder extends GetPointSummaryResult.Builder {
        // bit i is set once property i has been assigned
        private final BitSet set$ = new BitSet();

        private PointSummary pointSummary;

        Builder() {
        }

        /**
         * Uses the setter so bit 0 is set and the copy can be built directly.
         */
        Builder(GetPointSummaryResult source) {
            pointSummary(source.getPointSummary());
        }

        @Override
        public GetPointSummaryResult.Builder pointSummary(PointSummary pointSummary) {
            this.pointSummary = pointSummary;
            set$.set(0);
            return this;
        }

        @Override
        public GetPointSummaryResult build() {
            // With one property, a cardinality below 1 means `pointSummary(...)` was never called,
            // giving "Missing required properties: pointSummary". Calling it with null sets the
            // bit, so that case fails in the constructor instead.
            if (set$.cardinality() < 1) {
                String[] propNames = {
                        "pointSummary",
                };
                StringBuilder missing = new StringBuilder();
                for (int i = 0; i < propNames.length; ++i) {
                    if (!set$.get(i)) {
                        missing.append(' ').append(propNames[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoParcelGson_GetPointSummaryResult(
                    this.pointSummary);
        }

    }

}

/*
 * Holds an immutable pair of a point count and a term end string, bound to the JSON keys termPoint
 * and termEnd for Gson and also passable through Android Parcels. The nested Builder marks each of
 * the two required values in a BitSet, and build hands them to the private constructor, which
 * rejects a null termEnd. writeToParcel and the Parcel constructor must keep the same two-value
 * order. The Parcel constructor goes through the main constructor, so the same null check applies.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.BitSet;

final class AutoParcelGson_TermPointInfo extends TermPointInfo {

    @SerializedName("termPoint")
    private final int termPoint;

    /**
     * Kept as the raw string: no date parsing happens here, and equality is exact string equality.
     */
    @SerializedName("termEnd")
    private final String termEnd;

    private AutoParcelGson_TermPointInfo(
            int termPoint,
            String termEnd) {
        this.termPoint = termPoint;
        if (termEnd == null) {
            throw new NullPointerException("Null termEnd");
        }
        this.termEnd = termEnd;
    }

    @Override
    public int getTermPoint() {
        return termPoint;
    }

    @Override
    public String getTermEnd() {
        return termEnd;
    }

    @Override
    public String toString() {
        return "TermPointInfo{"
                + "termPoint=" + termPoint
                + ", termEnd=" + termEnd
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof TermPointInfo) {
            TermPointInfo that = (TermPointInfo) o;
            return (this.termPoint == that.getTermPoint())
                    && (this.termEnd.equals(that.getTermEnd()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Same fold as equals: for termPoint 5, the first step gives 1000003 ^ 5 = 1000006. That
        // value is then multiplied by 1000003 with int wraparound before termEnd's hash is XORed
        // in.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= termPoint;
        h$ *= 1000003;
        h$ ^= termEnd.hashCode();
        return h$;
    }

    private static final ClassLoader CL = AutoParcelGson_TermPointInfo.class.getClassLoader();

    public static final Parcelable.Creator<AutoParcelGson_TermPointInfo> CREATOR = new Parcelable.Creator<AutoParcelGson_TermPointInfo>() {
        @Override
        public AutoParcelGson_TermPointInfo createFromParcel(Parcel in) {
            return new AutoParcelGson_TermPointInfo(in);
        }

        @Override
        public AutoParcelGson_TermPointInfo[] newArray(int size) {
            return new AutoParcelGson_TermPointInfo[size];
        }
    };

    /**
     * The Integer cast unboxes into the int parameter, and the read order must mirror
     * writeToParcel.
     */
    private AutoParcelGson_TermPointInfo(Parcel in) {
        this(
                (Integer) in.readValue(CL),
                (String) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(termPoint);
        dest.writeValue(termEnd);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    static final class Builder extends TermPointInfo.Builder {
        private final BitSet setProperties = new BitSet();
        private int termPoint;
        private String termEnd;

        Builder() {
        }

        Builder(TermPointInfo source) {
            termPoint(source.getTermPoint());
            termEnd(source.getTermEnd());
        }

        @Override
        public TermPointInfo.Builder termPoint(int termPoint) {
            this.termPoint = termPoint;
            setProperties.set(0);
            return this;
        }

        @Override
        public TermPointInfo.Builder termEnd(
                String termEnd) {
            this.termEnd = termEnd;
            setProperties.set(1);
            return this;
        }

        @Override
        public TermPointInfo build() {
            // If only termPoint was set, bit 1 is clear and the message is "Missing required
            // properties: termEnd". A null termEnd counts as set here and is rejected by the
            // constructor instead.
            if (setProperties.cardinality() < 2) {
                String[] propertyNames = {
                        "termPoint",
                        "termEnd"
                };
                StringBuilder missing = new StringBuilder();
                for (int i = 0; i < 2; i++) {
                    if (!setProperties.get(i)) {
                        missing.append(' ').append(propertyNames[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoParcelGson_TermPointInfo(
                    termPoint,
                    termEnd);
        }
    }
}

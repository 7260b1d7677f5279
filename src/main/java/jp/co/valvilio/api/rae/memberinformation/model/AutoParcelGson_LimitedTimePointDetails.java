/*
 * Holds limited-time point figures as an immutable value: a list of LimitedTimePointExpiration
 * entries under the JSON key "within_a_month" and an int under "for_over_a_month". The Builder,
 * the Parcel constructor and CREATOR all end in the private constructor, which requires a non-null
 * list and accepts any int. writeToParcel and the Parcel constructor share the same two-value
 * order. The Builder's BitSet makes build() refuse to run until both setters have been called.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.BitSet;
import java.util.List;

final class AutoParcelGson_LimitedTimePointDetails extends LimitedTimePointDetails {
    @SerializedName("within_a_month")
    private final List<LimitedTimePointExpiration> pointsExpireWithinAMonth;
    @SerializedName("for_over_a_month")
    private final int pointsValidForOverAMonth;

    private AutoParcelGson_LimitedTimePointDetails(
            List<LimitedTimePointExpiration> pointsExpireWithinAMonth,
            int pointsValidForOverAMonth) {
        if (pointsExpireWithinAMonth == null) {
            throw new NullPointerException("Null pointsExpireWithinAMonth");
        }
        // Stores the list reference as given, and the getter returns that same reference. Changes
        // made to the list through any holder therefore alter later equals, hashCode and toString
        // results.
        this.pointsExpireWithinAMonth = pointsExpireWithinAMonth;
        this.pointsValidForOverAMonth = pointsValidForOverAMonth;
    }

    @Override
    public List<LimitedTimePointExpiration> getPointsExpireWithinAMonth() {
        return pointsExpireWithinAMonth;
    }

    @Override
    public int getPointsValidForOverAMonth() {
        return pointsValidForOverAMonth;
    }

    @Override
    public String toString() {
        return "LimitedTimePointDetails{"
                + "pointsExpireWithinAMonth=" + pointsExpireWithinAMonth + ", "
                + "pointsValidForOverAMonth=" + pointsValidForOverAMonth
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof LimitedTimePointDetails) {
            LimitedTimePointDetails that = (LimitedTimePointDetails) o;
            // Accepts any LimitedTimePointDetails and compares through its getters; the lists must
            // be equal element by element in order.
            return (this.pointsExpireWithinAMonth.equals(that.getPointsExpireWithinAMonth()))
                    && (this.pointsValidForOverAMonth == that.getPointsValidForOverAMonth());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= this.pointsExpireWithinAMonth.hashCode();
        h *= 1000003;
        // The int is XORed in directly, so negative counts work the same way.
        h ^= this.pointsValidForOverAMonth;
        return h;
    }

    public static final Parcelable.Creator<AutoParcelGson_LimitedTimePointDetails> CREATOR
            = new Parcelable.Creator<AutoParcelGson_LimitedTimePointDetails>() {
        @Override public AutoParcelGson_LimitedTimePointDetails createFromParcel(Parcel in) {
            return new AutoParcelGson_LimitedTimePointDetails(in);
        }

        @Override public AutoParcelGson_LimitedTimePointDetails[] newArray(int size) {
            return new AutoParcelGson_LimitedTimePointDetails[size];
        }
    };
    /**
     * Reads the list and then the int, in the order writeToParcel writes them. The list cast is
     * unchecked, so its element types depend on what was written and on loading through CL.
     */
    private AutoParcelGson_LimitedTimePointDetails(Parcel in) {
        this(
            (List<LimitedTimePointExpiration>) in.readValue(CL),
            ((Integer) in.readValue(CL)).intValue()
        );
    }
    private static final ClassLoader CL
            = AutoParcelGson_LimitedTimePointDetails.class.getClassLoader();
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.pointsExpireWithinAMonth);
        dest.writeValue(this.pointsValidForOverAMonth);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    static final class Builder extends LimitedTimePointDetails.Builder {
        private List<LimitedTimePointExpiration> pointsExpireWithinAMonth;
        private int pointsValidForOverAMonth;
        private final BitSet set$ = new BitSet();
        Builder() {
        }
        Builder(LimitedTimePointDetails source) {
            pointsExpireWithinAMonth(source.getPointsExpireWithinAMonth());
            pointsValidForOverAMonth(source.getPointsValidForOverAMonth());
        }
        @Override
        public LimitedTimePointDetails.Builder pointsExpireWithinAMonth(List<LimitedTimePointExpiration> pointsExpireWithinAMonth) {
            // A null list still sets bit 0, so build() passes its check and the constructor then
            // throws NullPointerException.
            this.pointsExpireWithinAMonth = pointsExpireWithinAMonth;
            set$.set(0);
            return this;
        }
        @Override
        public LimitedTimePointDetails.Builder pointsValidForOverAMonth(int pointsValidForOverAMonth) {
            this.pointsValidForOverAMonth = pointsValidForOverAMonth;
            set$.set(1);
            return this;
        }
        @Override
        public LimitedTimePointDetails build() {
            // Both bits must be set. For example, if only pointsValidForOverAMonth was given, bit
            // 0 is clear and the message reads "Missing required properties:
            // pointsExpireWithinAMonth".
            if (set$.cardinality() < 2) {
                String[] propertyNames = {
                        "pointsExpireWithinAMonth",
                        "pointsValidForOverAMonth"
                };
                StringBuilder missing = new StringBuilder();
                for (int i = 0; i < 2; ++i) {
                    if (!set$.get(i)) {
                        missing.append(' ').append(propertyNames[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoParcelGson_LimitedTimePointDetails(
                this.pointsExpireWithinAMonth,
                this.pointsValidForOverAMonth);
        }
    }

}

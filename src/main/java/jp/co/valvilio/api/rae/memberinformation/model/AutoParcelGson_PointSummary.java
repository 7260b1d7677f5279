/*
 * Holds an immutable snapshot of an account's point balances: an account number, eight int counts,
 * a required details object and an optional response time, each bound to a JSON key for Gson. The
 * nested Builder collects values and tracks in a BitSet which of the nine required ones were set.
 * Its build call then passes them to the private constructor, which also rejects a null account
 * number or details object. Instances also travel through Android Parcels: writeToParcel writes
 * the ten fields in declaration order, and CREATOR rebuilds them through the Parcel constructor,
 * which reads them back in the same order and reuses the same null checks.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.BitSet;

import org.threeten.bp.ZonedDateTime;

/**
 * Gson fills these fields from the JSON key named in each annotation; the getters below return
 * them unchanged.
 */
final class AutoParcelGson_PointSummary extends PointSummary {

    @SerializedName("account_number")
    private final String accountNumber;

    @SerializedName("total_point")
    private final int totalPoints;

    @SerializedName("rakuten_super_point")
    private final int rakutenSuperPoints;

    @SerializedName("in_fixed_std_point")
    private final int fixedPoints;

    @SerializedName("in_unfixed_std_point")
    private final int pendingPoints;

    @SerializedName("in_term_point")
    private final int limitedTimePoints;

    @SerializedName("term_point_details")
    private final LimitedTimePointDetails limitedTimePointDetails;

    @SerializedName("rakuten_cash")
    private final int rakutenCash;

    @SerializedName("sec_able_point")
    private final int useablePoints;

    /**
     * The only nullable field; the constructor, equals, hashCode and build all allow it to be
     * absent.
     */
    @SerializedName("res_time")
    private final ZonedDateTime responseDateTime;

    private AutoParcelGson_PointSummary(
            String accountNumber,
            int totalPoints,
            int rakutenSuperPoints,
            int fixedPoints,
            int pendingPoints,
            int limitedTimePoints,
            LimitedTimePointDetails limitedTimePointDetails,
            int rakutenCash,
            int useablePoints,
            ZonedDateTime responseDateTime) {
        // Only the two required reference fields are checked for null here; the int fields cannot
        // be null, and responseDateTime may be.
        if (accountNumber == null) {
            throw new NullPointerException("Null accountNumber");
        }
        this.accountNumber = accountNumber;
        this.totalPoints = totalPoints;
        this.rakutenSuperPoints = rakutenSuperPoints;
        this.fixedPoints = fixedPoints;
        this.pendingPoints = pendingPoints;
        this.limitedTimePoints = limitedTimePoints;
        if (limitedTimePointDetails == null) {
            throw new NullPointerException("Null limitedTimePointDetails");
        }
        this.limitedTimePointDetails = limitedTimePointDetails;
        this.rakutenCash = rakutenCash;
        this.useablePoints = useablePoints;
        this.responseDateTime = responseDateTime;
    }

    @Override
    public String getAccountNumber() {
        return accountNumber;
    }

    @Override
    public int getTotalPoints() {
        return totalPoints;
    }

    @Override
    public int getRakutenSuperPoints() {
        return rakutenSuperPoints;
    }

    @Override
    public int getFixedPoints() {
        return fixedPoints;
    }

    @Override
    public int getPendingPoints() {
        return pendingPoints;
    }

    @Override
    public int getLimitedTimePoints() {
        return limitedTimePoints;
    }

    @Override
    public LimitedTimePointDetails getLimitedTimePointDetails() {
        return limitedTimePointDetails;
    }

    @Override
    public int getRakutenCash() {
        return rakutenCash;
    }

    @Override
    public int getUseablePoints() {
        return useablePoints;
    }

    @Nullable
    @Override
    public ZonedDateTime getResponseDateTime() {
        return responseDateTime;
    }

    @Override
    public String toString() {
        return "PointSummary{"
                + "accountNumber=" + accountNumber
                + ", totalPoints=" + totalPoints
                + ", rakutenSuperPoints=" + rakutenSuperPoints
                + ", fixedPoints=" + fixedPoints
                + ", pendingPoints=" + pendingPoints
                + ", limitedTimePoints=" + limitedTimePoints
                + ", limitedTimePointDetails=" + limitedTimePointDetails
                + ", rakutenCash=" + rakutenCash
                + ", useablePoints=" + useablePoints
                + ", responseDateTime=" + responseDateTime
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof PointSummary) {
            PointSummary that = (PointSummary) o;
            // accountNumber and limitedTimePointDetails are called on directly, which relies on
            // the constructor's guarantee that neither is null; only responseDateTime needs a
            // null-aware comparison. Comparing through the getters lets any PointSummary
            // implementation with equal values match.
            return (this.accountNumber.equals(that.getAccountNumber()))
                    && (this.totalPoints == that.getTotalPoints())
                    && (this.rakutenSuperPoints == that.getRakutenSuperPoints())
                    && (this.fixedPoints == that.getFixedPoints())
                    && (this.pendingPoints == that.getPendingPoints())
                    && (this.limitedTimePoints == that.getLimitedTimePoints())
                    && (this.limitedTimePointDetails.equals(that.getLimitedTimePointDetails()))
                    && (this.rakutenCash == that.getRakutenCash())
                    && (this.useablePoints == that.getUseablePoints())
                    && ((this.responseDateTime == null) ? (that.getResponseDateTime() == null) : this.responseDateTime.equals(that.getResponseDateTime()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds each field in the same order as equals by multiplying by 1000003 and XORing, with
        // int wraparound on overflow. For example, the first step gives 1000003 ^
        // accountNumber.hashCode(), and a null response time adds 0 at the end.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= accountNumber.hashCode();
        h$ *= 1000003;
        h$ ^= totalPoints;
        h$ *= 1000003;
        h$ ^= rakutenSuperPoints;
        h$ *= 1000003;
        h$ ^= fixedPoints;
        h$ *= 1000003;
        h$ ^= pendingPoints;
        h$ *= 1000003;
        h$ ^= limitedTimePoints;
        h$ *= 1000003;
        h$ ^= limitedTimePointDetails.hashCode();
        h$ *= 1000003;
        h$ ^= rakutenCash;
        h$ *= 1000003;
        h$ ^= useablePoints;
        h$ *= 1000003;
        h$ ^= (responseDateTime == null) ? 0 : responseDateTime.hashCode();
        return h$;
    }

    /**
     * Class loader handed to readValue so the Parcel can load the classes of nested values such as
     * the details object and the date-time.
     */
    private static final ClassLoader CL = AutoParcelGson_PointSummary.class.getClassLoader();

    /**
     * Android uses this creator to rebuild instances from a Parcel and to allocate typed arrays of
     * them.
     */
    public static final Parcelable.Creator<AutoParcelGson_PointSummary> CREATOR = new Parcelable.Creator<AutoParcelGson_PointSummary>() {
        @Override
        public AutoParcelGson_PointSummary createFromParcel(Parcel in) {
            return new AutoParcelGson_PointSummary(in);
        }

        @Override
        public AutoParcelGson_PointSummary[] newArray(int size) {
            return new AutoParcelGson_PointSummary[size];
        }
    };

    /**
     * Reads the values in exactly the order writeToParcel writes them, and each cast matches its
     * slot's type. Reordering or adding a field on only one side would shift every later value, so
     * a cast would fail or counts would swap silently. The result goes through the main
     * constructor, so its null checks still apply.
     */
    private AutoParcelGson_PointSummary(Parcel in) {
        this(
                (String) in.readValue(CL),
                (Integer) in.readValue(CL),
                (Integer) in.readValue(CL),
                (Integer) in.readValue(CL),
                (Integer) in.readValue(CL),
                (Integer) in.readValue(CL),
                (LimitedTimePointDetails) in.readValue(CL),
                (Integer) in.readValue(CL),
                (Integer) in.readValue(CL),
                (ZonedDateTime) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue boxes each int and tags every value with its type, which is what lets
        // readValue on the other side decode it.
        dest.writeValue(accountNumber);
        dest.writeValue(totalPoints);
        dest.writeValue(rakutenSuperPoints);
        dest.writeValue(fixedPoints);
        dest.writeValue(pendingPoints);
        dest.writeValue(limitedTimePoints);
        dest.writeValue(limitedTimePointDetails);
        dest.writeValue(rakutenCash);
        dest.writeValue(useablePoints);
        dest.writeValue(responseDateTime);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }


    static final class Builder extends PointSummary.Builder {
        /**
         * Bits 0 to 8 mark the nine required properties in the same order as the propertyNames
         * array in build; responseDateTime has no bit.
         */
        private final BitSet setProperties = new BitSet();
        private String accountNumber;
        private int totalPoints;
        private int rakutenSuperPoints;
        private int fixedPoints;
        private int pendingPoints;
        private int limitedTimePoints;
        private LimitedTimePointDetails limitedTimePointDetails;
        private int rakutenCash;
        private int useablePoints;
        private ZonedDateTime responseDateTime;

        Builder() {
        }

        /**
         * Copies every property from an existing summary, so all nine bits are set and build
         * passes its check at once; the constructor still rejects a null account number or details
         * object.
         */
        Builder(PointSummary source) {
            accountNumber(source.getAccountNumber());
            totalPoints(source.getTotalPoints());
            rakutenSuperPoints(source.getRakutenSuperPoints());
            fixedPoints(source.getFixedPoints());
            pendingPoints(source.getPendingPoints());
            limitedTimePoints(source.getLimitedTimePoints());
            limitedTimePointDetails(source.getLimitedTimePointDetails());
            rakutenCash(source.getRakutenCash());
            useablePoints(source.getUseablePoints());
            responseDateTime(source.getResponseDateTime());
        }

        @Override
        public PointSummary.Builder accountNumber(
                String accountNumber) {
            // Setting null here still marks the bit, so build gets past its check and the
            // constructor then throws NullPointerException.
            this.accountNumber = accountNumber;
            setProperties.set(0);
            return this;
        }

        @Override
        public PointSummary.Builder totalPoints(int totalPoints) {
            this.totalPoints = totalPoints;
            setProperties.set(1);
            return this;
        }

        @Override
        public PointSummary.Builder rakutenSuperPoints(int rakutenSuperPoints) {
            this.rakutenSuperPoints = rakutenSuperPoints;
            setProperties.set(2);
            return this;
        }

        @Override
        public PointSummary.Builder fixedPoints(int fixedPoints) {
            this.fixedPoints = fixedPoints;
            setProperties.set(3);
            return this;
        }

        @Override
        public PointSummary.Builder pendingPoints(int pendingPoints) {
            this.pendingPoints = pendingPoints;
            setProperties.set(4);
            return this;
        }

        @Override
        public PointSummary.Builder limitedTimePoints(int limitedTimePoints) {
            this.limitedTimePoints = limitedTimePoints;
            setProperties.set(5);
            return this;
        }

        @Override
        public PointSummary.Builder limitedTimePointDetails(
                LimitedTimePointDetails limitedTimePointDetails) {
            this.limitedTimePointDetails = limitedTimePointDetails;
            setProperties.set(6);
            return this;
        }

        @Override
        public PointSummary.Builder rakutenCash(int rakutenCash) {
            this.rakutenCash = rakutenCash;
            setProperties.set(7);
            return this;
        }

        @Override
        public PointSummary.Builder useablePoints(int useablePoints) {
            this.useablePoints = useablePoints;
            setProperties.set(8);
            return this;
        }

        /**
         * Optional: no bit is set, so leaving this out never makes build fail.
         */
        @Override
        public PointSummary.Builder responseDateTime(
                ZonedDateTime responseDateTime) {
            this.responseDateTime = responseDateTime;
            return this;
        }

        @Override
        public PointSummary build() {
            // Fewer than nine set bits means something was skipped, and the loop lists each
            // missing name in index order. For example, if fixedPoints and pendingPoints were
            // never set, bits 3 and 4 are clear and the message is "Missing required properties:
            // fixedPoints pendingPoints".
            if (setProperties.cardinality() < 9) {
                String[] propertyNames = {
                        "accountNumber",
                        "totalPoints",
                        "rakutenSuperPoints",
                        "fixedPoints",
                        "pendingPoints",
                        "limitedTimePoints",
                        "limitedTimePointDetails",
                        "rakutenCash",
                        "useablePoints"
                };
                StringBuilder missing = new StringBuilder();
                for (int i = 0; i < 9; i++) {
                    if (!setProperties.get(i)) {
                        missing.append(' ').append(propertyNames[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoParcelGson_PointSummary(
                    accountNumber,
                    totalPoints,
                    rakutenSuperPoints,
                    fixedPoints,
                    pendingPoints,
                    limitedTimePoints,
                    limitedTimePointDetails,
                    rakutenCash,
                    useablePoints,
                    responseDateTime);
        }
    }
}

/*
 * Holds a list of TermPointInfo entries together with an int total and a truncated flag. Only the
 * list reference is null-checked; the two primitives cannot be null. For parceling, the primitives
 * are boxed by writeValue and unboxed in the Parcel constructor, in a fixed order shared by both
 * sides. The Builder still requires an explicit call for each of the three properties, the
 * primitives included.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.BitSet;
import java.util.List;

final class AutoParcelGson_GetLimitedTimePointResult extends GetLimitedTimePointResult {

    @SerializedName(value = "termPointInfo", alternate = {})
    private final List<TermPointInfo> termPointInfo;
    @SerializedName(value = "termPointTotal", alternate = {})
    private final int termPointTotal;
    @SerializedName(value = "truncated", alternate = {})
    private final boolean truncated;


    /**
     * Only termPointInfo is checked for null. An empty list is accepted, and the total and flag
     * are stored without range checks, so a negative total is kept.
     */
    private AutoParcelGson_GetLimitedTimePointResult(
            List<TermPointInfo> termPointInfo,
            int termPointTotal,
            boolean truncated) {
        if (termPointInfo == null) {
            throw new NullPointerException("Null termPointInfo");
        }
        this.termPointInfo = termPointInfo;
        this.termPointTotal = termPointTotal;
        this.truncated = truncated;
    }

    @Override
    public List<TermPointInfo> getTermPointInfo() {
        return termPointInfo;
    }

    @Override
    public int getTermPointTotal() {
        return termPointTotal;
    }

    @Override
    public boolean getTruncated() {
        return truncated;
    }

    @Override
    public String toString() {
        return "GetLimitedTimePointResult{"
                + "termPointInfo=" + termPointInfo + ", "
                + "termPointTotal=" + termPointTotal + ", "
                + "truncated=" + truncated
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof GetLimitedTimePointResult) {
            GetLimitedTimePointResult that = (GetLimitedTimePointResult) o;
            // The lists compare element by element in order, and the total and flag by ==.
            return (this.termPointInfo.equals(that.getTermPointInfo()))
                    && (this.termPointTotal == that.getTermPointTotal())
                    && (this.truncated == that.getTruncated());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= this.termPointInfo.hashCode();
        h *= 1000003;
        // The int total is XORed in as its own hash. The flag adds 1231 for true or 1237 for
        // false, the same constants Boolean.hashCode uses.
        h ^= this.termPointTotal;
        h *= 1000003;
        h ^= this.truncated ? 1231 : 1237;
        return h;
    }

    /**
     * Android calls createFromParcel to rebuild an instance; newArray only allocates an empty
     * typed array of the requested size.
     */
    public static final Parcelable.Creator<AutoParcelGson_GetLimitedTimePointResult> CREATOR = new Parcelable.Creator<AutoParcelGson_GetLimitedTimePointResult>() {
        @Override
        public AutoParcelGson_GetLimitedTimePointResult createFromParcel(Parcel in) {
            return new AutoParcelGson_GetLimitedTimePointResult(in);
        }

        @Override
        public AutoParcelGson_GetLimitedTimePointResult[] newArray(int size) {
            return new AutoParcelGson_GetLimitedTimePointResult[size];
        }
    };

    private static final ClassLoader CL = AutoParcelGson_GetLimitedTimePointResult.class.getClassLoader();

    /**
     * readValue returns Object, so the list cast is unchecked. The int and boolean come back boxed
     * as Integer and Boolean and are unboxed here, so a null in either slot would throw before the
     * constructor runs.
     */
    @SuppressWarnings("unchecked")
    private AutoParcelGson_GetLimitedTimePointResult(Parcel in) {
        this(
            (List<TermPointInfo>) in.readValue(CL),
            ((Integer) in.readValue(CL)).intValue(),
            ((Boolean) in.readValue(CL)).booleanValue()
        );
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue boxes the int and boolean. The order list, total, flag must match the Parcel
        // constructor.
        dest.writeValue(termPointInfo);
        dest.writeValue(termPointTotal);
        dest.writeValue(truncated);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    static final class Builder extends GetLimitedTimePointResult.Builder {
        /**
         * Bit 0 is termPointInfo, 1 termPointTotal and 2 truncated.
         */
        private final BitSet set$ = new BitSet();
        private List<TermPointInfo> termPointInfo;
        /**
         * The primitives start at 0 and false, but those defaults do not count as set; only the
         * setters set the bits.
         */
        private int termPointTotal;
        private boolean truncated;

        Builder() {
        }

        Builder(GetLimitedTimePointResult source) {
            this.termPointInfo(source.getTermPointInfo());
            this.termPointTotal(source.getTermPointTotal());
            this.truncated(source.getTruncated());
        }

        @Override
        public GetLimitedTimePointResult.Builder termPointInfo(List<TermPointInfo> termPointInfo) {
            this.termPointInfo = termPointInfo;
            set$.set(0);
            return this;
        }

        @Override
        public GetLimitedTimePointResult.Builder termPointTotal(int termPointTotal) {
            this.termPointTotal = termPointTotal;
            set$.set(1);
            return this;
        }

        @Override
        public GetLimitedTimePointResult.Builder truncated(boolean truncated) {
            this.truncated = truncated;
            set$.set(2);
            return this;
        }

        @Override
        public GetLimitedTimePointResult build() {
            // Example: a builder given only termPointInfo and termPointTotal has bits {0,1}, so
            // build throws "Missing required properties: truncated" even though false would be a
            // valid value.
            if (set$.cardinality() < 3) {
                String[] fields = {"termPointInfo", "termPointTotal", "truncated"};
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < 3; i++) {
                    if (!set$.get(i)) {
                        builder.append(' ').append(fields[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:" + builder);
            }
            // A null list given to the setter passes the bit test and is rejected here by the
            // constructor.
            return new AutoParcelGson_GetLimitedTimePointResult(
                this.termPointInfo,
                this.termPointTotal,
                this.truncated);
        }
    }

}

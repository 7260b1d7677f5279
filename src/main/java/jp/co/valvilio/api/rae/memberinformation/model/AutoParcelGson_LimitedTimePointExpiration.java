/*
 * Holds one immutable pair of an expiration date and a point count, read from the JSON keys
 * term_end and points through Gson annotations. Instances come either from Gson or from the nested
 * Builder. The Builder's build call checks that the point count was set, then hands both values to
 * the private constructor; the date may stay null. Equality and hashing compare against any
 * LimitedTimePointExpiration through its getters.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.BitSet;

import org.threeten.bp.LocalDate;

final class AutoParcelGson_LimitedTimePointExpiration extends LimitedTimePointExpiration {

    @SerializedName("term_end")
    private final LocalDate expirationDate;

    @SerializedName("points")
    private final int points;

    private AutoParcelGson_LimitedTimePointExpiration(
            LocalDate expirationDate,
            int points) {
        this.expirationDate = expirationDate;
        this.points = points;
    }

    @Nullable
    @Override
    public LocalDate getExpirationDate() {
        return expirationDate;
    }

    @Override
    public int getPoints() {
        return points;
    }

    @Override
    public String toString() {
        return "LimitedTimePointExpiration{"
                + "expirationDate=" + expirationDate
                + ", points=" + points
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof LimitedTimePointExpiration) {
            LimitedTimePointExpiration that = (LimitedTimePointExpiration) o;
            // A null date equals only a null date; otherwise the date's own equals decides, and
            // the point counts must also match exactly.
            return ((this.expirationDate == null) ? (that.getExpirationDate() == null) : this.expirationDate.equals(that.getExpirationDate()))
                    && (this.points == that.getPoints());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Multiplies by 1000003 and XORs in each field in declaration order, with int arithmetic
        // wrapping on overflow; a null date contributes 0, which keeps this consistent with
        // equals.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= (expirationDate == null) ? 0 : expirationDate.hashCode();
        h$ *= 1000003;
        h$ ^= points;
        return h$;
    }

    static final class Builder extends LimitedTimePointExpiration.Builder {
        /**
         * Bit 0 records that points was called; expirationDate has no bit because null is allowed
         * and it is optional.
         */
        private final BitSet setProperties = new BitSet();
        private LocalDate expirationDate;
        private int points;

        Builder() {
        }

        Builder(LimitedTimePointExpiration source) {
            expirationDate(source.getExpirationDate());
            points(source.getPoints());
        }

        @Override
        public LimitedTimePointExpiration.Builder expirationDate(
                LocalDate expirationDate) {
            this.expirationDate = expirationDate;
            return this;
        }

        @Override
        public LimitedTimePointExpiration.Builder points(int points) {
            this.points = points;
            setProperties.set(0);
            return this;
        }

        @Override
        public LimitedTimePointExpiration build() {
            // If points was never called, the message reads "Missing required properties: points";
            // a points call with 0 still counts as set.
            if (setProperties.cardinality() < 1) {
                String[] propertyNames = {
                        "points"
                };
                StringBuilder missing = new StringBuilder();
                for (int i = 0; i < 1; i++) {
                    if (!setProperties.get(i)) {
                        missing.append(' ').append(propertyNames[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoParcelGson_LimitedTimePointExpiration(
                    expirationDate,
                    points);
        }
    }
}

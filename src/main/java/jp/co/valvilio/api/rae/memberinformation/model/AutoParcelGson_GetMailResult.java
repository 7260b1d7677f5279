/*
 * Holds two required email strings, `emailAddress` and `mobileEmail`, as an immutable value.
 * Instances come from three sources: Gson filling the annotated fields from the JSON keys named in
 * `@SerializedName`, the `CREATOR` rebuilding one from a `Parcel`, or the nested `Builder`. The
 * parcel and builder paths both end in the private constructor, which rejects null for either
 * field. `writeToParcel` and the `Parcel` constructor handle the fields in the same order, so that
 * order is part of the parcel format.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.BitSet;

final class AutoParcelGson_GetMailResult extends GetMailResult {

    @SerializedName("emailAddress")
    private final String emailAddress;

    @SerializedName("mobileEmail")
    private final String mobileEmail;

    private AutoParcelGson_GetMailResult(
            String emailAddress,
            String mobileEmail) {
        // Both fields are required. A null throws `NullPointerException` naming the field.
        // `build()` reaches this too when a setter was given null.
        if (emailAddress == null) {
            throw new NullPointerException("Null emailAddress");
        }
        this.emailAddress = emailAddress;
        if (mobileEmail == null) {
            throw new NullPointerException("Null mobileEmail");
        }
        this.mobileEmail = mobileEmail;
    }

    @Override
    public String getEmailAddress() {
        return emailAddress;
    }

    @Override
    public String getMobileEmail() {
        return mobileEmail;
    }

    @Override
    public String toString() {
        return "GetMailResult{"
                + "emailAddress=" + emailAddress + ", "
                + "mobileEmail=" + mobileEmail
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any `GetMailResult` can compare equal, not only this class, because the other side is
        // read through its getters.
        if (o instanceof GetMailResult) {
            GetMailResult that = (GetMailResult) o;
            return (this.emailAddress.equals(that.getEmailAddress()))
                    && (this.mobileEmail.equals(that.getMobileEmail()));

        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each field is folded in by multiplying by 1000003 and then XOR-ing its hash, so field
        // order changes the result. With an `emailAddress` hash of 5, `h` becomes 1000003 ^ 5 =
        // 1000006 before the second round. Overflow wraps silently.
        int h = 1;
        h *= 1000003;
        h ^= this.emailAddress.hashCode();
        h *= 1000003;
        h ^= this.mobileEmail.hashCode();
        return h;
    }

    /**
     * Passed to `readValue` so values are resolved through the loader that loaded this class.
     */
    private static final ClassLoader CL = AutoParcelGson_GetMailResult.class.getClassLoader();

    /**
     * Reads the strings back in the order `writeToParcel` wrote them. A null read fails in the
     * main constructor.
     */
    private AutoParcelGson_GetMailResult(Parcel in) {
        this(
                (String) in.readValue(CL),
                (String) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.emailAddress);
        dest.writeValue(this.mobileEmail);
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android finds this static field by name when recreating instances from a `Parcel`.
     */
    public static final Parcelable.Creator<AutoParcelGson_GetMailResult> CREATOR =
            new Parcelable.Creator<AutoParcelGson_GetMailResult>() {
                @Override public AutoParcelGson_GetMailResult createFromParcel(Parcel in) {
                    return new AutoParcelGson_GetMailResult(in);
                }

                @Override public AutoParcelGson_GetMailResult[] newArray(int size) {
                    return new AutoParcelGson_GetMailResult[size];
                }

    };

    static final class Builder extends GetMailResult.Builder {
        // bit i is set once property i has been assigned
        private final BitSet set$ = new BitSet();

        private String emailAddress;

        private String mobileEmail;

        Builder() {
        }

        /**
         * Copies through the setters so both bits are set and `build()` can succeed at once.
         */
        Builder(GetMailResult source) {
            emailAddress(source.getEmailAddress());
            mobileEmail(source.getMobileEmail());
        }

        @Override
        public GetMailResult.Builder emailAddress(String emailAddress) {
            this.emailAddress = emailAddress;
            set$.set(0);
            return this;
        }

        @Override
        public GetMailResult.Builder mobileEmail(String mobileEmail) {
            this.mobileEmail = mobileEmail;
            set$.set(1);
            return this;
        }

        @Override
        public GetMailResult build() {
            // If only `emailAddress(...)` ran, cardinality is 1, bit 1 is clear and the message
            // becomes "Missing required properties: mobileEmail". A set bit only records that a
            // setter ran, so a null value passes here and fails in the constructor.
            if (set$.cardinality() < 2) {
                String[] propNames = {
                        "emailAddress",
                        "mobileEmail",
                };
                StringBuilder missing = new StringBuilder();
                for (int i = 0; i < propNames.length; ++i) {
                    if (!set$.get(i)) {
                        missing.append(' ').append(propNames[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoParcelGson_GetMailResult(
                    this.emailAddress,
                    this.mobileEmail);
        }

    }

}

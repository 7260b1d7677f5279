/*
 * Immutable name record with last, first and middle names plus first and last katakana name
 * fields, all five required to be non-null. Gson maps each field to a JSON key through
 * @SerializedName, and the katakana fields use the keys "firstNameKana" and "lastNameKana". The
 * Parcel path writes and reads the five strings in declaration order. The nested Builder tracks
 * the five setters in a bit set and refuses to build until all five have been called.
 */
package jp.co.valvilio.api.rae.globalmemberinformation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

final class AutoParcelGson_GetNameResult extends GetNameResult {

    public static final Parcelable.Creator<AutoParcelGson_GetNameResult> CREATOR
            = new Parcelable.Creator<AutoParcelGson_GetNameResult>() {
        @Override
        public AutoParcelGson_GetNameResult createFromParcel(Parcel source) {
            return new AutoParcelGson_GetNameResult(source);
        }

        @Override
        public AutoParcelGson_GetNameResult[] newArray(int size) {
            return new AutoParcelGson_GetNameResult[size];
        }
    };

    private static final ClassLoader CL = AutoParcelGson_GetNameResult.class.getClassLoader();

    @SerializedName("lastName")
    private final String lastName;

    @SerializedName("firstName")
    private final String firstName;

    /**
     * The JSON key differs from the field name. Renaming the field leaves the JSON unchanged, but
     * editing the annotation value changes the key Gson expects.
     */
    @SerializedName("firstNameKana")
    private final String firstNameKatakana;

    @SerializedName("lastNameKana")
    private final String lastNameKatakana;

    @SerializedName("middleName")
    private final String middleName;

    /**
     * middleName is required like the others, so a name without a middle part still needs a
     * non-null value; null fails here with "Null middleName".
     */
    private AutoParcelGson_GetNameResult(
            String lastName,
            String firstName,
            String firstNameKatakana,
            String lastNameKatakana,
            String middleName) {
        // The checks run in parameter order, so the first null argument decides the message.
        if (lastName == null) {
            throw new NullPointerException("Null lastName");
        }
        this.lastName = lastName;
        if (firstName == null) {
            throw new NullPointerException("Null firstName");
        }
        this.firstName = firstName;
        if (firstNameKatakana == null) {
            throw new NullPointerException("Null firstNameKatakana");
        }
        this.firstNameKatakana = firstNameKatakana;
        if (lastNameKatakana == null) {
            throw new NullPointerException("Null lastNameKatakana");
        }
        this.lastNameKatakana = lastNameKatakana;
        if (middleName == null) {
            throw new NullPointerException("Null middleName");
        }
        this.middleName = middleName;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    @Override
    public String getFirstNameKatakana() {
        return firstNameKatakana;
    }

    @Override
    public String getLastNameKatakana() {
        return lastNameKatakana;
    }

    @Override
    public String getMiddleName() {
        return middleName;
    }

    /**
     * The labels use field names, so the katakana values print as firstNameKatakana and
     * lastNameKatakana rather than under their JSON keys.
     */
    @Override
    public String toString() {
        return "GetNameResult{"
                + "lastName=" + lastName
                + ", firstName=" + firstName
                + ", firstNameKatakana=" + firstNameKatakana
                + ", lastNameKatakana=" + lastNameKatakana
                + ", middleName=" + middleName
                + "}";
    }

    /**
     * This compares against any GetNameResult through its getters. All five strings use
     * String.equals, so the comparison is exact and case-sensitive.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof GetNameResult) {
            GetNameResult that = (GetNameResult) o;
            return (this.lastName.equals(that.getLastName()))
                    && (this.firstName.equals(that.getFirstName()))
                    && (this.firstNameKatakana.equals(that.getFirstNameKatakana()))
                    && (this.lastNameKatakana.equals(that.getLastNameKatakana()))
                    && (this.middleName.equals(that.getMiddleName()));
        }
        return false;
    }

    /**
     * h starts at 1 and is multiplied by 1000003 before each of the five XORs, so field position
     * matters. Swapping the firstName and lastName values generally gives a different hash, and
     * equals also treats such objects as distinct.
     */
    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= this.lastName.hashCode();
        h *= 1000003;
        h ^= this.firstName.hashCode();
        h *= 1000003;
        h ^= this.firstNameKatakana.hashCode();
        h *= 1000003;
        h ^= this.lastNameKatakana.hashCode();
        h *= 1000003;
        h ^= this.middleName.hashCode();
        return h;
    }

    /**
     * The five strings are read in the order writeToParcel used. Because every field is a String,
     * reordering either side would swap names without any cast error.
     */
    private AutoParcelGson_GetNameResult(Parcel in) {
        this(
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.lastName);
        dest.writeValue(this.firstName);
        dest.writeValue(this.firstNameKatakana);
        dest.writeValue(this.lastNameKatakana);
        dest.writeValue(this.middleName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    static final class Builder extends GetNameResult.Builder {
        private String lastName;
        private String firstName;
        private String firstNameKatakana;
        private String lastNameKatakana;
        private String middleName;
        /**
         * Bits 0 to 4 follow the order lastName, firstName, firstNameKatakana, lastNameKatakana,
         * middleName, which is also the index order of _badPropNames in build.
         */
        private final java.util.BitSet set$ = new java.util.BitSet();
        Builder() {
        }
        /**
         * Copying through the setters sets all five bits, so a builder made from an existing
         * result can build right away after changing any subset of fields.
         */
        Builder(GetNameResult source) {
            lastName(source.getLastName());
            firstName(source.getFirstName());
            firstNameKatakana(source.getFirstNameKatakana());
            lastNameKatakana(source.getLastNameKatakana());
            middleName(source.getMiddleName());
        }
        @Override
        public GetNameResult.Builder lastName(String lastName) {
            this.lastName = lastName;
            set$.set(0);
            return this;
        }
        @Override
        public GetNameResult.Builder firstName(String firstName) {
            this.firstName = firstName;
            set$.set(1);
            return this;
        }
        @Override
        public GetNameResult.Builder firstNameKatakana(String firstNameKatakana) {
            this.firstNameKatakana = firstNameKatakana;
            set$.set(2);
            return this;
        }
        @Override
        public GetNameResult.Builder lastNameKatakana(String lastNameKatakana) {
            this.lastNameKatakana = lastNameKatakana;
            set$.set(3);
            return this;
        }
        @Override
        public GetNameResult.Builder middleName(String middleName) {
            this.middleName = middleName;
            set$.set(4);
            return this;
        }
        @Override
        public GetNameResult build() {
            // Example: calling every setter except middleName gives cardinality 4, and the message
            // reads "Missing required properties: middleName".
            if (set$.cardinality() < 5) {
                String[] _badPropNames = {
                    "lastName",
                    "firstName",
                    "firstNameKatakana",
                    "lastNameKatakana",
                    "middleName"
                };
                StringBuilder _missing = new StringBuilder();
                for (int i = 0; i < 5; i++) {
                    if (!set$.get(i)) {
                        _missing.append(' ').append(_badPropNames[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:" + _missing);
            }
            return new AutoParcelGson_GetNameResult(
                    this.lastName,
                    this.firstName,
                    this.firstNameKatakana,
                    this.lastNameKatakana,
                    this.middleName);
        }
    }
}

/*
 * Holds one member's profile as an immutable value with nineteen properties, bound to JSON keys
 * through the @SerializedName annotations and carried between Android components as a Parcelable.
 * The nested Builder, the Builder copy constructor and the Parcel constructor used by CREATOR all
 * end in the private all-arguments constructor. That constructor rejects null for each of the
 * seventeen reference properties other than birthDay, so birthDay is the only optional one.
 * writeToParcel and the Parcel constructor share one fixed property order. equals and hashCode
 * both cover all nineteen properties, so equal objects hash alike.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.BitSet;

import org.threeten.bp.LocalDate;

/**
 * Concrete GetUserInfoResult whose getters only return the final fields, so no value changes after
 * construction.
 */
final class AutoParcelGson_GetUserInfoResult extends GetUserInfoResult {
    @SerializedName("easyId")
    private final long easyId;
    @SerializedName("openId")
    private final String openId;
    @SerializedName("emailAddress")
    private final String emailAddress;
    @SerializedName("mobileEmail")
    private final String mobileEmail;
    @SerializedName("lastName")
    private final String lastName;
    @SerializedName("firstName")
    private final String firstName;
    /**
     * The JSON key spells "KataKana" with a capital K while the Java name does not, so the
     * annotation, not the field name, decides which JSON key fills the field; the same holds for
     * the next field.
     */
    @SerializedName("firstNameKataKana")
    private final String firstNameKatakana;
    @SerializedName("lastNameKataKana")
    private final String lastNameKatakana;
    @SerializedName("nickName")
    private final String nickname;
    /**
     * The JSON key "sex" fills the gender field; renaming the field leaves the JSON mapping
     * unchanged, but changing the annotation string breaks it.
     */
    @SerializedName("sex")
    private final GenderType gender;
    /**
     * The only property allowed to be null: the constructor does not check it, and equals and
     * hashCode handle null separately.
     */
    @SerializedName("birthDay")
    @Nullable
    private final LocalDate birthDay;
    @SerializedName("zip")
    private final String zip;
    @SerializedName("prefecture")
    private final String prefecture;
    @SerializedName("city")
    private final String city;
    @SerializedName("street")
    private final String street;
    @SerializedName("fullAddress")
    private final String fullAddress;
    @SerializedName("tel")
    private final String telephoneNumber;
    @SerializedName("keitai")
    private final String mobileNumber;
    @SerializedName("fax")
    private final String faxNumber;

    /**
     * Checks the arguments in parameter order and throws NullPointerException naming the first
     * null it meets. For example, a null emailAddress together with a null zip reports only "Null
     * emailAddress". easyId is a primitive and cannot be null, and birthDay is deliberately left
     * unchecked.
     */
    private AutoParcelGson_GetUserInfoResult(
            long easyId,
            String openId,
            String emailAddress,
            String mobileEmail,
            String lastName,
            String firstName,
            String firstNameKatakana,
            String lastNameKatakana,
            String nickname,
            GenderType gender,
            @Nullable LocalDate birthDay,
            String zip,
            String prefecture,
            String city,
            String street,
            String fullAddress,
            String telephoneNumber,
            String mobileNumber,
            String faxNumber) {
        this.easyId = easyId;
        if (openId == null) {
            throw new NullPointerException("Null openId");
        }
        this.openId = openId;
        if (emailAddress == null) {
            throw new NullPointerException("Null emailAddress");
        }
        this.emailAddress = emailAddress;
        if (mobileEmail == null) {
            throw new NullPointerException("Null mobileEmail");
        }
        this.mobileEmail = mobileEmail;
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
        if (nickname == null) {
            throw new NullPointerException("Null nickname");
        }
        this.nickname = nickname;
        if (gender == null) {
            throw new NullPointerException("Null gender");
        }
        this.gender = gender;
        // Stored without a null check because birthDay is optional.
        this.birthDay = birthDay;
        if (zip == null) {
            throw new NullPointerException("Null zip");
        }
        this.zip = zip;
        if (prefecture == null) {
            throw new NullPointerException("Null prefecture");
        }
        this.prefecture = prefecture;
        if (city == null) {
            throw new NullPointerException("Null city");
        }
        this.city = city;
        if (street == null) {
            throw new NullPointerException("Null street");
        }
        this.street = street;
        if (fullAddress == null) {
            throw new NullPointerException("Null fullAddress");
        }
        this.fullAddress = fullAddress;
        if (telephoneNumber == null) {
            throw new NullPointerException("Null telephoneNumber");
        }
        this.telephoneNumber = telephoneNumber;
        if (mobileNumber == null) {
            throw new NullPointerException("Null mobileNumber");
        }
        this.mobileNumber = mobileNumber;
        if (faxNumber == null) {
            throw new NullPointerException("Null faxNumber");
        }
        this.faxNumber = faxNumber;
    }

    @Override
    public long getEasyId() {
        return easyId;
    }

    @Override
    public String getOpenId() {
        return openId;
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
    public String getNickname() {
        return nickname;
    }

    @Override
    public GenderType getGender() {
        return gender;
    }

    /**
     * May return null when no birth date was supplied.
     */
    @Nullable
    @Override
    public LocalDate getBirthDay() {
        return birthDay;
    }

    @Override
    public String getZip() {
        return zip;
    }

    @Override
    public String getPrefecture() {
        return prefecture;
    }

    @Override
    public String getCity() {
        return city;
    }

    @Override
    public String getStreet() {
        return street;
    }

    @Override
    public String getFullAddress() {
        return fullAddress;
    }

    @Override
    public String getTelephoneNumber() {
        return telephoneNumber;
    }

    @Override
    public String getMobileNumber() {
        return mobileNumber;
    }

    @Override
    public String getFaxNumber() {
        return faxNumber;
    }

    @Override
    public String toString() {
        // Prints every property, contact details included. A missing birthDay appears as
        // "birthDay=null".
        return "GetUserInfoResult{"
                + "easyId=" + easyId + ", "
                + "openId=" + openId + ", "
                + "emailAddress=" + emailAddress + ", "
                + "mobileEmail=" + mobileEmail + ", "
                + "lastName=" + lastName + ", "
                + "firstName=" + firstName + ", "
                + "firstNameKatakana=" + firstNameKatakana + ", "
                + "lastNameKatakana=" + lastNameKatakana + ", "
                + "nickname=" + nickname + ", "
                + "gender=" + gender + ", "
                + "birthDay=" + birthDay + ", "
                + "zip=" + zip + ", "
                + "prefecture=" + prefecture + ", "
                + "city=" + city + ", "
                + "street=" + street + ", "
                + "fullAddress=" + fullAddress + ", "
                + "telephoneNumber=" + telephoneNumber + ", "
                + "mobileNumber=" + mobileNumber + ", "
                + "faxNumber=" + faxNumber
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any GetUserInfoResult, not only this class, and reads the other side through its
        // getters. An instance of another subclass with the same values therefore compares equal.
        if (o instanceof GetUserInfoResult) {
            GetUserInfoResult that = (GetUserInfoResult) o;
            // The required fields can call equals directly because the constructor guarantees they
            // are non-null. birthDay needs the null-aware form, where two nulls count as equal.
            return (this.easyId == that.getEasyId())
                    && (this.openId.equals(that.getOpenId()))
                    && (this.emailAddress.equals(that.getEmailAddress()))
                    && (this.mobileEmail.equals(that.getMobileEmail()))
                    && (this.lastName.equals(that.getLastName()))
                    && (this.firstName.equals(that.getFirstName()))
                    && (this.firstNameKatakana.equals(that.getFirstNameKatakana()))
                    && (this.lastNameKatakana.equals(that.getLastNameKatakana()))
                    && (this.nickname.equals(that.getNickname()))
                    && (this.gender.equals(that.getGender()))
                    && ((this.birthDay == null) ? (that.getBirthDay() == null) : this.birthDay.equals(that.getBirthDay()))
                    && (this.zip.equals(that.getZip()))
                    && (this.prefecture.equals(that.getPrefecture()))
                    && (this.city.equals(that.getCity()))
                    && (this.street.equals(that.getStreet()))
                    && (this.fullAddress.equals(that.getFullAddress()))
                    && (this.telephoneNumber.equals(that.getTelephoneNumber()))
                    && (this.mobileNumber.equals(that.getMobileNumber()))
                    && (this.faxNumber.equals(that.getFaxNumber()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts at 1, then for each property multiplies by 1000003 and XORs in that property's
        // hash. Property order therefore changes the result, and int overflow simply wraps. The
        // property set matches equals, which keeps equal objects hashing alike.
        int h = 1;
        h *= 1000003;
        // Folds the high 32 bits of easyId onto the low 32 bits, and the compound assignment
        // narrows the long to int. For example, easyId = 1L<<32 gives (1L<<32)|1, so h is XORed
        // with 1.
        h ^= (this.easyId >>> 32) ^ this.easyId;
        h *= 1000003;
        h ^= this.openId.hashCode();
        h *= 1000003;
        h ^= this.emailAddress.hashCode();
        h *= 1000003;
        h ^= this.mobileEmail.hashCode();
        h *= 1000003;
        h ^= this.lastName.hashCode();
        h *= 1000003;
        h ^= this.firstName.hashCode();
        h *= 1000003;
        h ^= this.firstNameKatakana.hashCode();
        h *= 1000003;
        h ^= this.lastNameKatakana.hashCode();
        h *= 1000003;
        h ^= this.nickname.hashCode();
        h *= 1000003;
        h ^= this.gender.hashCode();
        h *= 1000003;
        // A null birthDay contributes 0, matching equals treating two null dates as equal.
        h ^= (this.birthDay == null) ? 0 : this.birthDay.hashCode();
        h *= 1000003;
        h ^= this.zip.hashCode();
        h *= 1000003;
        h ^= this.prefecture.hashCode();
        h *= 1000003;
        h ^= this.city.hashCode();
        h *= 1000003;
        h ^= this.street.hashCode();
        h *= 1000003;
        h ^= this.fullAddress.hashCode();
        h *= 1000003;
        h ^= this.telephoneNumber.hashCode();
        h *= 1000003;
        h ^= this.mobileNumber.hashCode();
        h *= 1000003;
        h ^= this.faxNumber.hashCode();
        return h;
    }

    /**
     * Android's entry point for rebuilding instances from a Parcel. newArray only allocates an
     * array of nulls.
     */
    public static final Parcelable.Creator<AutoParcelGson_GetUserInfoResult> CREATOR
            = new Parcelable.Creator<AutoParcelGson_GetUserInfoResult>() {
        @Override public AutoParcelGson_GetUserInfoResult createFromParcel(Parcel in) {
            return new AutoParcelGson_GetUserInfoResult(in);
        }

        @Override public AutoParcelGson_GetUserInfoResult[] newArray(int size) {
            return new AutoParcelGson_GetUserInfoResult[size];
        }
    };
    /**
     * Reads the nineteen values in exactly the order writeToParcel writes them, and each cast
     * assumes the same type comes back. Reordering either side shifts every later value. Because
     * it delegates to the checking constructor, a null read for any required property throws
     * NullPointerException.
     */
    private AutoParcelGson_GetUserInfoResult(Parcel in) {
        this(
            ((Long) in.readValue(CL)).longValue(),
            (String) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL),
            (GenderType) in.readValue(CL),
            (LocalDate) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL)
        );
    }
    /**
     * Declared after CREATOR, but it is only read inside createFromParcel, which runs after class
     * initialisation has finished. The order of these two static fields therefore does not matter.
     */
    private static final ClassLoader CL
            = AutoParcelGson_GetUserInfoResult.class.getClassLoader();
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // easyId is autoboxed to Long here, which the Parcel constructor casts back to Long and
        // unboxes.
        dest.writeValue(this.easyId);
        dest.writeValue(this.openId);
        dest.writeValue(this.emailAddress);
        dest.writeValue(this.mobileEmail);
        dest.writeValue(this.lastName);
        dest.writeValue(this.firstName);
        dest.writeValue(this.firstNameKatakana);
        dest.writeValue(this.lastNameKatakana);
        dest.writeValue(this.nickname);
        dest.writeValue(this.gender);
        // A null birthDay is written as a null value and read back as null, which the constructor
        // accepts.
        dest.writeValue(this.birthDay);
        dest.writeValue(this.zip);
        dest.writeValue(this.prefecture);
        dest.writeValue(this.city);
        dest.writeValue(this.street);
        dest.writeValue(this.fullAddress);
        dest.writeValue(this.telephoneNumber);
        dest.writeValue(this.mobileNumber);
        dest.writeValue(this.faxNumber);
    }

    @Override
    public int describeContents() {
        // Reports no special contents such as file descriptors.
        return 0;
    }

    /**
     * Collects properties one setter call at a time. set$ records which of the eighteen required
     * properties have been given: bit 0 is easyId through bit 9 gender, then bit 10 zip through
     * bit 17 faxNumber. birthDay has no bit.
     */
    static final class Builder extends GetUserInfoResult.Builder {
        private long easyId;
        private String openId;
        private String emailAddress;
        private String mobileEmail;
        private String lastName;
        private String firstName;
        private String firstNameKatakana;
        private String lastNameKatakana;
        private String nickname;
        private GenderType gender;
        private LocalDate birthDay;
        private String zip;
        private String prefecture;
        private String city;
        private String street;
        private String fullAddress;
        private String telephoneNumber;
        private String mobileNumber;
        private String faxNumber;
        /**
         * A set bit means only that the setter was called, not that the value is non-null.
         */
        private final BitSet set$ = new BitSet();
        Builder() {
        }
        /**
         * Copies every property through the public setters, so all eighteen required bits end up
         * set and build() succeeds for any valid source.
         */
        Builder(GetUserInfoResult source) {
            easyId(source.getEasyId());
            openId(source.getOpenId());
            emailAddress(source.getEmailAddress());
            mobileEmail(source.getMobileEmail());
            lastName(source.getLastName());
            firstName(source.getFirstName());
            firstNameKatakana(source.getFirstNameKatakana());
            lastNameKatakana(source.getLastNameKatakana());
            nickname(source.getNickname());
            gender(source.getGender());
            birthDay(source.getBirthDay());
            zip(source.getZip());
            prefecture(source.getPrefecture());
            city(source.getCity());
            street(source.getStreet());
            fullAddress(source.getFullAddress());
            telephoneNumber(source.getTelephoneNumber());
            mobileNumber(source.getMobileNumber());
            faxNumber(source.getFaxNumber());
        }
        @Override
        public GetUserInfoResult.Builder easyId(long easyId) {
            this.easyId = easyId;
            set$.set(0);
            return this;
        }
        @Override
        public GetUserInfoResult.Builder openId(String openId) {
            this.openId = openId;
            set$.set(1);
            return this;
        }
        @Override
        public GetUserInfoResult.Builder emailAddress(String emailAddress) {
            this.emailAddress = emailAddress;
            set$.set(2);
            return this;
        }
        @Override
        public GetUserInfoResult.Builder mobileEmail(String mobileEmail) {
            this.mobileEmail = mobileEmail;
            set$.set(3);
            return this;
        }
        @Override
        public GetUserInfoResult.Builder lastName(String lastName) {
            this.lastName = lastName;
            set$.set(4);
            return this;
        }
        @Override
        public GetUserInfoResult.Builder firstName(String firstName) {
            this.firstName = firstName;
            set$.set(5);
            return this;
        }
        @Override
        public GetUserInfoResult.Builder firstNameKatakana(String firstNameKatakana) {
            this.firstNameKatakana = firstNameKatakana;
            set$.set(6);
            return this;
        }
        @Override
        public GetUserInfoResult.Builder lastNameKatakana(String lastNameKatakana) {
            this.lastNameKatakana = lastNameKatakana;
            set$.set(7);
            return this;
        }
        @Override
        public GetUserInfoResult.Builder nickname(String nickname) {
            this.nickname = nickname;
            set$.set(8);
            return this;
        }
        @Override
        public GetUserInfoResult.Builder gender(GenderType gender) {
            this.gender = gender;
            set$.set(9);
            return this;
        }
        /**
         * Sets no bit, so build() never requires this call; an unset birthDay stays null.
         */
        @Override
        public GetUserInfoResult.Builder birthDay(@Nullable LocalDate birthDay) {
            this.birthDay = birthDay;
            return this;
        }
        @Override
        public GetUserInfoResult.Builder zip(String zip) {
            // Uses bit 10 although zip is the twelfth property, because birthDay takes no bit and
            // the required indexes close up around it.
            this.zip = zip;
            set$.set(10);
            return this;
        }
        @Override
        public GetUserInfoResult.Builder prefecture(String prefecture) {
            this.prefecture = prefecture;
            set$.set(11);
            return this;
        }
        @Override
        public GetUserInfoResult.Builder city(String city) {
            this.city = city;
            set$.set(12);
            return this;
        }
        @Override
        public GetUserInfoResult.Builder street(String street) {
            this.street = street;
            set$.set(13);
            return this;
        }
        @Override
        public GetUserInfoResult.Builder fullAddress(String fullAddress) {
            this.fullAddress = fullAddress;
            set$.set(14);
            return this;
        }
        @Override
        public GetUserInfoResult.Builder telephoneNumber(String telephoneNumber) {
            this.telephoneNumber = telephoneNumber;
            set$.set(15);
            return this;
        }
        @Override
        public GetUserInfoResult.Builder mobileNumber(String mobileNumber) {
            this.mobileNumber = mobileNumber;
            set$.set(16);
            return this;
        }
        @Override
        public GetUserInfoResult.Builder faxNumber(String faxNumber) {
            this.faxNumber = faxNumber;
            set$.set(17);
            return this;
        }
        @Override
        public GetUserInfoResult build() {
            // Fewer than eighteen set bits means at least one required setter was never called.
            // The error message then lists every missing one, not just the first.
            if (set$.cardinality() < 18) {
                // Omits birthDay so that array index i lines up with bit i from the setters.
                // Adding a required property means updating the bits, this array and the two
                // counts of 18 together.
                String[] propertyNames = {
                        "easyId",
                        "openId",
                        "emailAddress",
                        "mobileEmail",
                        "lastName",
                        "firstName",
                        "firstNameKatakana",
                        "lastNameKatakana",
                        "nickname",
                        "gender",
                        "zip",
                        "prefecture",
                        "city",
                        "street",
                        "fullAddress",
                        "telephoneNumber",
                        "mobileNumber",
                        "faxNumber"
                };
                StringBuilder missing = new StringBuilder();
                for (int i = 0; i < 18; ++i) {
                    if (!set$.get(i)) {
                        // For example, if only zip and city were never set, bits 10 and 12 are
                        // clear and the message reads "Missing required properties: zip city".
                        missing.append(' ').append(propertyNames[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // Passing the bit check does not rule out nulls. A setter called with null still sets
            // its bit, and the constructor then throws NullPointerException for that property.
            return new AutoParcelGson_GetUserInfoResult(
                this.easyId,
                this.openId,
                this.emailAddress,
                this.mobileEmail,
                this.lastName,
                this.firstName,
                this.firstNameKatakana,
                this.lastNameKatakana,
                this.nickname,
                this.gender,
                this.birthDay,
                this.zip,
                this.prefecture,
                this.city,
                this.street,
                this.fullAddress,
                this.telephoneNumber,
                this.mobileNumber,
                this.faxNumber);
        }
    }

}

/*
 * Holds one immutable member record of twenty values behind the GetSafeBulkResult getters:
 * identifiers, two email addresses, names and their katakana forms, gender, an optional birth
 * date, postal address parts and three phone numbers. Records are created in two ways, through the
 * nested Builder or through CREATOR reading a Parcel, and both go through the private all-values
 * constructor. That constructor rejects null for every field except birthDay. The fields carry
 * SerializedName keys that give their JSON names, and equals, hashCode and toString all treat
 * birthDay as the only value that may be null.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.BitSet;

import org.threeten.bp.LocalDate;

final class AutoParcelGson_GetSafeBulkResult extends GetSafeBulkResult {

    /**
     * Android unmarshals records through this object: createFromParcel hands the Parcel to the
     * private Parcel constructor, and newArray only allocates an array whose slots are all null.
     */
    public static final Parcelable.Creator<AutoParcelGson_GetSafeBulkResult> CREATOR= new Parcelable.Creator<AutoParcelGson_GetSafeBulkResult>() {
    @Override
    public AutoParcelGson_GetSafeBulkResult createFromParcel(Parcel in) {
        return new AutoParcelGson_GetSafeBulkResult(in);
    }

    @Override
    public AutoParcelGson_GetSafeBulkResult[] newArray(int size) {
        return new AutoParcelGson_GetSafeBulkResult[size];
    }
    };
    /**
     * Every readValue call gets this loader, so values stored under app-defined types are resolved
     * with this class's loader rather than a default one.
     */
    private static final ClassLoader CL = AutoParcelGson_GetSafeBulkResult.class.getClassLoader();

    /**
     * Only the SerializedName string decides the JSON key, and several keys differ from the field
     * names: "sex" feeds gender, "keitai" feeds mobileNumber, "tel" feeds telephoneNumber and
     * "nickName" feeds nickname. Renaming a field leaves the JSON format unchanged, but editing an
     * annotation changes which key is read and written.
     */
    @SerializedName("openId") private final String openId;
    @SerializedName("pointAccount") private final String pointAccount;
    @SerializedName("emailAddress") private final String emailAddress;
    @SerializedName("mobileEmail") private final String mobileEmail;
    @SerializedName("lastName") private final String lastName;
    @SerializedName("firstName") private final String firstName;
    /**
     * The JSON keys spell "KataKana" with a capital K while the fields use "Katakana", and it is
     * the key spelling that JSON input must match.
     */
    @SerializedName("firstNameKataKana") private final String firstNameKatakana;
    @SerializedName("lastNameKataKana") private final String lastNameKatakana;
    @SerializedName("nickName") private final String nickname;
    @SerializedName("sex") private final GenderType gender;
    /**
     * This is the only field the constructor stores without a null check, and its getter is the
     * only one marked Nullable.
     */
    @SerializedName("birthDay") private final LocalDate birthDay;
    @SerializedName("zip") private final String zip;
    @SerializedName("prefecture") private final String prefecture;
    @SerializedName("city") private final String city;
    @SerializedName("street") private final String street;
    @SerializedName("fullAddress") private final String fullAddress;
    @SerializedName("countryCode") private final String countryCode;
    @SerializedName("tel") private final String telephoneNumber;
    @SerializedName("keitai") private final String mobileNumber;
    @SerializedName("fax") private final String faxNumber;

    /**
     * The Builder and Parcel paths both end here. Values are checked in declaration order and the
     * first null throws a NullPointerException that names it, so with both zip and city null the
     * message is "Null zip". birthDay is the one value stored unchecked.
     */
    private AutoParcelGson_GetSafeBulkResult(
        String openId,
        String pointAccount,
        String emailAddress,
        String mobileEmail,
        String lastName,
        String firstName,
        String firstNameKatakana,
        String lastNameKatakana,
        String nickname,
        GenderType gender,
        LocalDate birthDay,
        String zip,
        String prefecture,
        String city,
        String street,
        String fullAddress,
        String countryCode,
        String telephoneNumber,
        String mobileNumber,
        String faxNumber) {
      if (openId == null) {
        throw new NullPointerException("Null openId");
      }
      this.openId = openId;
      if (pointAccount == null) {
        throw new NullPointerException("Null pointAccount");
      }
      this.pointAccount = pointAccount;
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
      if (countryCode == null) {
        throw new NullPointerException("Null countryCode");
      }
      this.countryCode = countryCode;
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
        public String getOpenId() {
      return openId;
    }

    @Override
        public String getPointAccount() {
      return pointAccount;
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
     * Returns null when no birth date was supplied to the Builder or read from the Parcel.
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
        public String getCountryCode() {
      return countryCode;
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

    /**
     * Lists all twenty values in field order, including each personal value in full; an absent
     * birthDay prints as "birthDay=null".
     */
    @Override
    public String toString() {
      return "GetSafeBulkResult{"
          + "openId=" + openId + ", "
          + "pointAccount=" + pointAccount + ", "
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
          + "countryCode=" + countryCode + ", "
          + "telephoneNumber=" + telephoneNumber + ", "
          + "mobileNumber=" + mobileNumber + ", "
          + "faxNumber=" + faxNumber
          + "}";
    }

    /**
     * Accepts any GetSafeBulkResult, not only this class, and reads the other side through its
     * getters. The chain compares fields in declaration order and stops at the first mismatch. A
     * null getter result on the other side makes the String comparison false. birthDay alone uses
     * a null-aware test, so two records that both lack a birth date can still be equal.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof GetSafeBulkResult) {
        GetSafeBulkResult that = (GetSafeBulkResult) o;
        return (this.openId.equals(that.getOpenId()))
             && (this.pointAccount.equals(that.getPointAccount()))
             && (this.emailAddress.equals(that.getEmailAddress()))
             && (this.mobileEmail.equals(that.getMobileEmail()))
             && (this.lastName.equals(that.getLastName()))
             && (this.firstName.equals(that.getFirstName()))
             && (this.firstNameKatakana.equals(that.getFirstNameKatakana()))
             && (this.lastNameKatakana.equals(that.getLastNameKatakana()))
             && (this.nickname.equals(that.getNickname()))
             && (this.gender.equals(that.getGender()))
             && (this.birthDay == null ? that.getBirthDay() == null : this.birthDay.equals(that.getBirthDay()))
             && (this.zip.equals(that.getZip()))
             && (this.prefecture.equals(that.getPrefecture()))
             && (this.city.equals(that.getCity()))
             && (this.street.equals(that.getStreet()))
             && (this.fullAddress.equals(that.getFullAddress()))
             && (this.countryCode.equals(that.getCountryCode()))
             && (this.telephoneNumber.equals(that.getTelephoneNumber()))
             && (this.mobileNumber.equals(that.getMobileNumber()))
             && (this.faxNumber.equals(that.getFaxNumber()));
      }
      return false;
    }

    /**
     * Folds the fields in declaration order: multiply by 1000003, then XOR in the field's hash,
     * with int overflow wrapping silently. For example, h starts at 1, becomes 1000003 after the
     * first multiply, and then takes openId's hash by XOR. A null birthDay adds 0. Because the
     * same twenty fields are used as in equals, equal records get equal hashes.
     */
    @Override
    public int hashCode() {
      int h = 1;
      h *= 1000003;
      h ^= this.openId.hashCode();
      h *= 1000003;
      h ^= this.pointAccount.hashCode();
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
      // The 0 for a missing birthDay keeps this step from calling hashCode on null.
      h ^= (birthDay == null) ? 0 : this.birthDay.hashCode();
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
      h ^= this.countryCode.hashCode();
      h *= 1000003;
      h ^= this.telephoneNumber.hashCode();
      h *= 1000003;
      h ^= this.mobileNumber.hashCode();
      h *= 1000003;
      h ^= this.faxNumber.hashCode();
      return h;
    }

    /**
     * Reads the twenty values in exactly the order writeToParcel writes them. If either side is
     * reordered, every later value lands in the wrong slot, which shows up as a ClassCastException
     * or as swapped data. Chaining to the main constructor runs the null checks again on the
     * unparcelled values.
     */
    private AutoParcelGson_GetSafeBulkResult(Parcel in) {
        this(
            (String) in.readValue(CL),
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
            (String) in.readValue(CL),
            (String) in.readValue(CL));
    }

    /**
     * Each writeValue call stores a type tag before the value so readValue can restore it, and a
     * null birthDay is written as null and read back as null. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.openId);
        dest.writeValue(this.pointAccount);
        dest.writeValue(this.emailAddress);
        dest.writeValue(this.mobileEmail);
        dest.writeValue(this.lastName);
        dest.writeValue(this.firstName);
        dest.writeValue(this.firstNameKatakana);
        dest.writeValue(this.lastNameKatakana);
        dest.writeValue(this.nickname);
        dest.writeValue(this.gender);
        dest.writeValue(this.birthDay);
        dest.writeValue(this.zip);
        dest.writeValue(this.prefecture);
        dest.writeValue(this.city);
        dest.writeValue(this.street);
        dest.writeValue(this.fullAddress);
        dest.writeValue(this.countryCode);
        dest.writeValue(this.telephoneNumber);
        dest.writeValue(this.mobileNumber);
        dest.writeValue(this.faxNumber);
    }

    /**
     * Returning 0 declares that no file descriptors are among the parcelled values.
     */
    @Override
    public int describeContents() {
        return 0;
    }

  /**
   * Accumulates values through fluent setters that each return this builder. No check happens
   * until build(), so setters can be called in any order and any number of times.
   */
  static final class Builder extends GetSafeBulkResult.Builder {
    private String openId;
    private String pointAccount;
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
    private String countryCode;
    private String telephoneNumber;
    private String mobileNumber;
    private String faxNumber;
    /**
     * Bit i means the property at index i of PROPERTY_NAMES in build() has been set. Bits follow
     * field order but skip birthDay, so gender is bit 9 and zip is bit 10, not 11. Bits are only
     * ever set, never cleared.
     */
    private final BitSet set$ = new BitSet();

      Builder() {
    }

      /**
       * Copies every value from an existing result through the setters, so all nineteen bits are
       * set and build() passes its check without further calls; the copied birthDay may be null.
       */
      Builder(GetSafeBulkResult source) {
        openId(source.getOpenId());
        pointAccount(source.getPointAccount());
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
        countryCode(source.getCountryCode());
        telephoneNumber(source.getTelephoneNumber());
        mobileNumber(source.getMobileNumber());
        faxNumber(source.getFaxNumber());
      }

      /**
       * A null argument still sets the bit. build() then passes its count check, and the
       * constructor throws NullPointerException instead of IllegalStateException. Calling a setter
       * twice keeps the last value and leaves the count unchanged, because the same bit is set
       * again. All other required setters below behave the same way.
       */
      @Override
      public GetSafeBulkResult.Builder openId(String openId) {
        this.openId = openId;
        set$.set(0);
        return this;
      }

      @Override
      public GetSafeBulkResult.Builder pointAccount(String pointAccount) {
        this.pointAccount = pointAccount;
        set$.set(1);
        return this;
      }

      @Override
      public GetSafeBulkResult.Builder emailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
        set$.set(2);
        return this;
      }

      @Override
      public GetSafeBulkResult.Builder mobileEmail(String mobileEmail) {
        this.mobileEmail = mobileEmail;
        set$.set(3);
        return this;
      }

      @Override
      public GetSafeBulkResult.Builder lastName(String lastName) {
        this.lastName = lastName;
        set$.set(4);
        return this;
      }

      @Override
      public GetSafeBulkResult.Builder firstName(String firstName) {
        this.firstName = firstName;
        set$.set(5);
        return this;
      }

      @Override
      public GetSafeBulkResult.Builder firstNameKatakana(String firstNameKatakana) {
        this.firstNameKatakana = firstNameKatakana;
        set$.set(6);
        return this;
      }

      @Override
      public GetSafeBulkResult.Builder lastNameKatakana(String lastNameKatakana) {
        this.lastNameKatakana = lastNameKatakana;
        set$.set(7);
        return this;
      }

      @Override
      public GetSafeBulkResult.Builder nickname(String nickname) {
        this.nickname = nickname;
        set$.set(8);
        return this;
      }

      @Override
      public GetSafeBulkResult.Builder gender(GenderType gender) {
        this.gender = gender;
        set$.set(9);
        return this;
      }

      /**
       * Sets no bit, so a build with birthDay never called and a build with it set to null both
       * give a record whose birth date is null.
       */
      @Override
      public GetSafeBulkResult.Builder birthDay(@Nullable LocalDate birthDay) {
        this.birthDay = birthDay;
        return this;
      }

      /**
       * Uses bit 10, one below zip's position among the fields, because birthDay takes no bit.
       */
      @Override
      public GetSafeBulkResult.Builder zip(String zip) {
        this.zip = zip;
        set$.set(10);
        return this;
      }

      @Override
      public GetSafeBulkResult.Builder prefecture(String prefecture) {
        this.prefecture = prefecture;
        set$.set(11);
        return this;
      }

      @Override
      public GetSafeBulkResult.Builder city(String city) {
        this.city = city;
        set$.set(12);
        return this;
      }

      @Override
      public GetSafeBulkResult.Builder street(String street) {
        this.street = street;
        set$.set(13);
        return this;
      }

      @Override
      public GetSafeBulkResult.Builder fullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
        set$.set(14);
        return this;
      }

      @Override
      public GetSafeBulkResult.Builder countryCode(String countryCode) {
        this.countryCode = countryCode;
        set$.set(15);
        return this;
      }

      @Override
      public GetSafeBulkResult.Builder telephoneNumber(String telephoneNumber) {
        this.telephoneNumber = telephoneNumber;
        set$.set(16);
        return this;
      }

      @Override
      public GetSafeBulkResult.Builder mobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
        set$.set(17);
        return this;
      }

      @Override
      public GetSafeBulkResult.Builder faxNumber(String faxNumber) {
        this.faxNumber = faxNumber;
        set$.set(18);
        return this;
      }

      /**
       * Counts distinct required setters called. If fewer than nineteen, it throws
       * IllegalStateException listing the missing names. Otherwise it passes every value,
       * including a possibly null birthDay, to the checking constructor.
       */
      @Override
      public GetSafeBulkResult build() {
        if (set$.cardinality() < 19) {
          // Names are indexed by bit number and omit birthDay, so index and bit stay aligned;
          // adding a required field means adding its name at the matching bit position.
          String[] PROPERTY_NAMES = {
              "openId",
              "pointAccount",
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
              "countryCode",
              "telephoneNumber",
              "mobileNumber",
              "faxNumber"
          };
          StringBuilder missing = new StringBuilder();
          // Each missing name is appended after a space. With only gender and faxNumber unset, the
          // message reads "Missing required properties: gender faxNumber".
          for (int i = 0; i < PROPERTY_NAMES.length; i++) {
            if (!set$.get(i)) {
              missing.append(' ').append(PROPERTY_NAMES[i]);
            }
          }
          throw new IllegalStateException("Missing required properties:" + missing);
        }
        return new AutoParcelGson_GetSafeBulkResult(
            this.openId,
            this.pointAccount,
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
            this.countryCode,
            this.telephoneNumber,
            this.mobileNumber,
            this.faxNumber);
      }
  }

}

/*
 * Holds an immutable trio of phone values (landline, mobile and fax) behind the GetTelephoneResult
 * getters. Values come either from the nested Builder, whose BitSet must show all three setters
 * called before build() succeeds, or from CREATOR, which reads them from a Parcel in the order
 * writeToParcel wrote them. Both paths end in the private constructor, which rejects null for
 * every field. The SerializedName keys are the JSON names, for example "keitai" for mobileNumber.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.BitSet;

final class AutoParcelGson_GetTelephoneResult extends GetTelephoneResult {

    public static final Parcelable.Creator<AutoParcelGson_GetTelephoneResult> CREATOR= new Parcelable.Creator<AutoParcelGson_GetTelephoneResult>() {
    @Override
    public AutoParcelGson_GetTelephoneResult createFromParcel(Parcel in) {
        return new AutoParcelGson_GetTelephoneResult(in);
    }

    @Override
    public AutoParcelGson_GetTelephoneResult[] newArray(int size) {
        return new AutoParcelGson_GetTelephoneResult[size];
    }
    };
    /**
     * Passed to every readValue so that values are resolved with this class's loader.
     */
    private static final ClassLoader CL = AutoParcelGson_GetTelephoneResult.class.getClassLoader();

    @SerializedName("tel") private final String telephoneNumber;
    @SerializedName("keitai") private final String mobileNumber;
    @SerializedName("fax") private final String faxNumber;

    /**
     * Checks in field order and throws a NullPointerException naming the first null value, so with
     * mobile and fax both null the message is "Null mobileNumber".
     */
    private AutoParcelGson_GetTelephoneResult(
        String telephoneNumber,
        String mobileNumber,
        String faxNumber) {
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
      return "GetTelephoneResult{"
          + "telephoneNumber=" + telephoneNumber + ", "
          + "mobileNumber=" + mobileNumber + ", "
          + "faxNumber=" + faxNumber
          + "}";
    }

    /**
     * Matches any GetTelephoneResult and compares the three values through the other object's
     * getters; a null getter result there makes the comparison false.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof GetTelephoneResult) {
        GetTelephoneResult that = (GetTelephoneResult) o;
        return (this.telephoneNumber.equals(that.getTelephoneNumber()))
             && (this.mobileNumber.equals(that.getMobileNumber()))
             && (this.faxNumber.equals(that.getFaxNumber()));
      }
      return false;
    }

    /**
     * Starting from 1, multiplies by 1000003 and XORs in each field hash in turn, with int
     * overflow wrapping. After the first step h is 1000003 XOR the telephone number's hash.
     */
    @Override
    public int hashCode() {
      int h = 1;
      h *= 1000003;
      h ^= this.telephoneNumber.hashCode();
      h *= 1000003;
      h ^= this.mobileNumber.hashCode();
      h *= 1000003;
      h ^= this.faxNumber.hashCode();
      return h;
    }

    /**
     * Must read in the same order writeToParcel writes (telephone, mobile, fax), and it re-runs
     * the constructor's null checks.
     */
    private AutoParcelGson_GetTelephoneResult(Parcel in) {
        this(
            (String) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.telephoneNumber);
        dest.writeValue(this.mobileNumber);
        dest.writeValue(this.faxNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

  static final class Builder extends GetTelephoneResult.Builder {
    private String telephoneNumber;
    private String mobileNumber;
    private String faxNumber;
    /**
     * Bit 0 marks telephoneNumber, bit 1 mobileNumber and bit 2 faxNumber, matching the indexes of
     * PROPERTY_NAMES in build().
     */
    private final BitSet set$ = new BitSet();

      Builder() {
    }

      Builder(GetTelephoneResult source) {
        telephoneNumber(source.getTelephoneNumber());
        mobileNumber(source.getMobileNumber());
        faxNumber(source.getFaxNumber());
      }

      @Override
      public GetTelephoneResult.Builder telephoneNumber(String telephoneNumber) {
        this.telephoneNumber = telephoneNumber;
        set$.set(0);
        return this;
      }

      @Override
      public GetTelephoneResult.Builder mobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
        set$.set(1);
        return this;
      }

      @Override
      public GetTelephoneResult.Builder faxNumber(String faxNumber) {
        this.faxNumber = faxNumber;
        set$.set(2);
        return this;
      }

      /**
       * With only faxNumber unset the cardinality is 2, which is less than 3, and the message is
       * "Missing required properties: faxNumber". A setter called with null still sets its bit, so
       * that null surfaces later as a NullPointerException from the constructor.
       */
      @Override
      public GetTelephoneResult build() {
        if (set$.cardinality() < 3) {
          String[] PROPERTY_NAMES = {
              "telephoneNumber",
              "mobileNumber",
              "faxNumber"
          };
          StringBuilder missing = new StringBuilder();
          for (int i = 0; i < PROPERTY_NAMES.length; i++) {
            if (!set$.get(i)) {
              missing.append(' ').append(PROPERTY_NAMES[i]);
            }
          }
          throw new IllegalStateException("Missing required properties:" + missing);
        }
        return new AutoParcelGson_GetTelephoneResult(
            this.telephoneNumber,
            this.mobileNumber,
            this.faxNumber);
      }
  }

}

/*
 * Holds a member's card details as four non-null strings: card name, number, expiry and owner.
 * Gson fills them from the matching JSON keys. None of the values is parsed or validated beyond
 * the null check. As with the other result types, instances come from the Builder, which demands
 * all four setters, or from CREATOR, which reads the four values back in the order writeToParcel
 * wrote them. Value equality and hashing cover every field against any GetCreditResult.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.BitSet;

final class AutoParcelGson_GetCreditResult extends GetCreditResult {

    @SerializedName(value = "cardName", alternate = {})
    private final String cardName;
    @SerializedName(value = "cardNumber", alternate = {})
    private final String cardNumber;
    /**
     * The expiry is kept as the raw JSON string; no date format is checked here.
     */
    @SerializedName(value = "cardExp", alternate = {})
    private final String cardExp;
    @SerializedName(value = "cardOwner", alternate = {})
    private final String cardOwner;


    /**
     * All four arguments must be non-null and are checked in parameter order, so the first null
     * one is the one reported.
     */
    private AutoParcelGson_GetCreditResult(
            String cardName,
            String cardNumber,
            String cardExp,
            String cardOwner) {
        if (cardName == null) {
            throw new NullPointerException("Null cardName");
        }
        this.cardName = cardName;
        if (cardNumber == null) {
            throw new NullPointerException("Null cardNumber");
        }
        this.cardNumber = cardNumber;
        if (cardExp == null) {
            throw new NullPointerException("Null cardExp");
        }
        this.cardExp = cardExp;
        if (cardOwner == null) {
            throw new NullPointerException("Null cardOwner");
        }
        this.cardOwner = cardOwner;
    }

    @Override
    public String getCardName() {
        return cardName;
    }

    @Override
    public String getCardNumber() {
        return cardNumber;
    }

    @Override
    public String getCardExp() {
        return cardExp;
    }

    @Override
    public String getCardOwner() {
        return cardOwner;
    }

    @Override
    public String toString() {
        return "GetCreditResult{"
                + "cardName=" + cardName + ", "
                + "cardNumber=" + cardNumber + ", "
                + "cardExp=" + cardExp + ", "
                + "cardOwner=" + cardOwner
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any GetCreditResult is accepted and read through its getters. All four fields must match
        // with String.equals.
        if (o instanceof GetCreditResult) {
            GetCreditResult that = (GetCreditResult) o;
            return (this.cardName.equals(that.getCardName()))
                    && (this.cardNumber.equals(that.getCardNumber()))
                    && (this.cardExp.equals(that.getCardExp()))
                    && (this.cardOwner.equals(that.getCardOwner()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Same fold as equals' order: multiply by 1000003, then XOR in each field's hash, with
        // overflow wrapping. Swapping two field values generally changes the hash.
        int h = 1;
        h *= 1000003;
        h ^= this.cardName.hashCode();
        h *= 1000003;
        h ^= this.cardNumber.hashCode();
        h *= 1000003;
        h ^= this.cardExp.hashCode();
        h *= 1000003;
        h ^= this.cardOwner.hashCode();
        return h;
    }

    /**
     * Android calls createFromParcel to rebuild an instance; newArray only allocates an empty
     * typed array of the requested size.
     */
    public static final Parcelable.Creator<AutoParcelGson_GetCreditResult> CREATOR = new Parcelable.Creator<AutoParcelGson_GetCreditResult>() {
        @Override
        public AutoParcelGson_GetCreditResult createFromParcel(Parcel in) {
            return new AutoParcelGson_GetCreditResult(in);
        }

        @Override
        public AutoParcelGson_GetCreditResult[] newArray(int size) {
            return new AutoParcelGson_GetCreditResult[size];
        }
    };

    private static final ClassLoader CL = AutoParcelGson_GetCreditResult.class.getClassLoader();

    /**
     * Reads cardName, cardNumber, cardExp, cardOwner in that order, matching writeToParcel. A null
     * value read back makes the constructor throw.
     */
    private AutoParcelGson_GetCreditResult(Parcel in) {
        this(
            (String) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL)
        );
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract the Parcel constructor relies on.
        dest.writeValue(cardName);
        dest.writeValue(cardNumber);
        dest.writeValue(cardExp);
        dest.writeValue(cardOwner);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    static final class Builder extends GetCreditResult.Builder {
        /**
         * Bits 0 to 3 stand for cardName, cardNumber, cardExp and cardOwner, in that order. Each
         * setter sets its bit even when given null.
         */
        private final BitSet set$ = new BitSet();
        private String cardName;
        private String cardNumber;
        private String cardExp;
        private String cardOwner;

        Builder() {
        }

        /**
         * Copying all four values leaves every bit set, so the copy can be built at once or edited
         * first.
         */
        Builder(GetCreditResult source) {
            this.cardName(source.getCardName());
            this.cardNumber(source.getCardNumber());
            this.cardExp(source.getCardExp());
            this.cardOwner(source.getCardOwner());
        }

        @Override
        public GetCreditResult.Builder cardName(String cardName) {
            this.cardName = cardName;
            set$.set(0);
            return this;
        }

        @Override
        public GetCreditResult.Builder cardNumber(String cardNumber) {
            this.cardNumber = cardNumber;
            set$.set(1);
            return this;
        }

        @Override
        public GetCreditResult.Builder cardExp(String cardExp) {
            this.cardExp = cardExp;
            set$.set(2);
            return this;
        }

        @Override
        public GetCreditResult.Builder cardOwner(String cardOwner) {
            this.cardOwner = cardOwner;
            set$.set(3);
            return this;
        }

        @Override
        public GetCreditResult build() {
            // All four bits are required. Example: after only cardName and cardOwner, bits {0,3}
            // give cardinality 2 and the message "Missing required properties: cardNumber
            // cardExp".
            if (set$.cardinality() < 4) {
                String[] fields = {"cardName", "cardNumber", "cardExp", "cardOwner"};
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < 4; i++) {
                    if (!set$.get(i)) {
                        builder.append(' ').append(fields[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:" + builder);
            }
            // Values that were set but null pass the bit test and are rejected by the
            // constructor's checks.
            return new AutoParcelGson_GetCreditResult(
                this.cardName,
                this.cardNumber,
                this.cardExp,
                this.cardOwner);
        }
    }

}

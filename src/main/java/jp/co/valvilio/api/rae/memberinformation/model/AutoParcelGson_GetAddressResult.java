/*
 * Holds one postal address as five non-null strings. Gson fills it from JSON through the
 * @SerializedName keys, and Android passes it between components as a Parcelable. Instances come
 * from the nested Builder, which records in a BitSet which setters have run and will not build
 * until all five have, or from CREATOR, which reads the five values back in the order
 * writeToParcel wrote them. Both paths end in the checking constructor. Equality and hashing cover
 * all five fields and compare by value against any GetAddressResult through its getters.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.BitSet;

final class AutoParcelGson_GetAddressResult extends GetAddressResult {

    /**
     * The annotation fixes the JSON key this field is read from and written to; alternate is
     * empty, so no other key name is accepted.
     */
    @SerializedName(value = "zip", alternate = {})
    private final String zip;
    @SerializedName(value = "prefecture", alternate = {})
    private final String prefecture;
    @SerializedName(value = "city", alternate = {})
    private final String city;
    @SerializedName(value = "street", alternate = {})
    private final String street;
    @SerializedName(value = "fullAddress", alternate = {})
    private final String fullAddress;


    /**
     * Every argument must be non-null. The checks run in parameter order, so when several are null
     * the exception names the first one, zip before prefecture and so on.
     */
    private AutoParcelGson_GetAddressResult(
            String zip,
            String prefecture,
            String city,
            String street,
            String fullAddress) {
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
    public String toString() {
        // Lists all five fields in declaration order, giving e.g. GetAddressResult{zip=...,
        // prefecture=..., city=..., street=..., fullAddress=...}.
        return "GetAddressResult{"
                + "zip=" + zip + ", "
                + "prefecture=" + prefecture + ", "
                + "city=" + city + ", "
                + "street=" + street + ", "
                + "fullAddress=" + fullAddress
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any GetAddressResult qualifies, not just this class, and the other side is read through
        // its getters. This side's fields are never null, so equals can be called on them
        // directly.
        if (o instanceof GetAddressResult) {
            GetAddressResult that = (GetAddressResult) o;
            return (this.zip.equals(that.getZip()))
                    && (this.prefecture.equals(that.getPrefecture()))
                    && (this.city.equals(that.getCity()))
                    && (this.street.equals(that.getStreet()))
                    && (this.fullAddress.equals(that.getFullAddress()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the fields in the same order equals checks them: multiply by 1000003, then XOR in
        // the next field's hash, with int overflow simply wrapping. Example: if zip hashes to 0, h
        // is 1000003 after the first field.
        int h = 1;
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
        return h;
    }

    /**
     * Android calls createFromParcel to rebuild an instance; newArray only allocates an empty
     * typed array of the requested size.
     */
    public static final Parcelable.Creator<AutoParcelGson_GetAddressResult> CREATOR = new Parcelable.Creator<AutoParcelGson_GetAddressResult>() {
        @Override
        public AutoParcelGson_GetAddressResult createFromParcel(Parcel in) {
            return new AutoParcelGson_GetAddressResult(in);
        }

        @Override
        public AutoParcelGson_GetAddressResult[] newArray(int size) {
            return new AutoParcelGson_GetAddressResult[size];
        }
    };

    /**
     * Passed to every readValue so that values are resolved with this class's loader.
     */
    private static final ClassLoader CL = AutoParcelGson_GetAddressResult.class.getClassLoader();

    /**
     * Reads the five values in exactly the order writeToParcel writes them; reordering either side
     * would silently swap fields. The values go through the checking constructor, so a null read
     * back throws.
     */
    private AutoParcelGson_GetAddressResult(Parcel in) {
        this(
            (String) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL)
        );
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type for readValue. This order must match the Parcel
        // constructor above.
        dest.writeValue(zip);
        dest.writeValue(prefecture);
        dest.writeValue(city);
        dest.writeValue(street);
        dest.writeValue(fullAddress);
    }

    @Override
    public int describeContents() {
        // The written contents hold no file descriptors, so no content flags are reported.
        return 0;
    }

    /**
     * Setters may be called in any order and more than once, and the last value wins.
     */
    static final class Builder extends GetAddressResult.Builder {
        /**
         * Bit i is set once the i-th setter has run: 0 zip, 1 prefecture, 2 city, 3 street, 4
         * fullAddress. Passing null still sets the bit.
         */
        private final BitSet set$ = new BitSet();
        private String zip;
        private String prefecture;
        private String city;
        private String street;
        private String fullAddress;

        Builder() {
        }

        /**
         * Copies all five values, so a builder made from an existing result can be built at once.
         */
        Builder(GetAddressResult source) {
            this.zip(source.getZip());
            this.prefecture(source.getPrefecture());
            this.city(source.getCity());
            this.street(source.getStreet());
            this.fullAddress(source.getFullAddress());
        }

        @Override
        public GetAddressResult.Builder zip(String zip) {
            this.zip = zip;
            set$.set(0);
            return this;
        }

        @Override
        public GetAddressResult.Builder prefecture(String prefecture) {
            this.prefecture = prefecture;
            set$.set(1);
            return this;
        }

        @Override
        public GetAddressResult.Builder city(String city) {
            this.city = city;
            set$.set(2);
            return this;
        }

        @Override
        public GetAddressResult.Builder street(String street) {
            this.street = street;
            set$.set(3);
            return this;
        }

        @Override
        public GetAddressResult.Builder fullAddress(String fullAddress) {
            this.fullAddress = fullAddress;
            set$.set(4);
            return this;
        }

        @Override
        public GetAddressResult build() {
            // Fewer than five set bits means some setter never ran, and each unset index is named.
            // Example: with only zip and city set, the bits are {0,2} and the message is "Missing
            // required properties: prefecture street fullAddress".
            if (set$.cardinality() < 5) {
                String[] fields = {"zip", "prefecture", "city", "street", "fullAddress"};
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < 5; i++) {
                    if (!set$.get(i)) {
                        builder.append(' ').append(fields[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:" + builder);
            }
            // A null passed to a setter passes the bit test and is only rejected here, by the
            // constructor's null checks.
            return new AutoParcelGson_GetAddressResult(
                this.zip,
                this.prefecture,
                this.city,
                this.street,
                this.fullAddress);
        }
    }

}

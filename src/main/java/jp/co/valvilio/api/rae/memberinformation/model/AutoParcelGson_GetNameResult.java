/*
 * Holds five required name strings as an immutable value: a nickname, first and last names, and
 * their katakana forms. Instances come from Gson filling the fields by their JSON keys, from the
 * `CREATOR` reading a `Parcel`, or from the nested `Builder`. The last two paths go through the
 * private constructor, which rejects null for every field. `equals`, `hashCode`, `toString` and
 * both parcel methods all walk the fields in the same fixed order. The parcel methods depend on
 * that order to read values back into the right fields.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.BitSet;

final class AutoParcelGson_GetNameResult extends GetNameResult {

    /**
     * The JSON keys differ from the field names in case, such as "nickName" for `nickname` and
     * "firstNameKataKana" for `firstNameKatakana`. Gson matches the key exactly as written here.
     */
    @SerializedName("nickName")
    private final String nickname;

    @SerializedName("lastName")
    private final String lastName;

    @SerializedName("firstName")
    private final String firstName;

    @SerializedName("firstNameKataKana")
    private final String firstNameKatakana;

    @SerializedName("lastNameKataKana")
    private final String lastNameKatakana;

    private AutoParcelGson_GetNameResult(
            String nickname,
            String lastName,
            String firstName,
            String firstNameKatakana,
            String lastNameKatakana) {
        // Checks run in parameter order, so when several values are null, the exception names the
        // first one, `nickname` before `lastName`.
        if (nickname == null) {
            throw new NullPointerException("Null nickname");
        }
        this.nickname = nickname;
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
    }

    @Override
    public String getNickname() {
        return nickname;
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
    public String toString() {
        return "GetNameResult{"
                + "nickname=" + nickname + ", "
                + "lastName=" + lastName + ", "
                + "firstName=" + firstName + ", "
                + "firstNameKatakana=" + firstNameKatakana + ", "
                + "lastNameKatakana=" + lastNameKatakana
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any `GetNameResult` implementation and compares all five values through its
        // getters. Every comparison must match for equality.
        if (o instanceof GetNameResult) {
            GetNameResult that = (GetNameResult) o;
            return (this.nickname.equals(that.getNickname()))
                    && (this.lastName.equals(that.getLastName()))
                    && (this.firstName.equals(that.getFirstName()))
                    && (this.firstNameKatakana.equals(that.getFirstNameKatakana()))
                    && (this.lastNameKatakana.equals(that.getLastNameKatakana()));

        }
        return false;
    }

    @Override
    public int hashCode() {
        // Five rounds of multiply-by-1000003 then XOR, one per field in declaration order.
        // Swapping `firstName` and `lastName` values between two objects usually changes the hash
        // even though the same strings are used.
        int h = 1;
        h *= 1000003;
        h ^= this.nickname.hashCode();
        h *= 1000003;
        h ^= this.lastName.hashCode();
        h *= 1000003;
        h ^= this.firstName.hashCode();
        h *= 1000003;
        h ^= this.firstNameKatakana.hashCode();
        h *= 1000003;
        h ^= this.lastNameKatakana.hashCode();
        return h;
    }

    private static final ClassLoader CL = AutoParcelGson_GetNameResult.class.getClassLoader();

    /**
     * The five reads must stay in the exact order of `writeToParcel`. Otherwise, for example, a
     * last name would land in the first-name slot.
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
        dest.writeValue(this.nickname);
        dest.writeValue(this.lastName);
        dest.writeValue(this.firstName);
        dest.writeValue(this.firstNameKatakana);
        dest.writeValue(this.lastNameKatakana);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by name to rebuild instances from a `Parcel` and to allocate
     * typed arrays.
     */
    public static final Parcelable.Creator<AutoParcelGson_GetNameResult> CREATOR =
            new Parcelable.Creator<AutoParcelGson_GetNameResult>() {
                @Override public AutoParcelGson_GetNameResult createFromParcel(Parcel in) {
                    return new AutoParcelGson_GetNameResult(in);
                }

                @Override public AutoParcelGson_GetNameResult[] newArray(int size) {
                    return new AutoParcelGson_GetNameResult[size];
                }

    };

    static final class Builder extends GetNameResult.Builder {
        // bit i is set once property i has been assigned
        private final BitSet set$ = new BitSet();

        private String nickname;

        private String lastName;

        private String firstName;

        private String firstNameKatakana;

        private String lastNameKatakana;

        Builder() {
        }

        /**
         * Copies all five values through the setters, so every bit is set and the copy builds
         * without further calls.
         */
        Builder(GetNameResult source) {
            nickname(source.getNickname());
            lastName(source.getLastName());
            firstName(source.getFirstName());
            firstNameKatakana(source.getFirstNameKatakana());
            lastNameKatakana(source.getLastNameKatakana());
        }

        @Override
        public GetNameResult.Builder nickname(String nickname) {
            this.nickname = nickname;
            set$.set(0);
            return this;
        }

        @Override
        public GetNameResult.Builder lastName(String lastName) {
            this.lastName = lastName;
            set$.set(1);
            return this;
        }

        @Override
        public GetNameResult.Builder firstName(String firstName) {
            this.firstName = firstName;
            set$.set(2);
            return this;
        }

        @Override
        public GetNameResult.Builder firstNameKatakana(String firstNameKatakana) {
            this.firstNameKatakana = firstNameKatakana;
            set$.set(3);
            return this;
        }

        @Override
        public GetNameResult.Builder lastNameKatakana(String lastNameKatakana) {
            this.lastNameKatakana = lastNameKatakana;
            set$.set(4);
            return this;
        }

        @Override
        public GetNameResult build() {
            // Fewer than five set bits means some setter never ran. If only `nickname`, `lastName`
            // and `firstName` were set, bits 3 and 4 are clear and the message ends "
            // firstNameKatakana lastNameKatakana". The loop appends names in index order with a
            // leading space each.
            if (set$.cardinality() < 5) {
                String[] propNames = {
                        "nickname",
                        "lastName",
                        "firstName",
                        "firstNameKatakana",
                        "lastNameKatakana",
                };
                StringBuilder missing = new StringBuilder();
                for (int i = 0; i < propNames.length; ++i) {
                    if (!set$.get(i)) {
                        missing.append(' ').append(propNames[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // Reached only when all five setters have run. A null passed to any of them still
            // throws here via the constructor's checks.
            return new AutoParcelGson_GetNameResult(
                    this.nickname,
                    this.lastName,
                    this.firstName,
                    this.firstNameKatakana,
                    this.lastNameKatakana);
        }

    }

}

/*
 * Immutable result of a member lookup, holding an auth record, a profile, a list of addresses and
 * a list of cards, all four required to be non-null. The @SerializedName annotations tie each
 * field to a JSON key of the same name for Gson. CREATOR and writeToParcel move instances across
 * Android Parcels in a fixed field order. The nested Builder tracks which of the four fields have
 * been set and only then calls the private constructor.
 */
package jp.co.valvilio.api.rae.globalmemberinformation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

final class AutoParcelGson_GetMemberResult extends GetMemberResult {

    public static final Parcelable.Creator<AutoParcelGson_GetMemberResult> CREATOR
            = new Parcelable.Creator<AutoParcelGson_GetMemberResult>() {
        @Override
        public AutoParcelGson_GetMemberResult createFromParcel(Parcel source) {
            return new AutoParcelGson_GetMemberResult(source);
        }

        @Override
        public AutoParcelGson_GetMemberResult[] newArray(int size) {
            return new AutoParcelGson_GetMemberResult[size];
        }
    };

    private static final ClassLoader CL = AutoParcelGson_GetMemberResult.class.getClassLoader();

    /**
     * Gson reads and writes this field under the JSON key "auth"; the other three fields follow
     * the same pattern with their own keys.
     */
    @SerializedName("auth")
    private final UserAuth auth;

    @SerializedName("profile")
    private final UserProfile profile;

    @SerializedName("addresses")
    private final List<UserAddress> addresses;

    @SerializedName("cards")
    private final List<UserCard> cards;

    /**
     * The null checks run in field order, so when several arguments are null the exception names
     * the first. Example: with auth set but profile and cards null, the message is "Null profile".
     */
    private AutoParcelGson_GetMemberResult(
            UserAuth auth,
            UserProfile profile,
            List<UserAddress> addresses,
            List<UserCard> cards) {
        if (auth == null) {
            throw new NullPointerException("Null auth");
        }
        this.auth = auth;
        if (profile == null) {
            throw new NullPointerException("Null profile");
        }
        this.profile = profile;
        if (addresses == null) {
            throw new NullPointerException("Null addresses");
        }
        this.addresses = addresses;
        if (cards == null) {
            throw new NullPointerException("Null cards");
        }
        this.cards = cards;
    }

    @Override
    public UserAuth getAuth() {
        return auth;
    }

    @Override
    public UserProfile getProfile() {
        return profile;
    }

    @Override
    public List<UserAddress> getAddresses() {
        return addresses;
    }

    @Override
    public List<UserCard> getCards() {
        return cards;
    }

    @Override
    public String toString() {
        return "GetMemberResult{"
                + "auth=" + auth
                + ", profile=" + profile
                + ", addresses=" + addresses
                + ", cards=" + cards
                + "}";
    }

    /**
     * Because no field can be null, each field's equals is called directly. The lists compare
     * element by element in order through List.equals, so the same addresses in a different order
     * are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof GetMemberResult) {
            GetMemberResult that = (GetMemberResult) o;
            return (this.auth.equals(that.getAuth()))
                    && (this.profile.equals(that.getProfile()))
                    && (this.addresses.equals(that.getAddresses()))
                    && (this.cards.equals(that.getCards()));
        }
        return false;
    }

    /**
     * This uses the same multiply-by-1000003-then-XOR scheme over the four fields. List.hashCode
     * depends on element order, which matches equals.
     */
    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= this.auth.hashCode();
        h *= 1000003;
        h ^= this.profile.hashCode();
        h *= 1000003;
        h ^= this.addresses.hashCode();
        h *= 1000003;
        h ^= this.cards.hashCode();
        return h;
    }

    /**
     * Values are read back in the order auth, profile, addresses, cards, as writeToParcel wrote
     * them. A value that comes back null makes the constructor throw.
     */
    private AutoParcelGson_GetMemberResult(Parcel in) {
        this(
                (UserAuth) in.readValue(CL),
                (UserProfile) in.readValue(CL),
                (List<UserAddress>) in.readValue(CL),
                (List<UserCard>) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.auth);
        dest.writeValue(this.profile);
        dest.writeValue(this.addresses);
        dest.writeValue(this.cards);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    static final class Builder extends GetMemberResult.Builder {
        private UserAuth auth;
        private UserProfile profile;
        private List<UserAddress> addresses;
        private List<UserCard> cards;
        /**
         * Bits 0 to 3 mark auth, profile, addresses and cards in that order. Each index must match
         * the position of its name in _badPropNames inside build.
         */
        private final java.util.BitSet set$ = new java.util.BitSet();
        Builder() {
        }
        Builder(GetMemberResult source) {
            auth(source.getAuth());
            profile(source.getProfile());
            addresses(source.getAddresses());
            cards(source.getCards());
        }
        @Override
        public GetMemberResult.Builder auth(UserAuth auth) {
            this.auth = auth;
            set$.set(0);
            return this;
        }
        @Override
        public GetMemberResult.Builder profile(UserProfile profile) {
            this.profile = profile;
            set$.set(1);
            return this;
        }
        @Override
        public GetMemberResult.Builder addresses(List<UserAddress> addresses) {
            this.addresses = addresses;
            set$.set(2);
            return this;
        }
        @Override
        public GetMemberResult.Builder cards(List<UserCard> cards) {
            this.cards = cards;
            set$.set(3);
            return this;
        }
        @Override
        public GetMemberResult build() {
            // Example: setting only auth and cards gives cardinality 2, and the loop reports
            // "Missing required properties: profile addresses".
            if (set$.cardinality() < 4) {
                String[] _badPropNames = {
                    "auth",
                    "profile",
                    "addresses",
                    "cards"
                };
                StringBuilder _missing = new StringBuilder();
                for (int i = 0; i < 4; i++) {
                    if (!set$.get(i)) {
                        _missing.append(' ').append(_badPropNames[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:" + _missing);
            }
            return new AutoParcelGson_GetMemberResult(
                    this.auth,
                    this.profile,
                    this.addresses,
                    this.cards);
        }
    }
}

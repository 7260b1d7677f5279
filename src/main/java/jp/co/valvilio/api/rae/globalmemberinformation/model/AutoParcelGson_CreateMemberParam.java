/*
 * Immutable value holding the parameters for creating a member: two required strings, username and
 * password, and eight optional values, including a profile, an address, a card and a list of
 * custom strings. Instances come only from the nested Builder or from a Parcel through CREATOR,
 * and both paths end in the private all-fields constructor, which rejects a null username or
 * password. writeToParcel and the Parcel constructor must keep the same field order, because
 * values are read back by position. equals and hashCode use the same ten fields, so equal
 * instances always share a hash.
 */
package jp.co.valvilio.api.rae.globalmemberinformation.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.List;

final class AutoParcelGson_CreateMemberParam extends CreateMemberParam {

    /**
     * Android uses this creator to rebuild instances from a Parcel and to allocate typed arrays
     * when unparcelling collections of this type.
     */
    public static final Parcelable.Creator<AutoParcelGson_CreateMemberParam> CREATOR
            = new Parcelable.Creator<AutoParcelGson_CreateMemberParam>() {
        @Override
        public AutoParcelGson_CreateMemberParam createFromParcel(Parcel source) {
            return new AutoParcelGson_CreateMemberParam(source);
        }

        @Override
        public AutoParcelGson_CreateMemberParam[] newArray(int size) {
            return new AutoParcelGson_CreateMemberParam[size];
        }
    };

    /**
     * This loader is passed to each readValue call, so nested values such as UserProfile,
     * UserAddress and UserCard are resolved through the class loader that loaded this class.
     */
    private static final ClassLoader CL = AutoParcelGson_CreateMemberParam.class.getClassLoader();

    private final String username;

    private final String password;

    private final String ipAddress;

    private final String registrationRoute;

    private final String clientMemberId;

    private final String securityParameters;

    private final UserProfile profile;

    private final UserAddress address;

    private final UserCard card;

    private final List<String> customParameters;

    /**
     * Only username and password are checked. Every other argument may be null and is stored as
     * given, and the list reference is kept as passed, not copied.
     */
    private AutoParcelGson_CreateMemberParam(
            String username,
            String password,
            String ipAddress,
            String registrationRoute,
            String clientMemberId,
            String securityParameters,
            UserProfile profile,
            UserAddress address,
            UserCard card,
            List<String> customParameters) {
        // The username check runs before the password check, so when both are null the exception
        // names username.
        if (username == null) {
            throw new NullPointerException("Null username");
        }
        this.username = username;
        if (password == null) {
            throw new NullPointerException("Null password");
        }
        this.password = password;
        this.ipAddress = ipAddress;
        this.registrationRoute = registrationRoute;
        this.clientMemberId = clientMemberId;
        this.securityParameters = securityParameters;
        this.profile = profile;
        this.address = address;
        this.card = card;
        this.customParameters = customParameters;
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Nullable
    @Override
    public String getIpAddress() {
        return ipAddress;
    }

    @Nullable
    @Override
    public String getRegistrationRoute() {
        return registrationRoute;
    }

    @Nullable
    @Override
    public String getClientMemberId() {
        return clientMemberId;
    }

    @Nullable
    @Override
    public String getSecurityParameters() {
        return securityParameters;
    }

    @Nullable
    @Override
    public UserProfile getProfile() {
        return profile;
    }

    @Nullable
    @Override
    public UserAddress getAddress() {
        return address;
    }

    @Nullable
    @Override
    public UserCard getCard() {
        return card;
    }

    /**
     * This returns the same list reference the builder received, so a caller who changes that list
     * also changes what this instance reports, its equality and its hash.
     */
    @Nullable
    @Override
    public List<String> getCustomParameters() {
        return customParameters;
    }

    /**
     * Fields are printed in declaration order. String concatenation prints a null optional field
     * as the text null.
     */
    @Override
    public String toString() {
        return "CreateMemberParam{"
                + "username=" + username
                + ", password=" + password
                + ", ipAddress=" + ipAddress
                + ", registrationRoute=" + registrationRoute
                + ", clientMemberId=" + clientMemberId
                + ", securityParameters=" + securityParameters
                + ", profile=" + profile
                + ", address=" + address
                + ", card=" + card
                + ", customParameters=" + customParameters
                + "}";
    }

    /**
     * Equality accepts any CreateMemberParam, not only this class, by comparing against the other
     * object's getters. The required fields are compared directly because they are never null
     * here. Each optional field matches only when both sides are null or equals returns true.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof CreateMemberParam) {
            CreateMemberParam that = (CreateMemberParam) o;
            return (this.username.equals(that.getUsername()))
                    && (this.password.equals(that.getPassword()))
                    && ((this.ipAddress == null) ? (that.getIpAddress() == null) : this.ipAddress.equals(that.getIpAddress()))
                    && ((this.registrationRoute == null) ? (that.getRegistrationRoute() == null) : this.registrationRoute.equals(that.getRegistrationRoute()))
                    && ((this.clientMemberId == null) ? (that.getClientMemberId() == null) : this.clientMemberId.equals(that.getClientMemberId()))
                    && ((this.securityParameters == null) ? (that.getSecurityParameters() == null) : this.securityParameters.equals(that.getSecurityParameters()))
                    && ((this.profile == null) ? (that.getProfile() == null) : this.profile.equals(that.getProfile()))
                    && ((this.address == null) ? (that.getAddress() == null) : this.address.equals(that.getAddress()))
                    && ((this.card == null) ? (that.getCard() == null) : this.card.equals(that.getCard()))
                    && ((this.customParameters == null) ? (that.getCustomParameters() == null) : this.customParameters.equals(that.getCustomParameters()));
        }
        return false;
    }

    /**
     * Each step multiplies the running value by 1000003 and XORs in one field's hash, with a null
     * optional field adding 0; int overflow wraps. Example: h starts at 1 and becomes 1000003,
     * then a username "a" (hash 97) gives 1000003 ^ 97 = 999970 before the next multiply.
     */
    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= this.username.hashCode();
        h *= 1000003;
        h ^= this.password.hashCode();
        h *= 1000003;
        h ^= (ipAddress == null) ? 0 : this.ipAddress.hashCode();
        h *= 1000003;
        h ^= (registrationRoute == null) ? 0 : this.registrationRoute.hashCode();
        h *= 1000003;
        h ^= (clientMemberId == null) ? 0 : this.clientMemberId.hashCode();
        h *= 1000003;
        h ^= (securityParameters == null) ? 0 : this.securityParameters.hashCode();
        h *= 1000003;
        h ^= (profile == null) ? 0 : this.profile.hashCode();
        h *= 1000003;
        h ^= (address == null) ? 0 : this.address.hashCode();
        h *= 1000003;
        h ^= (card == null) ? 0 : this.card.hashCode();
        h *= 1000003;
        h ^= (customParameters == null) ? 0 : this.customParameters.hashCode();
        return h;
    }

    /**
     * The ten values are read in exactly the order writeToParcel wrote them and handed to the main
     * constructor. A parcel carrying a null username or password therefore throws
     * NullPointerException during unparcelling. The List cast is unchecked, so element types are
     * not verified here.
     */
    private AutoParcelGson_CreateMemberParam(Parcel in) {
        this(
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (UserProfile) in.readValue(CL),
                (UserAddress) in.readValue(CL),
                (UserCard) in.readValue(CL),
                (List<String>) in.readValue(CL));
    }

    /**
     * writeValue tags each value with its type so that readValue can restore it. The order of
     * these calls is the parcel format and must match the Parcel constructor; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.username);
        dest.writeValue(this.password);
        dest.writeValue(this.ipAddress);
        dest.writeValue(this.registrationRoute);
        dest.writeValue(this.clientMemberId);
        dest.writeValue(this.securityParameters);
        dest.writeValue(this.profile);
        dest.writeValue(this.address);
        dest.writeValue(this.card);
        dest.writeValue(this.customParameters);
    }

    /**
     * Returning 0 declares that the parcelled content holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mutable builder whose setters can be called in any order and repeated, with the last value
     * kept.
     */
    static final class Builder extends CreateMemberParam.Builder {
        private String username;
        private String password;
        private String ipAddress;
        private String registrationRoute;
        private String clientMemberId;
        private String securityParameters;
        private UserProfile profile;
        private UserAddress address;
        private UserCard card;
        private List<String> customParameters;
        /**
         * Bit 0 records that username was set and bit 1 records password; the optional setters
         * leave it alone. A required setter called with null still sets its bit, so the null is
         * rejected by the constructor with NullPointerException rather than by the
         * missing-property IllegalStateException.
         */
        private final java.util.BitSet set$ = new java.util.BitSet();
        Builder() {
        }
        /**
         * The source is copied through the setters, so both required bits are set. build then
         * succeeds unless a source getter returns a null username or password.
         */
        Builder(CreateMemberParam source) {
            username(source.getUsername());
            password(source.getPassword());
            ipAddress(source.getIpAddress());
            registrationRoute(source.getRegistrationRoute());
            clientMemberId(source.getClientMemberId());
            securityParameters(source.getSecurityParameters());
            profile(source.getProfile());
            address(source.getAddress());
            card(source.getCard());
            customParameters(source.getCustomParameters());
        }
        @Override
        public CreateMemberParam.Builder username(String username) {
            this.username = username;
            set$.set(0);
            return this;
        }
        @Override
        public CreateMemberParam.Builder password(String password) {
            this.password = password;
            set$.set(1);
            return this;
        }
        @Override
        public CreateMemberParam.Builder ipAddress(String ipAddress) {
            this.ipAddress = ipAddress;
            return this;
        }
        @Override
        public CreateMemberParam.Builder registrationRoute(String registrationRoute) {
            this.registrationRoute = registrationRoute;
            return this;
        }
        @Override
        public CreateMemberParam.Builder clientMemberId(String clientMemberId) {
            this.clientMemberId = clientMemberId;
            return this;
        }
        @Override
        public CreateMemberParam.Builder securityParameters(String securityParameters) {
            this.securityParameters = securityParameters;
            return this;
        }
        @Override
        public CreateMemberParam.Builder profile(UserProfile profile) {
            this.profile = profile;
            return this;
        }
        @Override
        public CreateMemberParam.Builder address(UserAddress address) {
            this.address = address;
            return this;
        }
        @Override
        public CreateMemberParam.Builder card(UserCard card) {
            this.card = card;
            return this;
        }
        @Override
        public CreateMemberParam.Builder customParameters(List<String> customParameters) {
            this.customParameters = customParameters;
            return this;
        }
        @Override
        public CreateMemberParam build() {
            // Fewer than two bits set means at least one required field was never given. Example:
            // calling only username(...) leaves cardinality at 1, the loop finds bit 1 clear, and
            // the message becomes "Missing required properties: password", with each name prefixed
            // by a space.
            if (set$.cardinality() < 2) {
                String[] _badPropNames = {
                    "username",
                    "password"
                };
                StringBuilder _missing = new StringBuilder();
                for (int i = 0; i < 2; i++) {
                    if (!set$.get(i)) {
                        _missing.append(' ').append(_badPropNames[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:" + _missing);
            }
            // Each call creates a new instance from the current builder fields, so the builder can
            // be changed and built again.
            return new AutoParcelGson_CreateMemberParam(
                    this.username,
                    this.password,
                    this.ipAddress,
                    this.registrationRoute,
                    this.clientMemberId,
                    this.securityParameters,
                    this.profile,
                    this.address,
                    this.card,
                    this.customParameters);
        }
    }
}

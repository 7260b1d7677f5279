/*
 * Holds one member's basic profile: gender, an optional birth date, a nickname and a prefecture.
 * The JSON keys "sex" and "nickName" differ from the field names. birthDay is the one field that
 * may be null: the constructor does not check it, equals and hashCode handle null, and the Builder
 * does not require it. Instances come either from the Builder, which tracks the three required
 * setters in a BitSet, or from CREATOR, which reads values in the same order writeToParcel writes
 * them.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.BitSet;

import org.threeten.bp.LocalDate;

final class AutoParcelGson_GetBasicInfoResult extends GetBasicInfoResult {

    /**
     * The JSON key is "sex" even though the field and getter say gender; renaming the field does
     * not change the key.
     */
    @SerializedName(value = "sex", alternate = {})
    private final GenderType gender;
    @SerializedName(value = "birthDay", alternate = {})
    private final LocalDate birthDay;
    /**
     * The key is spelled "nickName" with a capital N, unlike the field.
     */
    @SerializedName(value = "nickName", alternate = {})
    private final String nickname;
    @SerializedName(value = "prefecture", alternate = {})
    private final String prefecture;


    /**
     * gender, nickname and prefecture must be non-null and are checked in that order; birthDay is
     * stored as given, null included.
     */
    private AutoParcelGson_GetBasicInfoResult(
            GenderType gender,
            LocalDate birthDay,
            String nickname,
            String prefecture) {
        if (gender == null) {
            throw new NullPointerException("Null gender");
        }
        this.gender = gender;
        this.birthDay = birthDay;
        if (nickname == null) {
            throw new NullPointerException("Null nickname");
        }
        this.nickname = nickname;
        if (prefecture == null) {
            throw new NullPointerException("Null prefecture");
        }
        this.prefecture = prefecture;
    }

    @Override
    public GenderType getGender() {
        return gender;
    }

    /**
     * Callers must handle a missing birth date.
     */
    @Nullable
    @Override
    public LocalDate getBirthDay() {
        return birthDay;
    }

    @Override
    public String getNickname() {
        return nickname;
    }

    @Override
    public String getPrefecture() {
        return prefecture;
    }

    @Override
    public String toString() {
        return "GetBasicInfoResult{"
                + "gender=" + gender + ", "
                + "birthDay=" + birthDay + ", "
                + "nickname=" + nickname + ", "
                + "prefecture=" + prefecture
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof GetBasicInfoResult) {
            GetBasicInfoResult that = (GetBasicInfoResult) o;
            // birthDay is compared null-safely: two nulls are equal, and null never equals a date.
            return (this.gender.equals(that.getGender()))
                    && (this.birthDay == null ? that.getBirthDay() == null : this.birthDay.equals(that.getBirthDay()))
                    && (this.nickname.equals(that.getNickname()))
                    && (this.prefecture.equals(that.getPrefecture()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= this.gender.hashCode();
        h *= 1000003;
        // A null birthDay contributes 0, keeping the hash consistent with the null-safe equals.
        h ^= (this.birthDay == null) ? 0 : this.birthDay.hashCode();
        h *= 1000003;
        h ^= this.nickname.hashCode();
        h *= 1000003;
        h ^= this.prefecture.hashCode();
        return h;
    }

    public static final Parcelable.Creator<AutoParcelGson_GetBasicInfoResult> CREATOR = new Parcelable.Creator<AutoParcelGson_GetBasicInfoResult>() {
        @Override
        public AutoParcelGson_GetBasicInfoResult createFromParcel(Parcel in) {
            return new AutoParcelGson_GetBasicInfoResult(in);
        }

        @Override
        public AutoParcelGson_GetBasicInfoResult[] newArray(int size) {
            return new AutoParcelGson_GetBasicInfoResult[size];
        }
    };

    private static final ClassLoader CL = AutoParcelGson_GetBasicInfoResult.class.getClassLoader();

    /**
     * The order gender, birthDay, nickname, prefecture must match writeToParcel. A null birthDay
     * written out comes back as null and is accepted.
     */
    private AutoParcelGson_GetBasicInfoResult(Parcel in) {
        this(
            (GenderType) in.readValue(CL),
            (LocalDate) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL)
        );
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(gender);
        dest.writeValue(birthDay);
        dest.writeValue(nickname);
        dest.writeValue(prefecture);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    static final class Builder extends GetBasicInfoResult.Builder {
        /**
         * Bit 0 is gender, 1 nickname and 2 prefecture. birthDay has no bit because it is
         * optional.
         */
        private final BitSet set$ = new BitSet();
        private GenderType gender;
        private LocalDate birthDay;
        private String nickname;
        private String prefecture;

        Builder() {
        }

        Builder(GetBasicInfoResult source) {
            this.gender(source.getGender());
            this.birthDay(source.getBirthDay());
            this.nickname(source.getNickname());
            this.prefecture(source.getPrefecture());
        }

        @Override
        public GetBasicInfoResult.Builder gender(GenderType gender) {
            this.gender = gender;
            set$.set(0);
            return this;
        }

        /**
         * This setter sets no bit, so the object builds without it and birthDay stays null.
         */
        @Override
        public GetBasicInfoResult.Builder birthDay(LocalDate birthDay) {
            this.birthDay = birthDay;
            return this;
        }

        @Override
        public GetBasicInfoResult.Builder nickname(String nickname) {
            this.nickname = nickname;
            set$.set(1);
            return this;
        }

        @Override
        public GetBasicInfoResult.Builder prefecture(String prefecture) {
            this.prefecture = prefecture;
            set$.set(2);
            return this;
        }

        @Override
        public GetBasicInfoResult build() {
            // The fields array is indexed by bit number, not by constructor position. Example:
            // with only gender set, the message is "Missing required properties: nickname
            // prefecture".
            if (set$.cardinality() < 3) {
                String[] fields = {"gender", "nickname", "prefecture"};
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < 3; i++) {
                    if (!set$.get(i)) {
                        builder.append(' ').append(fields[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:" + builder);
            }
            // A null given to a required setter still sets its bit, so it is caught only here by
            // the constructor.
            return new AutoParcelGson_GetBasicInfoResult(
                this.gender,
                this.birthDay,
                this.nickname,
                this.prefecture);
        }
    }

}

/*
 * An immutable pair of optional first and last names that can come from an AccountInfo's
 * "_firstName" and "_lastName" values and can travel in a Parcel. getDisplayName picks the text
 * shown for a user from whichever names are present.
 */
package jp.co.valvilio.sdtd.user.member;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import jp.co.valvilio.sdtd.user.R;
import jp.co.valvilio.sdtd.user.account.AccountInfo;

/**
 * A user's first and last name, as stored with the account under "_firstName" and "_lastName".
 */
public class NameInfo implements Parcelable {

    private static final String FIRST_NAME = "_firstName";
    private static final String LAST_NAME = "_lastName";

    @Nullable private final String firstName;
    @Nullable private final String lastName;

    public NameInfo(@Nullable String firstName, @Nullable String lastName) {
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public static NameInfo fromAccountInfo(AccountInfo accountInfo) {
        return new NameInfo(accountInfo.getValue(FIRST_NAME, null), accountInfo.getValue(LAST_NAME, null));
    }

    @Nullable
    public String getFirstName() {
        return firstName;
    }

    @Nullable
    public String getLastName() {
        return lastName;
    }

    /**
     * @return the full name, the one name that is known, or the user id when there is no name
     */
    public String getDisplayName(Context context, @Nullable String userId) {
        // First "Taro" and last "Yamada" format through the display-name string resource; only
        // "Taro" returns "Taro"; no names return userId, which may itself be null.
        if (firstName == null && lastName == null) {
            return userId;
        } else if (firstName == null || lastName == null) {
            return firstName != null ? firstName : lastName;
        }
        return context.getString(R.string.user__display_name, firstName, lastName);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents flags are zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match createFromParcel, which reads first name then last name.
        dest.writeString(firstName);
        dest.writeString(lastName);
    }

    public static final Creator<NameInfo> CREATOR = new Creator<NameInfo>() {
        @Override
        public NameInfo createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the first readString is the first name,
            // matching writeToParcel.
            return new NameInfo(source.readString(), source.readString());
        }

        @Override
        public NameInfo[] newArray(int size) {
            return new NameInfo[size];
        }
    };
}

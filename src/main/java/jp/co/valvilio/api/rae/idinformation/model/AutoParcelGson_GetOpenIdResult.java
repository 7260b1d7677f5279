/*
 * Immutable value for a single openId string, read from the JSON key "openId" by Gson and written
 * to or read from an Android Parcel. The Builder and the CREATOR both go through the private
 * constructor, which refuses a null openId.
 */
package jp.co.valvilio.api.rae.idinformation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.BitSet;

final class AutoParcelGson_GetOpenIdResult extends GetOpenIdResult {

	private AutoParcelGson_GetOpenIdResult(
			String openId) {
		// This check covers every creation path, including a Parcel that carried a null value.
		if (openId == null) {
			throw new NullPointerException("Null openId");
		}
		this.openId = openId;
	}

	@SerializedName("openId")
	private final String openId;

	@Override public String getOpenId() {
		return openId;
	}

	@Override
	public String toString() {
		return "GetOpenIdResult{"
				+ "openId=" + openId + "}";
	}

	@Override public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (o instanceof GetOpenIdResult) {
			GetOpenIdResult that = (GetOpenIdResult) o;
			return (this.openId.equals(that.getOpenId()));
		}
		return false;
	}

	@Override public int hashCode() {
		int h = 1000003;
		// The constant is xored with the string's hash; for openId "b" (hash 98) this gives
		// 1000003 ^ 98 = 999969.
		h ^= openId.hashCode();
		return h;
	}

	private AutoParcelGson_GetOpenIdResult(Parcel in) {
		// Reads back the single value that writeToParcel stored and casts it to String, so the
		// field order in both methods must stay the same.
		this((String) in.readValue(CL));
	}

	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(openId);
	}

	private static final ClassLoader CL = AutoParcelGson_GetOpenIdResult.class.getClassLoader();

	@Override public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<AutoParcelGson_GetOpenIdResult> CREATOR = new Creator<AutoParcelGson_GetOpenIdResult>() {
		// Android uses this creator to rebuild instances from a Parcel, ending in the
		// null-checking constructor.
		@Override public AutoParcelGson_GetOpenIdResult createFromParcel(Parcel source) {
			return new AutoParcelGson_GetOpenIdResult(source);
		}

		@Override public AutoParcelGson_GetOpenIdResult[] newArray(int size) {
			return new AutoParcelGson_GetOpenIdResult[size];
		}
	};

	static final class Builder extends GetOpenIdResult.Builder {
		private String openId;

		private final BitSet set$ = new BitSet();

		Builder() {
		}

		Builder(GetOpenIdResult source) {
			openId(source.getOpenId());
		}
		@Override
		public GetOpenIdResult.Builder openId(String openId) {
			// Setting bit 0 is what lets build succeed; a later call simply overwrites the value.
			this.openId = openId;
			set$.set(0);
			return this;
		}

		@Override
		public GetOpenIdResult build() {
			if (set$.cardinality() < 1) {
				String[] propertyNames = {
						"openId",
				};
				java.lang.StringBuilder missing = new java.lang.StringBuilder();
				for (int i = 0; i < 1; i++) {
					if (!set$.get(i)) {
						missing.append(' ').append(propertyNames[i]);
					}
				}
				throw new IllegalStateException("Missing required properties:" + missing);
			}
			return new AutoParcelGson_GetOpenIdResult(
					openId);
		}
	}

}

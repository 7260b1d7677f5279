/*
 * Holds one required, non-null easyId string as an immutable value that Gson maps from the JSON
 * key "easyId" and that Android can pass through a Parcel. Instances come either from the Builder,
 * which checks that easyId was set, or from CREATOR, which reads back what writeToParcel wrote;
 * both paths end in the private constructor that rejects null.
 */
package jp.co.valvilio.api.rae.idinformation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.BitSet;

final class AutoParcelGson_GetEncryptedEasyIdResult extends GetEncryptedEasyIdResult {

	private AutoParcelGson_GetEncryptedEasyIdResult(
			String easyId) {
		// A null id from the Builder or from a Parcel fails here, so every instance made through
		// this constructor has a non-null easyId.
		if (easyId == null) {
			throw new NullPointerException("Null easyId");
		}
		this.easyId = easyId;
	}

	@SerializedName("easyId")
	private final String easyId;

	@Override public String getEasyId() {
		return easyId;
	}

	@Override
	public String toString() {
		return "GetEncryptedEasyIdResult{"
				+ "easyId=" + easyId + "}";
	}

	@Override public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		// Compares against any GetEncryptedEasyIdResult through its getter, so another
		// implementation holding the same id counts as equal.
		if (o instanceof GetEncryptedEasyIdResult) {
			GetEncryptedEasyIdResult that = (GetEncryptedEasyIdResult) o;
			return (this.easyId.equals(that.getEasyId()));
		}
		return false;
	}

	@Override public int hashCode() {
		int h = 1000003;
		h ^= easyId.hashCode();
		return h;
	}

	private AutoParcelGson_GetEncryptedEasyIdResult(Parcel in) {
		this((String) in.readValue(CL));
	}

	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(easyId);
	}

	private static final ClassLoader CL = AutoParcelGson_GetEncryptedEasyIdResult.class.getClassLoader();

	@Override public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<AutoParcelGson_GetEncryptedEasyIdResult> CREATOR = new Creator<AutoParcelGson_GetEncryptedEasyIdResult>() {
		@Override public AutoParcelGson_GetEncryptedEasyIdResult createFromParcel(Parcel source) {
			return new AutoParcelGson_GetEncryptedEasyIdResult(source);
		}

		@Override public AutoParcelGson_GetEncryptedEasyIdResult[] newArray(int size) {
			return new AutoParcelGson_GetEncryptedEasyIdResult[size];
		}
	};

	static final class Builder extends GetEncryptedEasyIdResult.Builder {
		private String easyId;

		private final BitSet set$ = new BitSet();

		Builder() {
		}

		Builder(GetEncryptedEasyIdResult source) {
			easyId(source.getEasyId());
		}
		@Override
		public GetEncryptedEasyIdResult.Builder easyId(String easyId) {
			this.easyId = easyId;
			// Bit 0 records that easyId was called, even with null; a null then passes build's
			// check and fails in the constructor with NullPointerException instead.
			set$.set(0);
			return this;
		}

		@Override
		public GetEncryptedEasyIdResult build() {
			// With no call to easyId, the exception message reads "Missing required properties:
			// easyId".
			if (set$.cardinality() < 1) {
				String[] propertyNames = {
						"easyId",
				};
				java.lang.StringBuilder missing = new java.lang.StringBuilder();
				for (int i = 0; i < 1; i++) {
					if (!set$.get(i)) {
						missing.append(' ').append(propertyNames[i]);
					}
				}
				throw new IllegalStateException("Missing required properties:" + missing);
			}
			return new AutoParcelGson_GetEncryptedEasyIdResult(
					easyId);
		}
	}

}

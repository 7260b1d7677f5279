/*
 * Immutable result carrying one non-null ra string, mapped by Gson from the JSON key "ra" and
 * passable between Android components as a Parcelable. The Builder collects ra and build hands it
 * to the private constructor, while CREATOR rebuilds an instance from the value writeToParcel
 * wrote.
 */
package jp.co.valvilio.api.rae.idinformation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.BitSet;

final class AutoParcelGson_GetRaResult extends GetRaResult {

	private AutoParcelGson_GetRaResult(
			String ra) {
		// Rejecting null here keeps equals and hashCode from hitting a null field.
		if (ra == null) {
			throw new NullPointerException("Null ra");
		}
		this.ra = ra;
	}

	@SerializedName("ra")
	private final String ra;

	@Override public String getRa() {
		return ra;
	}

	@Override
	public String toString() {
		return "GetRaResult{"
				+ "ra=" + ra + "}";
	}

	@Override public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		// Equality depends only on ra, so any GetRaResult with an equal ra matches.
		if (o instanceof GetRaResult) {
			GetRaResult that = (GetRaResult) o;
			return (this.ra.equals(that.getRa()));
		}
		return false;
	}

	@Override public int hashCode() {
		int h = 1000003;
		h ^= ra.hashCode();
		return h;
	}

	private AutoParcelGson_GetRaResult(Parcel in) {
		this((String) in.readValue(CL));
	}

	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(ra);
	}

	/**
	 * This loader is passed to readValue to resolve the class of the stored value.
	 */
	private static final ClassLoader CL = AutoParcelGson_GetRaResult.class.getClassLoader();

	@Override public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<AutoParcelGson_GetRaResult> CREATOR = new Creator<AutoParcelGson_GetRaResult>() {
		@Override public AutoParcelGson_GetRaResult createFromParcel(Parcel source) {
			return new AutoParcelGson_GetRaResult(source);
		}

		@Override public AutoParcelGson_GetRaResult[] newArray(int size) {
			return new AutoParcelGson_GetRaResult[size];
		}
	};

	static final class Builder extends GetRaResult.Builder {
		private String ra;

		private final BitSet set$ = new BitSet();

		Builder() {
		}

		/**
		 * Copies ra from any GetRaResult, so a builder started this way can build at once.
		 */
		Builder(GetRaResult source) {
			ra(source.getRa());
		}
		@Override
		public GetRaResult.Builder ra(String ra) {
			this.ra = ra;
			set$.set(0);
			return this;
		}

		@Override
		public GetRaResult build() {
			// The check fails only when ra was never set, giving "Missing required properties:
			// ra".
			if (set$.cardinality() < 1) {
				String[] propertyNames = {
						"ra",
				};
				java.lang.StringBuilder missing = new java.lang.StringBuilder();
				for (int i = 0; i < 1; i++) {
					if (!set$.get(i)) {
						missing.append(' ').append(propertyNames[i]);
					}
				}
				throw new IllegalStateException("Missing required properties:" + missing);
			}
			return new AutoParcelGson_GetRaResult(
					ra);
		}
	}

}

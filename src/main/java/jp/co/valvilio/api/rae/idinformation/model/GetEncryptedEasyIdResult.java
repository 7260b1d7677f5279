/*
 * Parcelable one-field result of getEncryptedEasyId, decoded from the JSON body by
 * ClientRequest.json; getEasyId returns the id string.
 */
package jp.co.valvilio.api.rae.idinformation.model;

import android.os.Parcelable;
import auto.parcelgson.AutoParcelGson;

@AutoParcelGson
public abstract class GetEncryptedEasyIdResult implements Parcelable {
  public abstract String getEasyId();

  public abstract static class Builder {
    public abstract Builder easyId(String easyId);

    public abstract GetEncryptedEasyIdResult build();
  }
}

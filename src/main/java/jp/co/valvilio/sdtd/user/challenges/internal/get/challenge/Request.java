package jp.co.valvilio.sdtd.user.challenges.internal.get.challenge;

import android.content.Context;

import lombok.Builder;
import lombok.Value;

/**
 * Asks for a challenge of a page, for this app.
 */
@Value
@Builder
public class Request {
    String pageId;
    String appId;

    public static RequestBuilder with(Context context, String pageId) {
        return builder().pageId(pageId).appId(context.getPackageName());
    }
}

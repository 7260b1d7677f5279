package jp.co.valvilio.sdtd.user.member;

import com.android.volley.VolleyError;

/**
 * An app's own source of the logged-in user's name, used instead of the auth provider's.
 */
public interface MemberInformationService {

    NameInfo getNameInfo() throws VolleyError;
}

package jp.co.valvilio.sdtd.user.ui;

/**
 * @deprecated holds nothing anymore.
 */
@Deprecated
public class PrivacyPolicyResult {
}

package jp.co.valvilio.api.rae.memberinformation.model;

/** The member's gender ("sex") as member information reports it. */
public enum GenderType {
}

package jp.co.valvilio.api.rae.memberinformation.model;

/** The member's rank ("rank") as member information reports it. */
public enum RankType {
}

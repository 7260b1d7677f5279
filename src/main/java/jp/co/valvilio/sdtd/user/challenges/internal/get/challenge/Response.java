package jp.co.valvilio.sdtd.user.challenges.internal.get.challenge;

import jp.co.valvilio.sdtd.user.challenges.internal.annotations.Enveloped;
import jp.co.valvilio.sdtd.user.challenges.internal.annotations.Required;

import lombok.Value;

/**
 * A challenge: its type (0 needs no work, 127 a proof of work) and its sealed envelope.
 */
@Value
@Enveloped
public class Response {
    int type;
    @Required String sealedEnvelope;
}

package jp.co.valvilio.sdtd.user.challenges.internal.get.parameters;

import jp.co.valvilio.sdtd.user.challenges.internal.annotations.Enveloped;
import jp.co.valvilio.sdtd.user.challenges.internal.annotations.Required;

import lombok.Value;

/**
 * The parameters of a proof of work, see {@link jp.co.valvilio.sdtd.user.challenges.internal.ProofOfWork}.
 */
@Value
@Enveloped
public class ProofOfWorkParams {
    long seed;
    @Required String key;
    @Required String mask;
}

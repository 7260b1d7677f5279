package jp.co.valvilio.sdtd.user.challenges;

import androidx.annotation.Nullable;

import java.io.IOException;

/**
 * Gets a solved challenge to send with a token request.
 */
public interface ChallengeService {

    @Nullable
    Challenge challenge() throws IOException;
}

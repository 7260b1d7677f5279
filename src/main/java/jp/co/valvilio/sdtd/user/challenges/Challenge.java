package jp.co.valvilio.sdtd.user.challenges;

import androidx.annotation.Nullable;

/**
 * A challenge of a page, with the guess that solves it. A null guess leaves it unsolved.
 */
public interface Challenge {

    String pageId();

    String sealedEnvelope();

    @Nullable
    String guess();

    int type();
}

package jp.co.valvilio.sdtd.user;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

import jp.co.valvilio.sdtd.user.account.AccountManagerService;
import jp.co.valvilio.sdtd.user.account.AccountService;
import jp.co.valvilio.sdtd.user.challenges.ChallengeService;
import jp.co.valvilio.sdtd.user.fingerprint.FingerprintService;
import jp.co.valvilio.sdtd.user.internal.Analytics;
import jp.co.valvilio.sdtd.user.member.MemberInformationService;
import jp.co.valvilio.sdtd.user.tokencache.TokenCache;
import jp.co.valvilio.sdtd.user.ui.LogoutActivity;
import jp.co.valvilio.sdtd.user.ui.SsoLoginActivity;

/**
 * The SDK's entry point. An app calls {@link #initialize} once when it starts, then registers its
 * auth providers with {@link #getLoginService()}.
 */
public final class LoginManager {

    private static volatile LoginManager instance;

    private final Context context;
    private final AccountService accountService;
    private final LoginService loginService;
    private final FingerprintService fingerprintService;
    @Nullable private final ChallengeService challengeService;
    @Nullable private final MemberInformationService memberInformationService;

    private LoginManager(Context context,
                         @Nullable ChallengeService challengeService,
                         @Nullable MemberInformationService memberInformationService) {
        this.context = context;
        this.challengeService = challengeService;
        this.memberInformationService = memberInformationService;
        RequestQueue requestQueue = new RequestQueue(
                new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        requestQueue.start();
        accountService = new AccountManagerService(context);
        loginService = new LoginServiceImpl(context, requestQueue, accountService,
                TokenCache.newEncryptedTokenCache(context));
        fingerprintService = FingerprintService.create(context, loginService);
    }

    /**
     * Sets up the SDK.
     *
     * @param challengeService         solves the challenges sent with token requests, or null
     * @param memberInformationService the app's source of user names, or null to ask the auth
     *                                 provider
     */
    public static synchronized LoginManager initialize(Context context,
                                                      @Nullable ChallengeService challengeService,
                                                      @Nullable MemberInformationService memberInformationService) {
        Context applicationContext = context.getApplicationContext();
        instance = new LoginManager(applicationContext, challengeService, memberInformationService);
        Analytics.trackCredentialStrategies(applicationContext);
        return instance;
    }

    public static LoginManager getInstance() {
        return instance;
    }

    public LoginService getLoginService() {
        return loginService;
    }

    public AccountService getAccountService() {
        return accountService;
    }

    @Nullable
    public ChallengeService getChallengeService() {
        return challengeService;
    }

    @Nullable
    public MemberInformationService getMemberInformationService() {
        return memberInformationService;
    }

    public FingerprintService getFingerprintService() {
        return fingerprintService;
    }

    /**
     * @return an intent of the login screen; it finishes with RESULT_OK once the user is logged in
     */
    public Intent newLoginIntent() {
        return new SsoLoginActivity.Builder(context).build();
    }

    /**
     * @return an intent of the logout screen; it finishes with RESULT_OK once the user is logged out
     */
    public Intent newLogoutIntent() {
        return new Intent(context, LogoutActivity.class);
    }
}

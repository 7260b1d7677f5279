package jp.co.valvilio.RakutenBlog

import android.app.Application

import jp.co.valvilio.sdtd.deviceinformation.DeviceInformation
import jp.co.valvilio.sdtd.user.LoginManager
import jp.co.valvilio.sdtd.user.auth.AuthProviderRAE
import jp.co.valvilio.sdtd.user.challenges.DefaultChallengeService

/**
 * The app's start: sets up device information and the login SDK with the auth engine and challenge service named in the
 * app's settings (res/values/settings.xml).
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        DeviceInformation.initialize(this)
        val challengeService = DefaultChallengeService.builder()
            .baseUrl(getString(R.string.app_challenge_base_url))
            .pageId(getString(R.string.app_challenge_page_id))
            .context(this)
            .build()
        LoginManager.initialize(this, challengeService, null)
        LoginManager.getInstance().loginService.registerAuthProvider(
            AUTH_PROVIDER_NAME,
            AuthProviderRAE.createJapanIdProvider()
                .domain(getString(R.string.app_auth_domain))
                .client(getString(R.string.app_client_id), getString(R.string.app_client_secret))
                .scopes(getString(R.string.app_scopes))
                .build()
        )
    }
}

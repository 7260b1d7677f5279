package jp.co.valvilio.RakutenBlog

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import io.flutter.app.FlutterActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant

import jp.co.valvilio.sdtd.user.LoginManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Provider name passed to every authRequest token fetch.
 */
const val AUTH_PROVIDER_NAME = "rae"

class MainActivity : FlutterActivity(), MethodChannel.MethodCallHandler {

    companion object {
        /**
         * Must match the channel name opened on the Dart side, or calls never reach onMethodCall.
         */
        const val CHANNEL = "rakuten_sso_plugin"
        const val LOGIN_CODE = 1
        const val LOGOUT_CODE = 2
        /**
         * These codes must stay distinct from LOGIN_CODE and LOGOUT_CODE, since onActivityResult
         * branches on the request code alone.
         */
        const val REQUEST_CODE_TAKE_IMAGE_WITH_CAMERA = 2343
        const val REQUEST_CODE_CHOOSE_IMAGE_FROM_GALLERY = 2342

        val TAG: String = MainActivity::class.java.simpleName
    }

    /**
     * Holds the reply for the last launch call until onActivityResult. A second launch before the
     * first returns replaces it, so only the newer caller is answered. It is cleared once answered,
     * so a later activity result does not answer the same call again.
     */
    private var methodResult: MethodChannel.Result? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GeneratedPluginRegistrant.registerWith(this)

        // bridge communication with flutter side
        val channel = MethodChannel(flutterView, CHANNEL)
        channel.setMethodCallHandler(this)
    }

    private fun launchLoginView(call: MethodCall, result: MethodChannel.Result) {
        methodResult = result

        // launch login page by SDK
        val intent: Intent = LoginManager.getInstance().newLoginIntent()
        startActivityForResult(intent, LOGIN_CODE)
    }

    private fun reloadAccount(call: MethodCall, result: MethodChannel.Result) {
        // When not logged in, the reply is an immediate empty string, so the Dart side reads "" as
        // no token.
        if (LoginManager.getInstance().loginService.isLoggedIn) {
            // authRequest runs on GlobalScope's default dispatcher, off the main thread. The reply
            // switches back to Main because Flutter channel results are answered on the platform
            // thread.
            GlobalScope.launch {
                val token = async {
                    val authRequestResult = LoginManager.getInstance().loginService.authRequest<Any>(AUTH_PROVIDER_NAME)
                    return@async authRequestResult.token
                }.await()

                // send result to flutter side
                withContext(Dispatchers.Main) {
                    result.success(token)
                }
            }
        } else {
            // not login yet, so directly send empty result to flutter side
            result.success("")
        }
    }

    private fun launchLogoutView(call: MethodCall, result: MethodChannel.Result) {
        methodResult = result

        // launch logout page by SDK
        val intent: Intent = LoginManager.getInstance().newLogoutIntent()
        startActivityForResult(intent, LOGOUT_CODE)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {

        when (call.method) {

            // call login view
            "launchLoginView" -> launchLoginView(call, result)

            // reload account's token if logged in
            "reloadAccount" -> reloadAccount(call, result)

            // call logout view
            "launchLogoutView" -> launchLogoutView(call, result)

            else -> result.notImplemented()

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            LOGIN_CODE -> {
                // login result handling
                if (resultCode == Activity.RESULT_OK) {
                    // login completely, send login result to flutter side
                    if (LoginManager.getInstance().loginService.isLoggedIn) {
                        // Same off-main-thread token fetch as reloadAccount, but the token goes to
                        // the stored methodResult, taken here, rather than to a call's own result.
                        val loginResult = methodResult
                        methodResult = null
                        GlobalScope.launch {
                            val token = async {
                                val authRequestResult =
                                    LoginManager.getInstance().loginService.authRequest<Any>(AUTH_PROVIDER_NAME)
                                return@async authRequestResult.token
                            }.await()

                            withContext(Dispatchers.Main) {
                                loginResult?.success(token)
                            }
                        }
                    }
                } else {
                    // login failed or canceled
                    methodResult?.success("")
                    methodResult = null
                }
            }

            LOGOUT_CODE -> {
                // logout result handling
                if (resultCode == Activity.RESULT_OK) {
                    // logout completely, send logout true result to flutter side
                    methodResult?.success(true)
                } else {
                    // logout canceled, send false so the Dart side's call still completes
                    methodResult?.success(false)
                }
                methodResult = null
            }

            // Both image codes share one branch. It replies, with an empty string, only when data
            // is present and the result is not OK.
            REQUEST_CODE_TAKE_IMAGE_WITH_CAMERA, REQUEST_CODE_CHOOSE_IMAGE_FROM_GALLERY -> {

                if (data != null) {

                    if (resultCode != Activity.RESULT_OK) {
                        // taking or choosing the image failed
                        methodResult?.success("")
                        methodResult = null
                    }
                }
            }


            else -> {
                // unknown result
                methodResult?.success(false)
                methodResult = null
            }
        }
    }
}

package jp.co.valvilio.sdtd.user.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * The logout screen: logs the user out, keeping the account on the device, and finishes with
 * RESULT_OK.
 */
public class LogoutActivity extends BaseLoginActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            logout(false);
        }
    }
}

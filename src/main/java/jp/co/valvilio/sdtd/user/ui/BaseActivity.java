package jp.co.valvilio.sdtd.user.ui;

import android.view.ViewStub;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;

import jp.co.valvilio.sdtd.user.R;

/**
 * Base of the SDK's screens: the common frame with the screen's own layout inside.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected void setMainView(@LayoutRes int layoutResId) {
        setContentView(R.layout.user__base_activity);
        ViewStub stub = findViewById(R.id.user__main_view_stub);
        stub.setLayoutResource(layoutResId);
        stub.inflate();
    }
}

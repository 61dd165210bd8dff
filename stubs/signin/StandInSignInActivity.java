/*
 * The sign-in screen of the Google, Facebook and LINE sign-in stand-ins: the services can't be had
 * here, so it signs in at once as this device's account of the provider named in the intent, and
 * returns that account's token ("<provider>-<id>", the id kept per provider on the device).
 */
package signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import java.util.UUID;

public class StandInSignInActivity extends Activity {
    public static final String EXTRA_PROVIDER = "provider";
    public static final String EXTRA_TOKEN = "token";

    public static Intent intent(Context context, String provider) {
        return new Intent(context, StandInSignInActivity.class).putExtra(EXTRA_PROVIDER, provider);
    }

    /** The token of the device's account of the provider, or null before its first sign-in. */
    public static String token(Context context, String provider) {
        String id = context.getSharedPreferences("stand_in_accounts", Context.MODE_PRIVATE).getString(provider, null);
        return id == null ? null : provider + "-" + id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String provider = getIntent().getStringExtra(EXTRA_PROVIDER);
        SharedPreferences accounts = getSharedPreferences("stand_in_accounts", Context.MODE_PRIVATE);
        String id = accounts.getString(provider, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            accounts.edit().putString(provider, id).apply();
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_TOKEN, provider + "-" + id));
        finish();
    }
}

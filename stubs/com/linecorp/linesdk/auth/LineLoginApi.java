/* Stand-in for the LINE SDK's login (signin.StandInSignInActivity signs in). */
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;
import com.linecorp.linesdk.LineApiResponseCode;
import signin.StandInSignInActivity;

public final class LineLoginApi {
    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        return StandInSignInActivity.intent(context, "line");
    }

    public static LineLoginResult getLoginResultFromIntent(Intent data) {
        String token = data == null ? null : data.getStringExtra(StandInSignInActivity.EXTRA_TOKEN);
        return new LineLoginResult(token == null ? LineApiResponseCode.CANCEL : LineApiResponseCode.SUCCESS, token);
    }
}

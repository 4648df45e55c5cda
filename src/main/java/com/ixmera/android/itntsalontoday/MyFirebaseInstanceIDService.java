/*
 * Receives Firebase instance-id token refreshes. It logs the new token and stores it through
 * PreferenceHelper. RegisterShopPageActivity later reads the stored token and sends it as
 * device_token when registering.
 */
package com.ixmera.android.itntsalontoday;

import android.util.Log;

import com.ixmera.android.itntsalontoday.util.PreferenceHelper;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";
    private PreferenceHelper phelper;
    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);
        sendRegistrationToServer(refreshedToken);
    }


    private void sendRegistrationToServer(String token) {
        phelper =  new PreferenceHelper(this);
        phelper.putDeviceToken(token);
    }
}

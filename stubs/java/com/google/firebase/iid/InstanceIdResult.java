// Stand-in for Firebase's instance id result (an outside push-token service): the device token.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}

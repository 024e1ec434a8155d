package com.veldanor.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.navigation.fragment.NavHostFragment;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.veldanor.AppHarness;
import com.veldanor.R;
import com.veldanor.helper.Preferences;
import com.veldanor.ui.base.Base;
import com.veldanor.ui.home.view.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import schoolserver.PeopleApi;

/** Sign-in and session: jobs 3-12 through the login screen as a user drives it. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    private static JsonObject teacher(String id) {
        return PeopleApi.byKey(AppHarness.SERVER.store().object("people").getAsJsonArray("teachers"), "id", id);
    }

    @Test
    public void teacherSignsInToHomeWithALiveTokenAndTheDeviceToken() {
        Base base = (Base) AppHarness.signIn("anna@veldanor.example", "Teach#2026");

        NavHostFragment host = (NavHostFragment) base.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        assertTrue(host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof HomeFragment);
        String token = new Preferences(base).getStringData(Preferences.SESSION_TOKEN);
        assertEquals("tch1", AppHarness.SERVER.store().userOf(token));
        assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(),
                teacher("tch1").get("app_device_token").getAsString());
    }
}

package com.sysabex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysabex.example.Host;
import com.sysabex.example.StubServer;
import com.sysabex.sdk.view.LockControl;
import com.sysabex.sdk.webaccess.UrlScheme;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * T8: the profile screen from the header's user icon, the companion-app button and Logout.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @After
    public void unlock() {
        // Logout leaves the SDK locked; the next test's app start keeps that flag.
        Sysabex.setIsLocked(false);
    }

    @Test
    public void profileShowsTheAccountAndLogoutOpensTheLockScreen() throws Exception {
        Host.signIn();
        Host.startHostActivity();
        Sysabex.showUtPage();
        // The splash comes first, then the start screen it starts.
        SysabexScreen start = Host.openStarted(Host.openStarted(null));

        // View 6 is the header's user icon.
        start.findViewById(6).performClick();
        final SysabexScreen user = Host.openStarted(start);
        // The profile fields load asynchronously; the test waits for one of the last ones before
        // checking them all.
        Host.idleUntil("the profile", () -> texts(user).contains("Acme"));
        assertTrue(texts(user).toString(), texts(user).containsAll(Arrays.asList(
                "Tess Tester", "Tester", "tess@example.com", "1.0 (1)", "Shop App", "Acme")));

        // the companion app is not installed: its button offers the install page
        withText(user, "Sysabex").performClick();
        acceptInstallOffer();

        withText(user, "Logout").performClick();
        // Logout starts the lock screen (key 7) with a URL scheme in its extras.
        Intent intent = started(7);
        UrlScheme scheme = (UrlScheme) intent.getSerializableExtra("url_scheme");
        assertEquals("sysabex://e2NtZCA9IGxvZ291dH0=", scheme.getUrl());
        SysabexScreen lock = Robolectric.buildActivity(SysabexScreen.class, intent).setup().get();
        LockControl control = (LockControl) ((ViewGroup) lock.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(withText(lock, "You must be authenticated to test this application"));
        assertEquals("Sign In", control.getOpenUtBtn().getText().toString());
        assertEquals(View.VISIBLE, control.getOpenUtBtn().getVisibility());
        // The reverse of a refusal's lock screen: Sign In is shown and Try again is hidden.
        assertEquals(View.GONE, control.getReloadBtn().getVisibility());
        assertTrue(Sysabex.getIsLocked());
        // the scheme starts at once: with no companion app, the install page is offered
        acceptInstallOffer();
    }

    private static void acceptInstallOffer() {
        // the progress dialog shows first, until the install URL is known
        Host.idleUntil("the install offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "Sysabex app is not installed.\nWould you like to install it?".equals(
                        String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // -1 is the default for a missing activity_key: the browser intent, not an SDK screen.
        Intent browser = started(-1);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(StubServer.url() + "install", browser.getDataString());
    }

    /**
     * The next activity the app starts with this activity_key (-1: not an SDK screen).
     */
    private static Intent started(final int key) {
        final Intent[] found = new Intent[1];
        Host.idleUntil("an activity with key " + key, () -> {
            Intent i;
            while (found[0] == null && (i = shadowOf(Host.app()).getNextStartedActivity()) != null)
                if (i.getIntExtra("activity_key", -1) == key && !i.hasExtra("SYSABEX_BUILD_UPDATE"))
                    found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    private static List<String> texts(SysabexScreen screen) {
        List<String> out = new ArrayList<String>();
        for (View v : views(screen.getWindow().getDecorView(), new ArrayList<View>()))
            if (v instanceof TextView)
                out.add(((TextView) v).getText().toString());
        return out;
    }

    private static View withText(SysabexScreen screen, String text) {
        for (View v : views(screen.getWindow().getDecorView(), new ArrayList<View>()))
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
                return v;
        return null;
    }

    /**
     * Collects the whole tree depth-first, with each parent before its children.
     */
    private static List<View> views(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                views(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    @Test
    public void companionButtonOffersTheInstallPageOnceTheProfileHasLoaded() throws Exception {
        Host.signIn();
        Host.startHostActivity();
        Sysabex.showUtPage();
        SysabexScreen start = Host.openStarted(Host.openStarted(null));
        start.findViewById(6).performClick();

        // Tapped while the profile is still loading, there is no install URL to offer yet.
        ActivityController<SysabexScreen> controller = Robolectric.buildActivity(SysabexScreen.class, shadowOf(start).getNextStartedActivity()).create();
        withText(controller.get(), "Sysabex").performClick();
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        // No alert at all, or some other alert, passes; only the install offer may not appear yet.
        assertFalse(latest != null && String.valueOf(shadowOf(latest).getMessage()).startsWith("Sysabex app is not installed."));

        // Finishing the lifecycle starts the load; after it, the same button offers the install
        // page.
        final SysabexScreen user = controller.start().resume().visible().get();
        Host.idleUntil("the profile", () -> texts(user).contains("Acme"));
        withText(user, "Sysabex").performClick();
        acceptInstallOffer();
    }
}

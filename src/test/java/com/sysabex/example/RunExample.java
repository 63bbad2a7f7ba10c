package com.sysabex.example;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysabex.sdk.Sysabex;
import com.sysabex.sdk.SysabexScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the example host on a Robolectric device against the stub server and prints what the
 * tester sees: README's "Run the example".
 */
@RunWith(RobolectricTestRunner.class)
public class RunExample {

    @Test
    public void run() {
        System.out.println("stub server: " + StubServer.url());
        // The app's onCreate has already run by the time the test body starts, so this only waits
        // for sign-in to finish.
        Host.signIn();
        // The text is null if no toast has been shown.
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());

        Activity host = Host.startHostActivity().get();
        // The view with id 10304 is waited for, because it is not guaranteed to exist right after
        // setup.
        Host.idleUntil("the label", () -> host.getWindow().getDecorView().findViewById(10304) != null);
        View label = host.getWindow().getDecorView().findViewById(10304);
        System.out.println("host window: " + describe(host.getWindow().getDecorView()));
        System.out.println("label: " + label.getClass().getSimpleName() + (label.isShown() ? ", shown" : ", hidden"));

        Sysabex.showUtPage();
        // showUtPage starts one activity from the app, which starts a second. The inner call opens
        // the first and the outer call opens the one it started.
        SysabexScreen start = Host.openStarted(Host.openStarted(null));
        // The screen is printed only once view 4 has a drawable.
        Host.idleUntil("the icons", () -> ((ImageView) start.findViewById(4)).getDrawable() != null);
        System.out.println("start screen: " + describe(start.getWindow().getDecorView()));
    }

    private static String describe(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // isShown is false when the view or any parent is hidden, so a hidden group drops all of
        // its children.
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append("[").append(((TextView) view).getText()).append("] ");
        else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null)
            out.append("[image] ");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), out);
    }
}

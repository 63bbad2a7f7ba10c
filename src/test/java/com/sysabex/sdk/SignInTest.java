package com.sysabex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysabex.example.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void signsIn() throws Exception {
        Host.signIn();
        assertEquals("Signed in as Tess Tester", ShadowToast.getTextOfLatestToast());
        for (Intent i : shadowOf(Host.app()).getBroadcastIntents()) System.out.println("broadcast " + i);
        Intent next;
        while ((next = shadowOf(Host.app()).peekNextStartedActivity()) != null) { System.out.println("started " + next + " " + next.getExtras()); shadowOf(Host.app()).getNextStartedActivity(); }
        Host.startHostActivity();
        Host.idleFor(1500);
        Sysabex.showUtPage();
        SysabexScreen splash = Host.openStarted(null);
        SysabexScreen start = Host.openStarted(splash);
        Host.idleFor(2000);
        dump(start.getWindow().getDecorView(), "");
    }

    static void dump(View v, String indent) {
        System.out.println(indent + v.getClass().getSimpleName() + " id=" + v.getId() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + (v.getVisibility() != View.VISIBLE ? " hidden" : ""));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }
}

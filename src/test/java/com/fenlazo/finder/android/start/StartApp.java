package com.fenlazo.finder.android.start;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.fenlazo.finder.android.core.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.fenlazo.finder.android.host.HostRunner;
import com.fenlazo.finder.android.host.PhoneHost;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The start command (README): starts the stand-in server on the settings' port and opens the
 * app's launcher as a user does, answering its prompts, and prints what each prompt and the screen
 * that sign-in opens show. Not a test (surefire runs it only when named).
 */
@RunWith(HostRunner.class)
@Config(shadows = PhoneHost.PlayServicesInstalled.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        PhoneHost.startServer(Integer.getInteger("finder.port", 8085));
        try {
            PhoneHost.startProviders();
            SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
            DialogFragment permissions = (DialogFragment) signIn.getSupportFragmentManager().findFragmentByTag("permissionsDialog");
            if (permissions != null) {
                show("Permissions", (AlertDialog) permissions.getDialog());
                ((AlertDialog) permissions.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                PhoneHost.allowRequestedPermissions(signIn);
            }
            if (signIn.phoneNumberDialog != null) {
                show("Sign In With...", signIn.phoneNumberDialog);
                signIn.phoneNumberDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            PhoneHost.waitFor(() -> signIn.isFinishing() || Shadows.shadowOf(signIn).peekNextStartedActivity() != null, 30000);
            Intent next = Shadows.shadowOf(signIn).getNextStartedActivity();
            if (next == null) {
                System.out.println("Sign-in opened no screen");
                return;
            }
            // The host starts the screen the app asked for, and the user looks at it once it has
            // loaded.
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity opened = Robolectric.buildActivity(screen, next).setup().get();
            long loaded = System.currentTimeMillis() + 5000;
            PhoneHost.waitFor(() -> System.currentTimeMillis() > loaded, 10000);
            System.out.println("[" + screen.getSimpleName() + "]");
            print(opened.getWindow().getDecorView());
        } finally {
            PhoneHost.server.stop();
        }
    }

    static void show(String title, AlertDialog dialog) {
        System.out.println("[" + title + "]");
        print(dialog.getWindow().getDecorView());
    }

    /** Prints the text of each shown view, in the order of the view tree. */
    static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

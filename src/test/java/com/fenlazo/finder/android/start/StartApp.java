package com.fenlazo.finder.android.start;

import android.content.DialogInterface;
import android.content.Intent;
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
 * app's launcher as a user does, answering its prompts, and prints what each screen shows until
 * sign-in hands on to the next screen. Not a test (surefire runs it only when named).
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
            System.out.println("Signed in; the app opens " + (next == null ? "nothing" : next.getComponent().getClassName()));
        } finally {
            PhoneHost.server.stop();
        }
    }

    static void show(String title, AlertDialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        System.out.println("[" + title + "] " + (message == null ? "" : message.getText()));
    }
}

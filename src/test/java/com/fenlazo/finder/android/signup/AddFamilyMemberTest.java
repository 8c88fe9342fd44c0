/*
 * Tests adding a family member from the add-member screen, signed in through the API only and with
 * contact reading granted. pickTheFreeLine builds the screen with the same mapped intent the app
 * uses, waits until the list holds exactly one entry, taps it and returns the name field of the
 * prompt that opens; ok presses the positive button of the latest dialog. Each test then checks
 * the member list of the account object taken from the store, which the server changes in place.
 */
package com.fenlazo.finder.android.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cydalix.finder.server.Store;
import com.fenlazo.finder.android.core.AddFamilyMemberActivity;
import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.task.FinderApiFactory;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.host.HostRunner;
import com.fenlazo.finder.android.host.PhoneHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Adding a member later, signed in as the seeded account 4255550100 (members Sam 4255550101 and
 * Alex 4255550102; 4255550103 on the plan is no member yet). The screen is opened as the family
 * list opens it.
 */
@RunWith(HostRunner.class)
@Config(shadows = {PhoneHost.PlayServicesInstalled.class, PhoneHost.ManagedDialogs.class})
public class AddFamilyMemberTest {

    // The same object the server's store holds, so its member list shows each addition without
    // being read again.
    Store.Account account;
    AddFamilyMemberActivity screen;

    @Before
    public void signIn() throws Exception {
        PhoneHost.startServer(0);
        PhoneHost.startProviders();
        account = PhoneHost.store.line("4255550100");
        assertTrue(FinderApiFactory.getApi().auth("4255550100", "family1"));
        // Granted on the application, so the screen's permission check for contacts passes.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_CONTACTS");
    }

    @After
    public void tearDown() {
        PhoneHost.server.stop();
    }

    /** Opens the screen and taps the plan's one phone that is no member: the name prompt. */
    EditText pickTheFreeLine() throws InterruptedException {
        screen = Robolectric.buildActivity(AddFamilyMemberActivity.class,
                FinderUtils.mappedIntent(RuntimeEnvironment.getApplication(), AddFamilyMemberActivity.class)).setup().get();
        ListView list = screen.listView;
        // Waits for both the adapter count and the laid-out child, since the click needs child 0
        // to exist.
        PhoneHost.waitFor(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1, 20000);
        list.performItemClick(list.getChildAt(0), 0, 0);
        return ShadowDialog.getLatestDialog().findViewById(R.id.name_view);
    }

    static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void namesTheFreeLineAndAddsIt() throws Exception {
        EditText name = pickTheFreeLine();
        // The name field starts out filled with the line's phone number.
        assertEquals("4255550103", name.getText().toString());
        name.setText("Robin");
        ok();

        PhoneHost.waitFor(() -> screen.isFinishing(), 20000);
        // Two seeded members plus the new one, appended at index 2.
        assertEquals(3, account.members.size());
        assertEquals("Robin", account.members.get(2).name);
        assertEquals("4255550103", account.members.get(2).phone);
    }

    @Test
    public void aBlankNameIsNotSent() throws Exception {
        EditText name = pickTheFreeLine();
        // Only spaces: after the done action the field is empty, the positive button stays
        // disabled and the prompt stays open.
        name.setText("  ");
        // The keyboard's done action is used here instead of the button.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertFalse(((AlertDialog) prompt).getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        assertEquals("", name.getText().toString());
        assertEquals(2, account.members.size());
    }

    @Test
    public void aNumberAlreadyInTheFamilyIsRefused() throws Exception {
        EditText name = pickTheFreeLine();
        // Meanwhile another phone of the family adds the line.
        PhoneHost.store.addMember(account, "Robin", "4255550103", null);
        name.setText("Robin");
        ok();

        // The name prompt is replaced by an error dialog; once the latest dialog has no name
        // field, the server's refusal has arrived.
        PhoneHost.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.name_view) == null, 20000);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(screen.getString(R.string.exception_operation_duplicate_phonenumber), message.getText().toString());
        assertFalse(screen.isFinishing());
        // Three members: the one the store added directly, with no second copy from the app.
        assertEquals(3, account.members.size());
    }
}

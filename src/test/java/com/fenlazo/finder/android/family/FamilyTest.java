/*
 * Exercises the family screens under Robolectric against a local server seeded with one account of
 * two members, signing in as that account before each test. Each test opens the list screen or a
 * member's manage screen and drives it through clicks on views and dialogs. It then waits with
 * PhoneHost.waitFor for the asynchronous server round trip. Assertions check both the screens and
 * the server's Store.Account, which the tests also change directly to set up cases such as a photo
 * or a pending consent. The photo tests feed generated PNG bytes to the gallery and camera paths
 * and pass results between activities by hand.
 */
package com.fenlazo.finder.android.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import com.cydalix.finder.server.Store;
import com.fenlazo.finder.android.core.ManageFamilyMemberActivity;
import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.MyFamilyActivity;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.task.FinderApiFactory;
import com.fenlazo.finder.android.host.HostRunner;
import com.fenlazo.finder.android.host.PhoneHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

import eu.janmuller.android.simplecropimage.CropImage;

/**
 * The family job (J5) against the stand-in server: the members with their photos, and one
 * member's rename, new photo (gallery or camera, then the crop screen), removal and a new location
 * consent request. The seeded account has Sam and Alex.
 */
@RunWith(HostRunner.class)
@Config(shadows = PhoneHost.PlayServicesInstalled.class)
public class FamilyTest {

    /**
     * The seeded account as the server holds it; tests set fields on its members before opening a
     * screen and read them afterwards to see what reached the server.
     */
    Store.Account account;

    @Before
    public void setUp() throws Exception {
        PhoneHost.startServer(0);
        PhoneHost.startProviders();
        // auth must succeed before any screen opens, since every screen here loads its data from
        // the server as this account.
        assertTrue(FinderApiFactory.getApi().auth("4255550100", "family1"));
        // Looks up the account by the same phone number the sign-in used.
        account = PhoneHost.store.line("4255550100");
    }

    @After
    public void tearDown() {
        PhoneHost.server.stop();
    }

    /**
     * Linear search by exact name; returns null when no member has the name, for example after a
     * rename or a removal.
     */
    Store.Member member(String name) {
        for (Store.Member member : account.members) {
            if (member.name.equals(name)) {
                return member;
            }
        }
        return null;
    }

    /**
     * A new TYPE_INT_RGB image is all black, so this yields a valid PNG of the given size with no
     * further drawing.
     */
    static byte[] picture(int width, int height) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", png);
        return png.toByteArray();
    }

    static AlertDialog latestDialog() {
        // The cast holds for the dialogs these tests open; any other kind of latest dialog would
        // throw ClassCastException here.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void listsTheMembersWithTheirPhotosAndOpensOne() throws Exception {
        // Giving one server member an image before the list opens leaves exactly one row with a
        // photo.
        member("Sam").image = picture(40, 40);

        MyFamilyActivity family = Robolectric.buildActivity(MyFamilyActivity.class).setup().get();
        // Waits for the list and also for the photo at index 1, which can be filled in later than
        // the list itself.
        PhoneHost.waitFor(() -> family.assetList != null && family.assetList.get(1).getPhoto() != null, 20000);
        assertEquals(2, family.familyListAdapter.getCount());
        Asset sam = (Asset) family.familyListAdapter.getItem(1);
        assertEquals("Sam", sam.getName());
        // The member at index 0 got no image, so its photo stays null.
        assertNull(((Asset) family.familyListAdapter.getItem(0)).getPhoto());
        // A row scrolled out and reused for a member without a photo shows the default picture.
        View row = family.familyListAdapter.getView(1, null, family.familyMemberListView);
        ImageView photo = family.familyListAdapter.getView(0, row, family.familyMemberListView).findViewById(R.id.member_photo_image_view);
        // getCreatedFromResId shows the drawable came from the default icon resource rather than
        // being a bitmap left over from index 1.
        assertEquals(R.drawable.default_icon, Shadows.shadowOf(photo.getDrawable()).getCreatedFromResId());
        // Reused again for the member with a photo, the row keeps it when the screen is hidden
        // and shown again.
        family.familyListAdapter.getView(1, row, family.familyMemberListView);
        // Hiding and then showing the window stands for leaving the screen and coming back; the
        // photo must still be a RoundedBitmapDrawable afterwards.
        row.dispatchWindowVisibilityChanged(View.GONE);
        row.dispatchWindowVisibilityChanged(View.VISIBLE);
        assertTrue(photo.getDrawable() instanceof RoundedBitmapDrawable);

        Shadows.shadowOf(family.familyMemberListView).performItemClick(1);
        Intent manage = Shadows.shadowOf(family).getNextStartedActivity();
        assertEquals(ManageFamilyMemberActivity.class.getName(), manage.getComponent().getClassName());
        // -1 is what getLongExtra returns when the extra is absent, so a missing id cannot match
        // the member's real id.
        assertEquals(member("Sam").id, manage.getLongExtra("com.fenlazo.finder.android.core.ASSET_ID", -1));
    }

    ManageFamilyMemberActivity manage(String name) throws Exception {
        // The manage screen gets only the member's id and fetches the rest itself, so the helper
        // waits until mAsset is set.
        Intent intent = new Intent().putExtra("com.fenlazo.finder.android.core.ASSET_ID", member(name).id);
        ManageFamilyMemberActivity manage = Robolectric.buildActivity(ManageFamilyMemberActivity.class, intent).setup().get();
        PhoneHost.waitFor(() -> manage.mAsset != null, 20000);
        return manage;
    }

    @Test
    public void renamesAMemberButNotToABlankName() throws Exception {
        ManageFamilyMemberActivity manage = manage("Sam");
        manage.childNameTextView.performClick();
        // The rename dialog's custom container holds the text field as its first child.
        TextView field = (TextView) ((android.view.ViewGroup) latestDialog().findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);

        field.setText(" ");
        // A name made only of whitespace must leave the positive button disabled.
        assertFalse(latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        field.setText("Samuel");
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The label changes only after the server replies, so the test waits for it before reading
        // the store.
        PhoneHost.waitFor(() -> "Samuel".equals(manage.childNameTextView.getText().toString()), 20000);

        // The renamed member is the first one in the server's list for this seed.
        assertEquals("Samuel", account.members.get(0).name);
    }

    /** Taps the photo, allows the storage permission and picks the source (0 albums, 1 camera). */
    static Intent pickPhotoSource(ManageFamilyMemberActivity manage, int source) {
        manage.mPhotoImageView.performClick();
        // The photo tap first requests the storage permission; answering it here lets the source
        // dialog appear.
        PhoneHost.allowRequestedPermissions(manage);
        // After the permission answer the source list is the latest dialog: 0 picks the albums and
        // 1 the camera.
        Shadows.shadowOf(latestDialog().getListView()).performItemClick(source);
        return Shadows.shadowOf(manage).getNextStartedActivity();
    }

    @Test
    public void takesANewPhotoFromTheGalleryThroughTheCropScreen() throws Exception {
        ManageFamilyMemberActivity manage = manage("Alex");
        Intent gallery = pickPhotoSource(manage, 0);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The shadow content resolver serves these PNG bytes when the app opens the picked URI.
        Shadows.shadowOf(manage.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(picture(60, 40)));
        // Delivers the picked URI to the activity's result handling, as the gallery would.
        Shadows.shadowOf(manage).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = Shadows.shadowOf(manage).getNextStartedActivity();
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());

        // The crop screen is actually built, and its result is handed back unchanged, so the crop
        // activity's own output goes through the app's handling.
        CropImage cropScreen = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        Shadows.shadowOf(manage).receiveResult(crop, Shadows.shadowOf(cropScreen).getResultCode(),
                Shadows.shadowOf(cropScreen).getResultIntent());
        // First waits for the upload to reach the server, then for the progress overlay to be
        // hidden, before the local photo is checked.
        PhoneHost.waitFor(() -> member("Alex").image != null, 20000);
        PhoneHost.waitFor(() -> manage.mUpdatingScreen.getVisibility() == View.GONE, 20000);
        assertNotNull(manage.mAsset.getPhoto());
    }

    @Test
    public void takesANewPhotoWithTheCamera() throws Exception {
        ManageFamilyMemberActivity manage = manage("Alex");
        Intent camera = pickPhotoSource(manage, 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI must carry the app's provider authority, since the camera writes the
        // picture through that URI.
        assertEquals("com.cydalix.finder.mobile.provider", output.getAuthority());

        // Writing the PNG into tempPhotoFile plays the camera's part of saving the capture.
        try (FileOutputStream out = new FileOutputStream(manage.tempPhotoFile)) {
            out.write(picture(40, 60));
        }
        // The camera returns no data intent, so the app has to find the picture in its temp file.
        Shadows.shadowOf(manage).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = Shadows.shadowOf(manage).getNextStartedActivity();
        // The crop screen is given the temp file's path, so the camera's file goes straight to
        // cropping.
        assertEquals(manage.tempPhotoFile.getPath(), crop.getStringExtra("image-path"));
    }

    @Test
    public void removesAMember() throws Exception {
        ManageFamilyMemberActivity manage = manage("Alex");
        manage.removeChildTextView.performClick();
        // The screen finishes once the server has confirmed the removal, which the next wait
        // relies on.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PhoneHost.waitFor(manage::isFinishing, 20000);

        // The account started with two members, so one left means exactly one was removed.
        assertEquals(1, account.members.size());
    }

    @Test
    public void resendsTheLocationConsentRequestToAMemberWhoHasNotAgreed() throws Exception {
        // Marking the member's consent as pending on the server before the screen opens makes it
        // show the resend option.
        member("Alex").consentPending = true;
        ManageFamilyMemberActivity manage = manage("Alex");
        assertEquals(View.VISIBLE, manage.mResentConsentRequestLayout.getVisibility());
        assertTrue(manage.mLocationConsentStatusTextView.getText().toString().contains("not yet been granted"));

        manage.mResentConsentRequestLayout.performClick();
        // The server records sent texts in store.sms by number; a key for this member's number
        // shows the request went out.
        PhoneHost.waitFor(() -> PhoneHost.store.sms.containsKey("4255550102"), 20000);
    }
}

/*
 * Runs the screen for managing one family member: it looks up the asset from the intent's USER_ID
 * extra and shows its photo, name and phone number, then offers three actions. The user can rename
 * the member, replace the photo from an album or from the camera (a camera shot goes through a
 * crop step first), or remove the member. Each server change runs in its own BackgroundTask
 * subclass, which records success, loggedOut and errorMessage in fields. Its onPostExecute then
 * hides the updating overlay, re-enables the buttons and applies the result or shows the error; an
 * authorization failure ends the activity after handleLoginTimeout. While an overlay screen or a
 * task is open, the three action buttons are disabled through setButtonsEnabled, and the photo and
 * button positions are recomputed from the display density whenever the orientation changes.
 */
package com.cydalix.finder.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydalix.finder.mobile.exception.FinderApiException;
import com.cydalix.finder.mobile.exception.FinderAuthorizationException;
import com.cydalix.finder.mobile.model.Asset;
import com.cydalix.finder.mobile.util.AppUtils;
import com.cydalix.finder.mobile.util.AssetLookup;
import com.cydalix.finder.mobile.util.BackgroundTask;
import com.cydalix.finder.mobile.util.FinderApi;
import com.cydalix.finder.mobile.util.logging.Logger;

import java.io.ByteArrayOutputStream;

/**
 * Implements OnEditorActionListener so that the Done or Enter key in the name box saves the name
 * the same way the OK button does.
 */
public class ManageFamilyMemberActivity extends Activity implements TextView.OnEditorActionListener {

   /**
    * Activity tag.
    */
    static final String logTag = ManageFamilyMemberActivity.class.getSimpleName();

   /**
    * Finder internal logger.
    */
    final Logger logger = Logger.getLogger("com.cydalix.finder.mobile");
   
   /**
    * Outlet for member photo.
    */
    private ImageView photoImageView; 

   /**
    * Outlet for member name.
    */
    private TextView nameTextView;
    
   /**
    * TextView for phone number of the asset.
    */
    private TextView phoneTextView;

   /**
    * Disable buttons and show progress.
    */
    View updatingScreen;

   /**
    * Asset to be managed.
    */
    Asset member;
    
   /**
    * Button to change name of a family member.
    */
    Button changeNameButton;
    
   /**
    * Button to change photo.
    */
    private Button changePhotoButton;
    
   /**
    * Button to remove family member.
    */
    private Button removeButton;
    
   /**
    * Outlet for photo select screen.
    */
    View selectPhotoScreen;
    
    /**
     * Opens a gallery picker whose result returns with ALBUM_REQUEST.
     */
    Button albumsButton;
    
    /**
     * Starts an image capture; its result goes through a crop step before any upload.
     */
    Button cameraButton;
    
    /**
     * Hides the photo selection screen and re-enables the main buttons; the back key also triggers
     * it through closeOpenScreen.
     */
    private Button photoCancelButton;
    
   /**
    * Outlet for screen for changing name.
    */
    View changeNameScreen;    
    
   /**
    * Member name input box.
    */
    EditText nameEditText;
    
   /**
    * Button to confirm name editing.
    */
    Button okButton;
    
    /**
     * Hides the name screen and the keyboard without saving; the back key also triggers it through
     * closeOpenScreen.
     */
    private Button nameCancelButton;
    
    /**
     * Intent from the last album or crop result. onActivityResult sets it just before
     * ChangePhotoTask starts, and updatePhoto reads either an inline "data" bitmap or a content
     * Uri from it.
     */
    private Intent resultData;
    
    /**
     * Shows the keyboard when the name screen opens and hides it after saving or cancelling; it is
     * null after onDestroy.
     */
    private InputMethodManager inputMethodManager;
    
    /**
     * Bitmap returned by FinderApi.updateAssetPhoto. ChangePhotoTask recycles and clears it after
     * handling a result, and onDestroy recycles it if it is still held, for example after a login
     * timeout.
     */
    private Bitmap pendingPhoto;
    
    /**
     * Each of these three holds the latest task of its kind so that onDestroy can cancel it.
     */
    private ChangePhotoTask photoTask;
    
    private ChangeNameTask nameTask;
    
    RemoveAssetTask removeTask;
    
    /**
     * Display density, read in onCreate before initViews; the 0.75 text-size check and every
     * layout size in pixels are derived from it.
     */
    private float density;
    
    /**
     * Request codes that onActivityResult routes on: ALBUM and CROP both lead to an upload, while
     * CAMERA leads to a crop first.
     */
    private static final int ALBUM_REQUEST = 1001;
    
    private static final int CAMERA_REQUEST = 1002;
    
    private static final int CROP_REQUEST = 1003;
    
   /**
    * On create hook.
    *
    * @param savedInstanceState saved instance state bundle
    */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        logger.debug(logTag, "onCreate", "Inside");
        super.onCreate(savedInstanceState);
        // Density must be read before initViews runs, because initViews compares it with 0.75 to
        // pick the button text size.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);  
        density = metrics.density;
        setContentView(R.layout.manage_member_screen);
        initViews();
        // The landscape layout is applied here only when there is no saved state; in portrait the
        // XML layout is used as it is.
        if (savedInstanceState == null) {
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setLandscapeLayout();
            }
        }
    }

   /**
    * Initialize Options menu.
    *
    * @param menu menu
    * @return whether the menu is displayed.
    */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // The menu items come from the shared AppUtils builder; returning true shows the menu.
        AppUtils.createOptionsMenu(this, menu, false);
        return true;
    }

   /**
    * On destroy.
    */
    @Override
    protected void onDestroy() {
        logger.debug(logTag, "onDestroy", "Inside");
        // Outstanding tasks are cancelled and pendingPhoto is recycled before the view fields are
        // cleared. Task callbacks that still arrive null-check updatingScreen, photoImageView or
        // member before touching them.
        if (photoTask != null) {
            photoTask.cancel(true);
            photoTask = null;
        }
        if (nameTask != null) {
            nameTask.cancel(true);
            nameTask = null;
        }
        if (pendingPhoto != null) {
            pendingPhoto.recycle();
            pendingPhoto = null;
        }
        if (removeTask != null) {
            removeTask.cancel(true);
            removeTask = null;
        }
        // Detaching the drawable's callback stops the drawable from keeping a reference back to
        // the ImageView once the screen is gone.
        if (photoImageView != null) {
            final Drawable drawable = photoImageView.getDrawable();
            if (drawable != null) {
                drawable.setCallback(null);
            }
        }
        if (photoImageView != null) {
            final Drawable drawable = photoImageView.getDrawable();    
            if (drawable != null) {
                drawable.setCallback(null);
            }
            photoImageView = null;
        }
        // Clearing the view and member fields drops the references the activity holds, and it also
        // makes setButtonsEnabled a no-op for any late call.
        nameTextView = null;
        phoneTextView = null;
        changeNameButton = null;
        changePhotoButton = null;
        removeButton = null;
        member = null;
        updatingScreen = null;
        changeNameScreen = null;
        nameEditText = null;
        okButton = null;
        nameCancelButton = null;
        selectPhotoScreen = null;
        albumsButton = null;
        cameraButton = null;
        photoCancelButton =null;
        inputMethodManager = null;
        super.onDestroy();
    }
    
   /**
    * Internally listen to asset name button clicks.
    */
    private View.OnClickListener nameButtonListener = new View.OnClickListener() {
       /**
         * On click hook.
         *
         * @param view view clicked.
         */
        public void onClick(View view) {
            // The buttons stay disabled while the name screen is open, and its OK or cancel path
            // re-enables them. With no network nothing opens and the buttons keep their current
            // state.
            logger.debug(logTag, "manage Photo::buttonListener::onClick", "Inside");
            if(AppUtils.isNetworkAvailable(ManageFamilyMemberActivity.this)) {
                setButtonsEnabled(false);
                showNameDialog();
            } else {
                AppUtils.showNetworkError(ManageFamilyMemberActivity.this);
                return;
            }
        }
    };
    
   /**
    * Internally listen to asset photo button clicks.
    */
    private View.OnClickListener photoButtonListener = new View.OnClickListener() {
       /**
         * On click hook.
         *
         * @param view view clicked.
         */
        public void onClick(View view) {
            // The buttons stay disabled until the photo screen's cancel, a non-OK activity result,
            // a failed crop launch, or the end of ChangePhotoTask turns them back on.
            logger.debug(logTag, "manage gsm Photo::buttonListener::onClick", "Inside");
            if(AppUtils.isNetworkAvailable(ManageFamilyMemberActivity.this)) {
                setButtonsEnabled(false);
                showSelectPhotoDialog(); 
            } else {
                AppUtils.showNetworkError(ManageFamilyMemberActivity.this);
                return;
            }  
        }
    };
    
    /**
     * The selection screen is an overlay in the same layout rather than a Dialog;
     * photoDialogListener hides it again.
     */
    private void showSelectPhotoDialog() {
        logger.debug(logTag, "showSelectPhotoDialog", "Inside");
        selectPhotoScreen.setVisibility(View.VISIBLE);
    }
    
    /**
     * Unlike rename and photo, this click makes no network check; removeMember checks the network
     * after the user confirms.
     */
    private View.OnClickListener removeButtonListener = new View.OnClickListener() {
       /**
         * On click hook.
         *
         * @param view view clicked.
         */
        public void onClick(View view) {
            logger.debug(logTag, "remove::buttonListener::onClick", "Inside");
            setButtonsEnabled(false);
            showRemoveDialog();
        }
    };
    
    /**
     * Builds a translucent full-screen Dialog whose message is the member name placed between two
     * string resources, as pre + " " + name + " " + post. Confirming dismisses it and calls
     * removeMember; any cancel re-enables the buttons.
     */
    private void showRemoveDialog() {
        final Dialog dialog = new Dialog(ManageFamilyMemberActivity.this,
            android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.remove_member_dialog);
        String removeMessage = getString(R.string.remove_message_pre) + " "
                + member.getName() + " " + getString(R.string.remove_message_post);
        TextView titleText = (TextView) dialog.findViewById(R.id.title_text_remove);
        titleText.setText(removeMessage);
        
        View yesButton = dialog.findViewById(R.id.yes_remove_button);
        yesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The confirm button starts RemoveAssetTask through removeMember.
                dialog.dismiss();
                removeMember();
            }
        });
        View cancelButton = dialog.findViewById(R.id.remove_cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.cancel();
                setButtonsEnabled(true);
            }
        });
        // Cancelling with the back key lands here, so the buttons come back whichever way the
        // dialog is cancelled. dismiss() on confirm does not fire this listener.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialogInterface) {
                setButtonsEnabled(true);
            }
        });
        dialog.show();
        
    }

    /**
     * Shows the updating overlay and starts RemoveAssetTask. With no network it reports the error
     * and re-enables the buttons that the remove click disabled.
     */
    private void removeMember() {
        logger.debug(logTag, "change photo::buttonListener::onClick", "Inside");
                if (AppUtils.isNetworkAvailable(ManageFamilyMemberActivity.this)) {
                    updatingScreen.setVisibility(View.VISIBLE);
                    setButtonsEnabled(false);
                    removeTask = new RemoveAssetTask();
                    removeTask.execute(new Void[0]);
                } else {
                    AppUtils.showNetworkError(ManageFamilyMemberActivity.this);
                    setButtonsEnabled(true);
                }
    }
    
    /**
     * Deletes the member on the server. Its outcome is held in three fields: removed on success,
     * loggedOut on an authorization failure, and errorMessage for either failure.
     */
    private final class RemoveAssetTask extends BackgroundTask {
        private String errorMessage;
        private boolean removed;
        private boolean loggedOut;
        /**
         * The outer instance, captured when the task is constructed; every callback goes through
         * it and null-checks the views that onDestroy may have cleared.
         */
        private ManageFamilyMemberActivity activity = ManageFamilyMemberActivity.this;
        
        RemoveAssetTask() { }

        /**
         * {@inheritDoc}
         */
         @Override
         protected final Object doInBackground(Object[] voids) {
             // The returned object is always null; the outcome travels in the fields instead.
             return removeAsset();
         }

        /**
         * Handle result in UI thread.
         *
         * @param o result object
         */
         @Override
         protected final void onPostExecute(Object o) {
             // A login timeout takes priority: handleLoginTimeout runs and the screen finishes
             // without touching the overlay. Otherwise the overlay is hidden and the buttons are
             // enabled; a removal finishes the screen, and a failure shows errorMessage.
             if (loggedOut) {
                 AppUtils.handleLoginTimeout(activity, errorMessage);
                 activity.finish();
             } else {
                 if (activity.updatingScreen != null) {
                     activity.updatingScreen.setVisibility(View.GONE);
                 }
                 activity.setButtonsEnabled(true);
                 if (removed) {
                     activity.finish();
                 } else {
                     // When the window has no focus, the failure message is not shown at all.
                     if (activity.hasWindowFocus()) {
                         AppUtils.showMessage(activity, errorMessage);
                     }
                 }
             }
         }
         
         /**
          * Remove asset method
          *
          * @return void
          */
       private Void removeAsset() {
           // A FinderApiException keeps its own message, while an authorization failure is
           // replaced by the login-timeout string. No other exception types are caught here.
           try {
               FinderApi.removeAsset(activity, activity.member.getId());     
               removed = true;
           } catch (FinderApiException e) {
               logger.error(logTag, "doInBackground :: RemoveAssetTask ", "Failed to remove asset.");
               errorMessage = e.getMessage();
           } catch (FinderAuthorizationException e) {
               logger.error(logTag, "doInBackground :: RemoveAssetTask ", "Failed to remove asset.");
               errorMessage = activity.getString(R.string.exception_login_time_out);
               loggedOut = true;
           }
           return null;
       }
      
      /**
       * Show result of asset removal.
       */
      private void showResult() {
           // Performs the same sequence as onPostExecute, reading the same three fields.
           if (loggedOut) {
               AppUtils.handleLoginTimeout(activity, errorMessage);
               activity.finish();
           } else {
               if (activity.updatingScreen != null) {
                   activity.updatingScreen.setVisibility(View.GONE);
               }
               activity.setButtonsEnabled(true);
               if (removed) {
                   activity.finish();
               } else {
                    if (activity.hasWindowFocus()) {
                        AppUtils.showMessage(activity, errorMessage);
                    }
               }
           }
       }
    }

   /**
    * Handle result from other activities.
    *
    * @param requestCode request code
    * @param resultCode result code
    * @param photoData data
    */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent photoData) {
        // Only RESULT_OK is acted on. Any other result re-enables the buttons and returns without
        // starting a task.
        switch (resultCode) {
            case RESULT_OK:
               switch (requestCode) {
                // An album pick and a finished crop are handled the same way: the returned intent
                // is stored in resultData, and ChangePhotoTask uploads from it.
                case ALBUM_REQUEST:
                case CROP_REQUEST:
                    if (AppUtils.isNetworkAvailable(ManageFamilyMemberActivity.this)) {
                        // Resolve intent.
                        resultData = photoData;
                        setButtonsEnabled(false);
                        // Proceed to update.
                        updatingScreen.setVisibility(View.VISIBLE);
                        photoTask = new ChangePhotoTask();
                        photoTask.execute(new Void[0]);
                    } else {
                        AppUtils.showNetworkError(this);
                        setButtonsEnabled(true);
                    }
                    break;
                    
                // A camera capture is not uploaded directly. Its extras are forwarded to the crop
                // action, and that result comes back here as CROP_REQUEST.
                case CAMERA_REQUEST:
                    final Bundle extras = photoData.getExtras();
                    final Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setType("image/*");

                    //indicate aspect of desired crop
                    intent.putExtra("crop", "true");
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    //indicate output X and Y
                    intent.putExtra("outputX", 96);
                    intent.putExtra("outputY", 96);
    
                    //retrieve data on return
                    intent.putExtras(extras);

                    // When no activity handles the crop action, the photo is dropped and only the
                    // buttons are re-enabled; the user sees no message.
                    try {
                        startActivityForResult(intent, CROP_REQUEST);
                    } catch (ActivityNotFoundException e) {
                        logger.error(logTag, "onActivityResult", "No crop activity found.");
                        setButtonsEnabled(true);
                    }
                    break;

                // A RESULT_OK with any other request code leaves the buttons as they are.
                default:
                    break;
            }
            return;
        
            default:
                setButtonsEnabled(true);
                return;
            }
    }
    
    /**
     * Uploads the chosen image and, on success, shows a rounded copy. It uses the same success,
     * loggedOut and errorMessage fields as RemoveAssetTask.
     */
    private final class ChangePhotoTask extends BackgroundTask {
        private String errorMessage;
        private boolean success;
        private boolean loggedOut;
        private ManageFamilyMemberActivity activity = ManageFamilyMemberActivity.this;
        /**
         * Set by updatePhoto from the extras or the content Uri. onPostExecute recycles it after
         * making the rounded copy, so it must not be used after that.
         */
        private Bitmap photo = null;
        
        ChangePhotoTask() { }

        /**
         * {@inheritDoc}
         */
        @Override
        protected final Object doInBackground(Object[] voids) {
            return updatePhoto();
        }

        /**
         * Handle result in UI thread.
         *
         * @param o result object
         */
        @Override
        protected final void onPostExecute(Object o) {
            // The order matches the other tasks: a timeout finishes the screen, and otherwise the
            // overlay is hidden and the buttons are enabled before the result is applied.
            if (loggedOut) {
                AppUtils.handleLoginTimeout(activity, errorMessage);
                activity.finish();
            } else {
                if (activity.updatingScreen != null) {
                    activity.updatingScreen.setVisibility(View.GONE);
                }
                activity.setButtonsEnabled(true);
                // The new photo is applied only when both success is set and the ImageView has not
                // been cleared.
                if (success && activity.photoImageView != null) {
                    // Scale bitmap for display.
                    activity.photoImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    activity.photoImageView.setEnabled(true);
                    if(photo != null) {
                        // Pass bitmap data to Asset.
                        ByteArrayOutputStream bitmapBytes = new ByteArrayOutputStream();
                        // 12.0f is the same second argument that loadMember passes to
                        // getRoundedCornerBitmap, so the new photo gets the same rounding as the
                        // one shown at load.
                        Bitmap photoBitmap = FinderApi.getRoundedCornerBitmap(photo, 12.0f);
                        photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, bitmapBytes);
                        activity.photoImageView.setImageBitmap(photoBitmap);
                        activity.member.setPhoto(photoBitmap);
                        photo.recycle();
                    }
                    
                } else  {
                    if (activity.hasWindowFocus()) {
                        AppUtils.showMessage(activity, errorMessage);
                    }
                }
                // pendingPhoto is released here on both the success and failure paths. On the
                // timeout path the screen finishes and onDestroy releases it instead.
                if (activity.pendingPhoto != null) {
                    activity.pendingPhoto.recycle();
                    activity.pendingPhoto = null;
                }
            }
        }
    
          /**
           * Gets the bitmap in two steps: first the "data" parcelable in the extras, otherwise a
           * decode of the intent's Uri through MediaStore. Any decode exception is logged and
           * turns into the default error message. Only a decoded photo is sent to
           * updateAssetPhoto.
           */
          private Void updatePhoto() {
            // resultData must have been set by onActivityResult before execute; getExtras can
            // return null, which skips straight to the Uri path.
            final Bundle bundle = resultData.getExtras();
            if (bundle != null) {
                photo = (Bitmap) bundle.getParcelable("data");
            }
            if (photo == null) {
                try {
                    final Uri uri = resultData.getData();
                    photo = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                } catch (Exception ex) {
                    logger.error(logTag, "doInBackground :: ChangePhotoTask ", "Failed to getPhoto.");
                }
                if (photo == null) {
                    errorMessage = activity.getString(R.string.exception_default);
                }
            }
            if (photo != null) {
                try {
                    // Update asset on server.
                    activity.pendingPhoto = FinderApi.updateAssetPhoto(activity , activity.member, photo);
                    System.gc();
                    success = true;
                } catch (FinderApiException e) {
                    logger.error(logTag, "doInBackground :: ChangephotoTask ", "Failed to change photo.");
                    errorMessage = e.getMessage();
                } catch (FinderAuthorizationException e) {
                    logger.error(logTag, "doInBackground :: ChangePhotoTask ", "Failed to change photo.");
                    errorMessage = activity.getString(R.string.exception_login_time_out);
                    loggedOut = true;
                }
            }
            return null;
        }
        
        
        /**
         * Repeats onPostExecute's handling, using the same fields and recycling the same bitmaps.
         */
        private void showPhotoResult() {
            if (loggedOut) {
                AppUtils.handleLoginTimeout(activity, errorMessage);
                activity.finish();
            } else {
                if (activity.updatingScreen != null) {
                    activity.updatingScreen.setVisibility(View.GONE);
                }
                activity.setButtonsEnabled(true);
                if (success && activity.photoImageView != null) {
                    // Scale bitmap for display.
                    activity.photoImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    activity.photoImageView.setEnabled(true);
                    if(photo != null) {
                        // Pass bitmap data to Asset.
                        ByteArrayOutputStream bitmapBytes = new ByteArrayOutputStream();
                        Bitmap photoBitmap = FinderApi.getRoundedCornerBitmap(photo, 12.0f);
                        photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, bitmapBytes);
                        activity.photoImageView.setImageBitmap(photoBitmap);
                        activity.member.setPhoto(photoBitmap);
                        photo.recycle();
                    } 
                } else  {
                    if (activity.hasWindowFocus()) {
                        AppUtils.showMessage(activity, errorMessage);
                    }
                }
                if (activity.pendingPhoto != null) {
                    activity.pendingPhoto.recycle();
                    activity.pendingPhoto = null;
                }
            }
        }
    }

   /**
    * Perform name changing in a bg task to allow spinning of the UI thread.
    */
    private final class ChangeNameTask extends BackgroundTask {
        /**
         * The name sent to the server. It is applied to member only after success, so a failed
         * rename leaves the shown name unchanged.
         */
        private String newName;
        private String errorMessage;
        private boolean success;
        private boolean loggedOut;
        private ManageFamilyMemberActivity activity = ManageFamilyMemberActivity.this;

       /**
        * Default constructor.
        */
        ChangeNameTask() { }

       /**
        * {@inheritDoc}
        */
        @Override
        protected final Object doInBackground(Object[] strings) {
            // saveName passes a one-element String array, and changeName takes element 0 of it as
            // the new name.
            return changeName((String[]) strings);
        }

       /**
        * Handle result in UI thread.
        *
        * @param o result object
        */
        @Override
        protected final void onPostExecute(Object o) {
            // member is null after onDestroy, so a late success falls through to the message path
            // instead of writing to cleared views.
            if (loggedOut) {
                AppUtils.handleLoginTimeout(activity, errorMessage);
                activity.finish();
            } else {
                if (activity.updatingScreen != null) {
                    activity.updatingScreen.setVisibility(View.GONE);
                }
                activity.setButtonsEnabled(true);
                if (success && activity.member != null) {
                    
                    // The name is set on member first, and the label reads it back from member, so
                    // the two always match.
                    activity.member.setName(newName);
                    activity.nameTextView.setText(activity.member.getName());
                } else {
                    if (activity.hasWindowFocus()) {
                        AppUtils.showMessage(activity, errorMessage);
                    }
                }
            }
        }


       /**
        * Change asset name method
        *
        * @param string asset name
        * @return void
        */
        private Void changeName(final String... string) {
            // newName is recorded before the API call, so it is set even when the call throws;
            // only success decides whether it is applied.
            try {
                newName = string[0];
                FinderApi.renameAsset(activity, newName, activity.member.getId());
                success = true;
            } catch (FinderApiException e) {
                logger.error(logTag, "doInBackground :: ChangeNameTask ", "Failed to change name.");
                errorMessage = e.getMessage();
            } catch (FinderAuthorizationException e) {
                logger.error(logTag, "doInBackground :: ChangeNameTask ", "Failed to change name.");
                errorMessage = activity.getString(R.string.exception_login_time_out);
                loggedOut = true;
            }
            return null;
        }


       /**
        * Show result of asset name changing.
        */
        private void showNameResult() {
            // Same handling as onPostExecute, reading the same fields.
            if (loggedOut) {
                AppUtils.handleLoginTimeout(activity, errorMessage);
                activity.finish();
            } else {
                if (activity.updatingScreen != null) {
                    activity.updatingScreen.setVisibility(View.GONE);
                }
                activity.setButtonsEnabled(true);
                if (success && activity.member != null) {
                    
                    activity.member.setName(newName);
                    activity.nameTextView.setText(activity.member.getName());
                } else {
                    if (activity.hasWindowFocus()) {
                        AppUtils.showMessage(activity, errorMessage);
                    }
                }
            }
        }
    }
    
    /**
     * Finds every view, wires the three action buttons and shrinks their text at density 0.75. It
     * then sets up the two overlay screens and loads the member last, because loadMember writes
     * into views found above.
     */
    private void  initViews() {
        logger.debug(logTag, "Init", "Inside");
        photoImageView = (ImageView)findViewById(R.id.photo_image_view);
        nameTextView = (TextView)findViewById(R.id.name_text_view);
        phoneTextView = (TextView) findViewById(R.id.phone_text_view);
        
        updatingScreen = findViewById(R.id.updating_screen);
        // The progress text is set once here, so the overlay shows the same updating message for
        // every task.
        TextView updateText = (TextView) updatingScreen.findViewById(R.id.progress_text);
        updateText.setText(getString(R.string.updating));
        
        changeNameButton = (Button) findViewById(R.id.change_name_button);
        changeNameButton.setOnClickListener(nameButtonListener);
        
       
        changePhotoButton = (Button) findViewById(R.id.change_photo_button);
        changePhotoButton.setOnClickListener(photoButtonListener);
        
        removeButton = (Button) findViewById(R.id.remove_button);
        removeButton.setOnClickListener(removeButtonListener);
        
        // This is an exact float comparison: only a density of exactly 0.75 switches the three
        // button labels to 12sp text.
        if(density == 0.75f) {
            removeButton.setTextSize(12.0f);
            changePhotoButton.setTextSize(12.0f);
            changeNameButton.setTextSize(12.0f);
        }
        
         inputMethodManager =
            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //initialize name screen
        initNameScreen();
        //initialize photo selection screen
        initPhotoScreen();
        
        loadMember();
    }


    /**
     * OK and cancel share nameDialogListener, which branches on the view id; the edit box's editor
     * action goes to onEditorAction.
     */
    private void  initNameScreen() {
        changeNameScreen = findViewById(R.id.change_name_screen);
        
        nameEditText = (EditText) findViewById(R.id.name_edit_text);
        okButton = (Button) findViewById(R.id.ok_button);
        nameCancelButton = (Button) findViewById(R.id.name_cancel_button);
        nameEditText.setOnEditorActionListener(this);
        okButton.setOnClickListener(nameDialogListener);
        nameCancelButton.setOnClickListener(nameDialogListener);
    }
    
    /**
     * All three buttons share photoDialogListener, which hides the screen first and then branches
     * on the view id.
     */
    private void  initPhotoScreen() {
        selectPhotoScreen = findViewById(R.id.select_photo_screen);
        
        albumsButton = (Button) findViewById(R.id.albums_button);
        cameraButton = (Button) findViewById(R.id.camera_button);
        photoCancelButton = (Button) findViewById(R.id.photo_cancel_button);
        albumsButton.setOnClickListener(photoDialogListener);
        cameraButton.setOnClickListener(photoDialogListener);
        photoCancelButton.setOnClickListener(photoDialogListener);
    }
    
     /**
     * Load Asset details
     */
     private void loadMember() {
         //Get Asset details
         member =
             AssetLookup.findAsset(getIntent().getLongExtra("USER_ID", -1L), this);
         // When the intent has no USER_ID, -1 is passed to AssetLookup. If the lookup returns
         // null, the views keep their layout defaults and member stays null.
         if (member != null) {
             //scale the imageview photo
             photoImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
             photoImageView.setEnabled(true);
             if(member.getPhoto() != null) {
                 // The stored photo is drawn through getRoundedCornerBitmap with 12.0f, the same
                 // value ChangePhotoTask uses.
                 photoImageView.setImageBitmap(FinderApi.getRoundedCornerBitmap(member.getPhoto(), 12.0f));
             }
             //set the name
             nameTextView.setText(member.getName());
             // The phone label is a fixed "Mobile: " prefix followed by AppUtils' formatting of
             // member.phoneNumber.
             phoneTextView.setText("Mobile: " + AppUtils.formatPhoneNumber(member.phoneNumber));
         }  

     }
    
    /**
     * The null checks let late task callbacks run after onDestroy has cleared the buttons. Only
     * the three main action buttons are affected, not the buttons on the overlays.
     */
    final void setButtonsEnabled(boolean enabled) {
        if(changeNameButton != null) {
            changeNameButton.setEnabled(enabled);
        }
        if (changePhotoButton != null) {
            changePhotoButton.setEnabled(enabled);
        }
        if (removeButton != null) {
            removeButton.setEnabled(enabled);
        }
    }
    
    /**
     * OK re-enables the buttons before saveName, which disables them again only when it starts a
     * task. So the buttons end up enabled when nothing is sent: no network, an empty name, or an
     * unchanged name.
     */
    private View.OnClickListener nameDialogListener = new View.OnClickListener() {
        public void onClick(View view) {
            switch (view.getId()) {
            
            case R.id.ok_button:
                setButtonsEnabled(true);
                saveName();
                changeNameScreen.setVisibility(View.GONE);
                break;

            case R.id.name_cancel_button:
                setButtonsEnabled(true);
                // Cancel hides the keyboard itself, because saveName, which normally does this, is
                // not called on this path.
                inputMethodManager.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);
                changeNameScreen.setVisibility(View.GONE);
                break;
            }
        }
    };
    
    /**
     * The screen is hidden before the switch, so every branch, including an unknown id, closes it.
     */
    private View.OnClickListener photoDialogListener = new View.OnClickListener() {
        public void onClick(View view) {
            Intent intent;
            selectPhotoScreen.setVisibility(View.GONE);
            switch (view.getId()) {
            
            case R.id.albums_button:
                // The albums branch disables the buttons again; they stay off until
                // onActivityResult or ChangePhotoTask turns them back on.
                setButtonsEnabled(false);

                intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                
                startActivityForResult(intent, ALBUM_REQUEST);
                
                break;

            case R.id.camera_button:       
                 // The camera branch leaves the buttons as photoButtonListener set them, that is,
                 // disabled.
                 intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                 startActivityForResult(intent, CAMERA_REQUEST);
                 break;
            
            case R.id.photo_cancel_button:
                //enable buttons
                setButtonsEnabled(true);
                selectPhotoScreen.setVisibility(View.GONE);
                break;
            }
        }
    };
    
    @Override
    public boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent event) {
        // IME_NULL arrives for an Enter key without an IME action. Returning false leaves the
        // event to the default handling as well.
        if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_NULL)) {
            // Runs the same sequence as the OK button in nameDialogListener.
            setButtonsEnabled(true);
            saveName();
            changeNameScreen.setVisibility(View.GONE);
        }
        return false;
    }
    
    /**
     * Trims the input and requires it to be non-empty; an unchanged name sends nothing. For
     * example, "  Ann " becomes "Ann", and if member is already named "Ann", no task starts and
     * the overlay stays hidden.
     */
    final void saveName() {
        if (AppUtils.isNetworkAvailable(this)) {
            final Editable text = nameEditText.getText();
            if (!TextUtils.isEmpty(text.toString().trim())) {
                final String pendingName = nameEditText.getText().toString().trim();
                // The comparison uses the trimmed text, so adding only spaces around the current
                // name does not count as a change.
                if (!pendingName.equals(member.getName())) {
                     //disable buttons and show progress
                     setButtonsEnabled(false);
                     updatingScreen.setVisibility(View.VISIBLE);
                     nameTask = new ChangeNameTask();
                     nameTask.execute(new String[]{pendingName});
                }
            } else {
                AppUtils.showMessage(this, getString(R.string.enter_valid_name));
            }
        } else {
            AppUtils.showNetworkError(this);
        }
        // Runs on every path, including the error paths, so the keyboard always closes along with
        // the name screen.
        inputMethodManager.hideSoftInputFromWindow(nameEditText.getWindowToken(), 
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
   
    /**
     * SHOW_FORCED opens the soft keyboard for the name box, and selectAll selects the box's
     * current text so that typing replaces it.
     */
    private void showNameDialog() {
        changeNameScreen.setVisibility(View.VISIBLE);
        //keyboard on focus
        inputMethodManager.showSoftInput(nameEditText, InputMethodManager.SHOW_FORCED);
        nameEditText.selectAll();
    }
    
    @Override
    public void onConfigurationChanged(Configuration config) {
        // Landscape goes through setLandscapeLayout, and portrait sets the same values as
        // setPortraitLayout inline. At density 1.5 the photo is 135 by 135 px with a 15 px left
        // and 22 px top margin, and the buttons are 90 px high with a 90 px top margin. Any other
        // orientation changes nothing.
        if(config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setLandscapeLayout();
        } else if(config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            findViewById(R.id.ROOT).setBackgroundResource(R.drawable.manage_member_bg);
            ImageView image = (ImageView) findViewById(R.id.photo_image_view);
            RelativeLayout.LayoutParams photoParams = new 
            RelativeLayout.LayoutParams((int) (density*90.0f), (int) (density*90.0f));
            photoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            photoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            photoParams.setMargins((int)(10*density), (int)(15*density), 0,0);
            image.setLayoutParams(photoParams);
            image.setScaleType(ImageView.ScaleType.CENTER);
            image.setPadding((int)(5*density), (int)(5*density), (int)(5*density), (int)(5*density));
            image.setAdjustViewBounds(true);
            
            View buttons = findViewById(R.id.button_container);
            RelativeLayout.LayoutParams buttonParams = new 
            RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int) (density*60.0f));
            buttonParams.addRule(RelativeLayout.BELOW, R.id.photo_image_view);
            buttonParams.setMargins(0, (int)(density*60.0f), 0, 0);
            buttons.setLayoutParams(buttonParams);
        }
        super.onConfigurationChanged(config);
    }
    
    /**
     * Differs from portrait only in the landscape background, a 75dp left photo margin and a 47dp
     * button top margin. At density 1.5 these become 112 px and 70 px after the int cast truncates
     * 112.5 and 70.5.
     */
    private void setLandscapeLayout() {
        findViewById(R.id.ROOT).setBackgroundResource(R.drawable.manage_member_bg_land);
        ImageView image = (ImageView) findViewById(R.id.photo_image_view);
        RelativeLayout.LayoutParams photoParams = new 
        RelativeLayout.LayoutParams((int) (density*90.0f), (int) (density*90.0f));
        photoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        photoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        photoParams.setMargins((int)(75*density), (int)(15*density), 0,0);
        image.setLayoutParams(photoParams);
        image.setScaleType(ImageView.ScaleType.CENTER);
        image.setPadding((int)(5*density), (int)(5*density), (int)(5*density), (int)(5*density));
        image.setAdjustViewBounds(true);
        
        View buttons = findViewById(R.id.button_container);
        RelativeLayout.LayoutParams buttonParams = new 
        RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int) (density*60.0f));
        buttonParams.addRule(RelativeLayout.BELOW, R.id.photo_image_view);
        buttonParams.setMargins(0, (int)(density*47.0f), 0, 0);
        buttons.setLayoutParams(buttonParams);
    }
    
    /**
     * Restores the portrait background, the 10dp photo margin and the 60dp button margin, the same
     * values as the portrait branch of onConfigurationChanged.
     */
    private void setPortraitLayout() {
        findViewById(R.id.ROOT).setBackgroundResource(R.drawable.manage_member_bg);
        ImageView image = (ImageView) findViewById(R.id.photo_image_view);
        RelativeLayout.LayoutParams photoParams = new 
        RelativeLayout.LayoutParams((int) (density*90.0f), (int) (density*90.0f));
        photoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        photoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        photoParams.setMargins((int)(10*density), (int)(15*density), 0,0);
        image.setLayoutParams(photoParams);
        image.setScaleType(ImageView.ScaleType.CENTER);
        image.setPadding((int)(5*density), (int)(5*density), (int)(5*density), (int)(5*density));
        image.setAdjustViewBounds(true);
        
        View buttons = findViewById(R.id.button_container);
        RelativeLayout.LayoutParams buttonParams = new 
        RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int) (density*60.0f));
        buttonParams.addRule(RelativeLayout.BELOW, R.id.photo_image_view);
        buttonParams.setMargins(0, (int)(density*60.0f), 0, 0);
        buttons.setLayoutParams(buttonParams);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back first closes an open overlay through its cancel button; only when no overlay is
        // open does the key reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean handled = closeOpenScreen();
            if (handled) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The name screen is checked before the photo screen. performClick runs the same listener as a
     * tap, so the buttons and keyboard are restored the same way. isShown is false if the screen
     * or any of its ancestors is not visible.
     */
    private boolean closeOpenScreen() {
        boolean handled = true;
        if ((changeNameScreen != null) && (changeNameScreen.isShown())) {
            nameCancelButton.performClick();
        } else if ((selectPhotoScreen != null) && (selectPhotoScreen.isShown())) {
            photoCancelButton.performClick();
        } else {
            handled = false;
        }
        return handled;
    }
}

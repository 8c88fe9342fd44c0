/*
 * Lists every family member with their name and phone number, each row having a button that sends
 * a provisioning SMS through SendSparkleProvisioningSmsTask. Members are loaded asynchronously
 * into items, the same list the adapter is built on, so the success handler only needs to notify
 * the adapter. Each row's AssetItem status (NOT_SENT, SENDING, SENT) decides whether a spinner or
 * a text label is shown. A tap marks the item SENDING, and the task's callback moves it to SENT or
 * NOT_SENT, notifying the adapter each time so the row redraws.
 */
package com.fenlazo.finder.android.core;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.fenlazo.finder.android.core.common.base.BaseActivity;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.manager.AssetManager;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.task.SendSparkleProvisioningSmsTask;
import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.util.LocatorCallback;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.NoNetworkConnection;
import com.fenlazo.util.debug.Log;

import java.util.ArrayList;
import java.util.List;

public class IPhoneProvisioningActivity extends BaseActivity {
    /**
     * Row models shared with PhoneListAdapter; it is cleared and refilled in place so the adapter
     * keeps seeing the same list.
     */
    ArrayList<AssetItem> items = null;
    PhoneListAdapter adapter;
    ListView childrenList;
    TrackedButton doneButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.iphone_locating);

        getFamilyBar().setScreenTitle(getString(R.string.iphone_locating_header_text));

        childrenList = (ListView) findViewById(R.id.id_iphone_locating_page_childrenlist);
        doneButton = (TrackedButton) findViewById(R.id.id_iphone_locating_page_done_button);
        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        items = new ArrayList<>();

        AssetManager.getAssets(new LocatorCallback<List<Asset>>(this) {
            @Override
            public void handleOnFailure(Exception t) {
                Log.e(t, "Iphone Locating activity get asset exception: ");
                // Only exception types other than these three lead to the dialog.
                if (!((t instanceof NoNetworkConnection) || (t instanceof FinderAuthorizationException) || (t instanceof FinderApiException))) {
                    showDialog(5052);
                }
            }

            @Override
            public void handleOnSuccess(List<Asset> list) {
                // Rebuilt from scratch on each success, so every member resets to NOT_SENT.
                items.clear();
                for (Asset asset : list) {
                    items.add(new AssetItem(asset));
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });

        adapter = new PhoneListAdapter(this, items);
        childrenList.setAdapter(adapter);
    }

    private class PhoneListAdapter extends ArrayAdapter<AssetItem> {
        Context context;

        public PhoneListAdapter(Context context, ArrayList<AssetItem> users) {
            super(context, R.layout.iphone_locating_list_item, users);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled row views keep their ViewHolder in the tag, so views are looked up and a
            // click listener is created once per row view, not once per item.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.iphone_locating_list_item, null);
                holder = new ViewHolder();
                holder.nameView = (TrackedTextView) convertView.findViewById(R.id.name);
                holder.phoneNumberView = (TrackedTextView) convertView.findViewById(R.id.phoneNum);
                holder.sendTextView = (TrackedTextView) convertView.findViewById(R.id.sendTextButton);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
                holder.clickListener = new SendSmsClickListener();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            AssetItem item = super.getItem(position);
            holder.nameView.setText(item.getName());
            holder.phoneNumberView.setText(item.getPhoneNumber());
            // A SENDING item shows only the spinner, which hides the label and keeps it from being
            // tapped again while the SMS is in flight.
            if (item.isSending()) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.sendTextView.setVisibility(View.GONE);
            } else {
                holder.progressBar.setVisibility(View.GONE);
                holder.sendTextView.setVisibility(View.VISIBLE);
                holder.sendTextView.setText(item.getStatusLabel());
            }

            // The listener is re-pointed at the current item on every bind, because a recycled row
            // view may now show a different member.
            holder.clickListener.setItem(item);
            holder.sendTextView.setOnClickListener(holder.clickListener);
            return convertView;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        private class ViewHolder {
            TrackedTextView nameView;
            TrackedTextView phoneNumberView;
            TrackedTextView sendTextView;
            ProgressBar progressBar;

            SendSmsClickListener clickListener;
        }

        private class SendSmsClickListener implements View.OnClickListener {
            private AssetItem item;

            public void setItem(AssetItem item) {
                this.item = item;
            }

            @Override
            public void onClick(View v) {
                // Marking the item SENDING and notifying right away swaps the label for the
                // spinner before the task starts.
                item.setStatus(AssetItem.SENDING);
                PhoneListAdapter.this.notifyDataSetChanged();
                new SendSparkleProvisioningSmsTask(item.getAssetId(), callbackFor(item)).execute();
            }

            /**
             * The callback captures the item it was created for, so the result updates that member
             * even if this listener has since been rebound to another row.
             */
            private Callback<Void> callbackFor(final AssetItem item) {
                return new Callback<Void>() {

                @Override
                public void success(Void v) {
                    Log.i("successfully sent SMS to " + item.getName() + "(" + item.getAssetId() + ")");
                    item.setStatus(AssetItem.SENT);
                    PhoneListAdapter.this.notifyDataSetChanged();
                }

                @Override
                public void cancelled() {
                    Log.d("Cancelled sending SMS to " + item.getName() + "(" + item.getAssetId() + ") ");
                    item.setStatus(AssetItem.NOT_SENT);
                    PhoneListAdapter.this.notifyDataSetChanged();
                }

                @Override
                public void failure(Exception ex) {
                    Log.e(ex, "Failed to send SMS to " + item.getName() + "(" + item.getAssetId() + ") with exception = " + ex.getMessage());
                    // A failure also moves the item to SENT, so the label shows the resend text
                    // and another attempt can be made.
                    item.setStatus(AssetItem.SENT);
                    PhoneListAdapter.this.notifyDataSetChanged();
                }
            };
            }
        }
    }

    private interface SendStatusLabels {
        /**
         * Indexed by the AssetItem status values: 0 gives send_text, 1 gives -1, which marks
         * sending and has no label, and 2 gives resend_text. A new status needs a matching entry
         * here, or the lookups throw ArrayIndexOutOfBoundsException.
         */
        static final int[] statusLabelIds = {R.string.send_text, -1, R.string.resend_text};
    }

    /**
     * The status is changed only by SendSmsClickListener and its callbacks; the view reads it
     * through getStatusLabel and isSending.
     */
    private class AssetItem implements SendStatusLabels {
        static final int NOT_SENT = 0;
        static final int SENDING = 1;
        static final int SENT = 2;

        private String name;
        private String phoneNumber;
        private int status;
        private long assetId;

        public AssetItem(Asset asset) {
            name = asset.getName();
            phoneNumber = asset.getPhoneNumber();
            assetId = asset.getId();
            status = NOT_SENT;
        }

        public CharSequence getName() {
            return name;
        }

        public CharSequence getPhoneNumber() {
            return phoneNumber;
        }

        public int getStatusLabel() {
            // Returns a string resource id, which the row passes to setText; for SENDING it
            // returns -1, but getView does not read it in that state.
            return statusLabelIds[status];
        }

        public boolean isSending() {
            // Tests the -1 entry rather than the status value itself, so sending is decided by the
            // label table.
            return statusLabelIds[status] == -1;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * @return the assetId
         */
        public long getAssetId() {
            return assetId;
        }

    }
}

package com.fenlazo.finder.android.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.adapter.MemberAdapter;
import com.fenlazo.finder.android.core.model.Asset;

/**
 * The header bar of the side-menu screens. It shows either the screen's title or, once a screen
 * registers an AssetClickListener, the family members (AssetController's assets, through
 * MemberAdapter) in a row to pick from.
 */
public class FamilyBar extends LinearLayout implements MemberAdapter.MemberClickListener {

    /**
     * Told when a member is picked, with isUserClick false when the pick came from code, and after
     * each refresh.
     */
    public interface AssetClickListener {
        void onAssetPhotoClicked(Asset asset, boolean isUserClick);

        void onRefreshUI();
    }

    public TrackedTextView title;
    public RecyclerView members;
    public MemberAdapter adapter;
    public View bottomLine;
    public AssetClickListener assetClickListener;

    public FamilyBar(Context context) {
        super(context);
        init();
    }

    public FamilyBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        inflate(getContext(), R.layout.family_bar, this);
        title = (TrackedTextView) findViewById(R.id.family_bar_title);
        members = (RecyclerView) findViewById(R.id.family_bar_members);
        members.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new MemberAdapter(this);
        members.setAdapter(adapter);
    }

    public void setScreenTitle(String screenTitle) {
        title.setText(screenTitle);
        title.setVisibility(VISIBLE);
        members.setVisibility(GONE);
    }

    /**
     * The line under the header.
     */
    public void setBottomLine(View bottomLine) {
        this.bottomLine = bottomLine;
    }

    /**
     * The bar then shows the members in place of the title. The listener hears from the next
     * refresh on: screens register it before their own views are ready.
     */
    public void registerAssetClickListener(AssetClickListener listener) {
        title.setVisibility(GONE);
        members.setVisibility(VISIBLE);
        refreshUi();
        assetClickListener = listener;
    }

    /**
     * Reloads the members from AssetController, keeping the picked one where it is still there.
     */
    public void refreshUi() {
        Asset selected = getSelectedAsset();
        adapter.refresh();
        adapter.setPosition(selected == null ? -1 : positionOf(selected.getId()));
        if (assetClickListener != null) {
            assetClickListener.onRefreshUI();
        }
    }

    public boolean haveAssets() {
        return adapter.getItemCount() > 0;
    }

    public Asset getSelectedAsset() {
        return adapter.getCurrentItem();
    }

    @Override
    public void onMemberClicked(int position) {
        select(position);
        if (assetClickListener != null && getSelectedAsset() != null) {
            assetClickListener.onAssetPhotoClicked(getSelectedAsset(), true);
        }
    }

    /**
     * Picks the member at this position; with notify the listener is told.
     */
    public void setSelection(int position, boolean notify) {
        select(position);
        if (notify && assetClickListener != null && getSelectedAsset() != null) {
            assetClickListener.onAssetPhotoClicked(getSelectedAsset(), false);
        }
    }

    /**
     * Picks the member with this id, or the first one when the id is null or not in the bar.
     */
    public void setSelection(Long assetId, boolean notify) {
        setSelection(Math.max(positionOf(assetId), 0), notify);
    }

    /**
     * Picks the member with this id, if it is in the bar, without telling the listener.
     */
    public void selectChild(Long assetId) {
        int position = positionOf(assetId);
        if (position >= 0) {
            select(position);
        }
    }

    public final void select(int position) {
        if (position >= 0 && position < adapter.getItemCount()) {
            adapter.setPosition(position);
            adapter.notifyDataSetChanged();
            members.scrollToPosition(position);
        }
    }

    public int positionOf(Long assetId) {
        for (int i = 0; assetId != null && i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).getId() == assetId) {
                return i;
            }
        }
        return -1;
    }
}

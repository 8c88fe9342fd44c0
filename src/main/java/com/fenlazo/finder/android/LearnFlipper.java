/*
 * Shows a two-page swipeable learn-more flow with tab dots, hosted in a locator activity. onCreate
 * builds the pager, attaches the two-fragment adapter, and links the tab strip to it. Back steps
 * one page left until the first page, where it sets an OK result pointing at the first-time main
 * menu and leaves. The upgrade callback from the fragments opens that main menu directly.
 */
package com.fenlazo.finder.android;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.fenlazo.finder.android.core.common.base.BaseLocatorActivity;
import com.fenlazo.finder.android.ui.learnmore.LearnMainFragment;
import com.fenlazo.finder.android.ui.learnmore.LearnUpgradingFragment;
import com.fenlazo.finder.android.ui.learnmore.UpgradeButtonListener;
import com.fenlazo.util.java.Conf;
import com.cydalix.finder.mobile.R;

public class LearnFlipper extends BaseLocatorActivity implements UpgradeButtonListener {

    public ViewPager2 pager;
    public TabLayout tabLayout;

    public FlipperAdapter adapter;

    @Override
    public void onBackPressed() {
        // On page 1, back moves to page 0; on page 0, it records the OK result read from Conf and
        // then lets the default back handling finish the activity.
        if (pager.getCurrentItem() == 0) {
            setResult(Conf.getInt("RETURN_INTENT_RESULT_CODE_OK"),
                    new Intent(this, FirstTimeMainMenuActivity.class));
            super.onBackPressed();
        } else
            pager.setCurrentItem(pager.getCurrentItem() - 1);
    }

    /**
     * Each page position maps to one fragment type, and the pager asks createFragment for a new
     * one whenever it needs a page.
     */
    public class FlipperAdapter extends FragmentStateAdapter {
        public FlipperAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public @NonNull Fragment createFragment(int position) {
            switch (position) {
                case 0:
                    return new LearnMainFragment();
                case 1:
                    return new LearnUpgradingFragment();
                default:
                    // Only positions 0 and 1 exist because getItemCount returns 2; any other index
                    // is treated as a programming error.
                    throw new IllegalStateException("Unexpected value: " + position);
            }
        }

        @Override
        public int getItemCount() {
            return 2;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learn_flipper);

        pager = findViewById(R.id.pager);
        tabLayout = findViewById(R.id.tab_layout);
        adapter = new FlipperAdapter(this);

        pager.setAdapter(adapter);

        // The tab configuration callback sets no text or icon, so the tabs act only as
        // page-position markers kept in sync with swipes.
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, pager,
                (tab, position) -> {});
        tabLayoutMediator.attach();
    }

    @Override
    public void onDestroy() {
        // Sets the same OK result as the page-0 back path, so other exits go through the same
        // result call as well.
        Intent intent = new Intent(this, FirstTimeMainMenuActivity.class);
        setResult(Conf.getInt("RETURN_INTENT_RESULT_CODE_OK"), intent);
        super.onDestroy();
    }

    @Override
    public void onUpgradeButtonClicked() {
        // Starts the main menu on top of this activity without finishing it.
        startActivity(new Intent(this, FirstTimeMainMenuActivity.class));
    }
}

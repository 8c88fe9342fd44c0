/*
 * When a list row is moved to the scrap heap, clears that row's image so recycled rows stop
 * holding their old drawable; the row's tag must be a ViewHolder or null.
 */
package com.cydalix.finder.mobile.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

public class BitmapRecycleListener implements AbsListView.RecyclerListener {
    public void onMovedToScrapHeap(View view){
        ViewHolder holder = (ViewHolder)view.getTag();
        if(holder!=null){
            ImageView iv = holder.getView();

            if(iv!=null)
            {
                Drawable drawable = iv.getDrawable();

                if (drawable != null) {
                    // Detaching the callback first stops the drawable from holding a reference
                    // back to the ImageView once the view is reused.
                    drawable.setCallback(null);
                    iv.setImageDrawable(null);
                }
            }
        }

    }

}

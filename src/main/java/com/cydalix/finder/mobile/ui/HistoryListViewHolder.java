/*
 * Holder for one history list row; getView gives the event image, which BitmapRecycleListener
 * clears when the row is recycled.
 */
package com.cydalix.finder.mobile.ui;

import android.widget.ImageView;
import android.widget.TextView;

public class HistoryListViewHolder implements ViewHolder{
        public ImageView historyEvent;
       public TextView name;
        public TextView landmark;
        public TextView time;
        public ImageView arrow;

        public ImageView getView(){return historyEvent;}
    }

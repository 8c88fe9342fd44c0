/*
 * Holds a recipient row's name, phone, clear and check views.
 */
package com.cydalix.finder.mobile.ui;

import android.widget.ImageView;
import android.widget.TextView;

public class RecipientsViewHolder {
    public TextView nameTextView;
    public TextView phoneTextView;
    public ImageView clearImageView;
    public ImageView checkImageView;

}

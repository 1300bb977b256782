/*
 * Stand-in for com.loopj.android.image.SmartImageView (android-smart-image-view), which no
 * registry serves: an ImageView whose setImageUrl loads the image at that URL off the main
 * thread, through the app's ImageLoader.
 */
package com.loopj.android.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ef.talvidex.utilities.ImageLoader;

public class SmartImageView extends ImageView {

    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String url) {
        new ImageLoader(getContext()).DisplayImage(url, this);
    }
}

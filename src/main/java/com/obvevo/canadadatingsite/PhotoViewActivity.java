/*
 * Shows the picture named by the image_url extra in an ImageView built in code. The URL must end
 * in .jpg, and a failed load leaves the view empty.
 */
package com.obvevo.canadadatingsite;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ImageView;

public class PhotoViewActivity extends ActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        setContentView(imageView);
        APIHelper.showImage(getIntent().getStringExtra("image_url"), imageView);
    }
}

/*
 * Shows a dialog with no title bar, sized from the screen, that loads a remote image with a
 * spinning placeholder and has a close control. The constructor only stores the context and two
 * URLs; views are looked up and wired in onCreate. Tapping the image opens the target URL in a
 * viewing activity when that URL contains "http". Tapping close notifies the host if it is a
 * HomeActivity, then dismisses the dialog.
 */
package com.dorvira.postiveinfotech.other;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorvira.positiveinfotech.R;
import com.dorvira.postiveinfotech.activity.HomeActivity;

public class ImageBannerDialog extends Dialog implements View.OnClickListener {


    ImageView bannerImage;
    String imageUrl;
    TextView closeButton;
    Context context;
    String targetUrl;
    /**
     * Nothing is inflated here; the stored context is used later for resources, image loading and
     * starting activities.
     */
    public ImageBannerDialog(Context activity, String imageUrl, String url) {
        super(activity);
        this.context = activity;
        this.imageUrl = imageUrl;
        this.targetUrl = url;
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.close:
                // Hosts that are not a HomeActivity get no notice, but the dialog still dismisses.
                if(context instanceof HomeActivity){
                    ((HomeActivity) context).onBannerClosed();
                }

                dismiss();
                break;
            case R.id.goProDialogImage:
                // Any URL containing "http" anywhere passes; otherwise the tap does nothing and
                // the dialog stays open.
                if(targetUrl.contains("http")){
                    Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
                    context.startActivity(in);
                }

                break;
            default:
                break;

        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.image_banner);

        // width and height set using by screen width and height

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // With a 1080x1920 screen, width = 1080 - 192 = 888 and height = 1920 - 640 = 1280, using
        // integer division.
        int width = metrics.widthPixels - (metrics.heightPixels / 10);
        int height = metrics.heightPixels - (metrics.heightPixels / 3);
        this.getWindow().setLayout(width, height);


        bannerImage = findViewById(R.id.goProDialogImage);
        closeButton = findViewById(R.id.close);

        android.support.v4.widget.CircularProgressDrawable circularProgressDrawable = new android.support.v4.widget.CircularProgressDrawable(context);
        circularProgressDrawable.a(5f);
        circularProgressDrawable.b(50f);
        // Started before it is passed to Glide as the placeholder, so it is already animating
        // while the image loads.
        circularProgressDrawable.start();

        closeButton.setOnClickListener(this);

        Glide.with(context)
                .load(imageUrl)
                .placeholder(circularProgressDrawable)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(bannerImage);
        bannerImage.setOnClickListener(this);
    }


}

/*
 * Shows one picture whose URL arrives in the "picurl" intent extra, and may also load an
 * interstitial ad when the screen opens. The base-class hooks split the setup: initViews sets the
 * layout and decides on the ad, initLoadData reads the URL, and initVariables binds the image view
 * and starts the Glide load. initVariables therefore relies on picURL having been set already. The
 * loaded bitmap is kept in mBitmap, which the long-press dialog uses to save the picture or set it
 * as wallpaper. A plain tap closes the screen.
 */
package com.app.tpdd.activity;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.BaseActivity1;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.pictureview.ImageUtil;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.videowallper.util.DownloadConfirmHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class TXPicActivity extends BaseActivity1 implements View.OnClickListener {

    private ImageView img;
    private String picURL;

    @Override
    protected void initLoadData() {
        // picURL is used twice: as the Glide load source in initVariables, and as an argument to
        // ImageUtil.saveImage.
        picURL = getIntent().getStringExtra("picurl");
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initVariables() {
        img = findViewById(R.id.pic_img);
        // The load is asynchronous, so mBitmap stays null until the SimpleTarget callback in
        // LoaderNetn fires.
        LoaderNetn(this, picURL, img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Three-button dialog: cancel (no action), save, and set as wallpaper.
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(TXPicActivity.this);
                builder.setMessage(R.string.chose_dialog);
                // The empty handler only closes the dialog, because AlertDialog buttons dismiss it
                // by default.
                builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                builder.setNeutralButton(R.string.dialog_save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Passes whatever bitmap the Glide target has stored at tap time, together
                        // with the source URL.
                        ImageUtil.saveImage(TXPicActivity.this, picURL, mBitmap);
                    }
                });
                builder.setPositiveButton(R.string.dialog_setwap, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Setting the wallpaper needs the loaded bitmap, so before onResourceReady
                        // runs this branch only shows a toast and returns.
                        if (mBitmap == null) {
                            Toast.makeText(TXPicActivity.this, "资源正在加载中 请稍后重试", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        final WallpaperManager wpm = WallpaperManager.getInstance(TXPicActivity.this);
                        Bitmap tempBitmap = Bitmap.createBitmap(mBitmap);
                        try {
                            // setBitmap can throw IOException, which leads to the failure toast;
                            // success shows no message.
                            wpm.setBitmap(tempBitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(TXPicActivity.this, "壁纸设置失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                // AlertDialog creates its buttons during show(), so getButton must be called after
                // alertDialog.show() or it would return null here.
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary1));
                alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.colorPrimary1));
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary1));
                // Consumed, so lifting the finger does not also deliver the click that runs finish().
                return true;
            }
        });
    }

    /**
     * The context and imageView arguments are not read: Glide.with(this) ties the request to this
     * activity, and the result goes to the img field.
     */
    public void LoaderNetn(Context context, String url, ImageView imageView) {
        Glide.with(this)
                .load(url)
                .asBitmap()
                .listener(new RequestListener<String, Bitmap>() {
                    // Both listener methods return false, meaning "not handled", so Glide carries
                    // on with its normal handling and the target below still receives the bitmap.
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(final Bitmap bitmap, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Stored before it is displayed, so the dialog buttons can use it from
                        // this point on.
                        mBitmap = resource;
                        img.setImageBitmap(mBitmap);
                    }
                });
    }

    /**
     * iad caches the interstitial ad, and posId holds the position id it was built with; getIAD
     * compares the two.
     */
    private UnifiedInterstitialAD iad;
    private String posId;
    private ViewGroup container;
    private String uid;
    private String icon;
    /**
     * Written only by the Glide target in LoaderNetn, so it is null until the picture has loaded.
     */
    private Bitmap mBitmap;
    private ProgressBar mProgressBar;

    @SuppressWarnings("unchecked")
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_txpic);
        container = this.findViewById(R.id.container);
        iniUI();
        // The interstitial is requested only when TimeControlUtils.LunchNumAD returns true for
        // this activity.
        boolean opennumad = TimeControlUtils.LunchNumAD(this);
        if (opennumad) {
            showAD();
        }
    }

    @Override
    public void onClick(View view) {
    }

    private NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeExpressADView;

    private void iniUI() {


    }

    private void showAD() {
        // loadAD only starts the request; the ad is shown later, from onRenderSuccess in the
        // listener built by getIAD.
        getIAD().loadAD();
    }

    /**
     * Returns the cached ad, or builds a new one when the id has changed. Example: the first call
     * with id A builds an ad for A; a second call with A returns the same object; a call after the
     * id becomes B closes and destroys the A ad and builds one for B.
     */
    private UnifiedInterstitialAD getIAD() {
        // The id is read from the SplashModle singleton on every call, so a changed id is noticed.
        String positionId = SplashModle.getSplashModle().getInteridQ();

        // Reuse the existing ad while the position id is unchanged
        if (iad != null && posId.equals(positionId)) {
            return iad;
        }
        // Set before the ad is built, so posId is non-null whenever iad is non-null, and the
        // equals check above never runs on a null posId.
        posId = positionId;
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        if (iad == null) {
            // Two fixed key/value entries are passed to the constructor as its extra-info map.
            Map<String, Object> extraInfo = new HashMap<>();
            extraInfo.put("tag_i1", "value_i1");
            extraInfo.put("tag_i2", "value_i2");
            iad = new UnifiedInterstitialAD(this, positionId,
                    new UnifiedInterstitialADListener() {
                        @Override
                        public void onADReceive() {
                        }

                        @Override
                        public void onVideoCached() {
                        }

                        @Override
                        public void onNoAD(AdError adError) {
                        }

                        @Override
                        public void onADOpened() {
                        }

                        @Override
                        public void onADExposure() {
                        }

                        @Override
                        public void onADClicked() {
                        }

                        @Override
                        public void onADLeftApplication() {
                        }

                        @Override
                        public void onADClosed() {
                        }

                        @Override
                        public void onRenderSuccess() {
                            // The ad is shown only once rendering has succeeded. The
                            // download-confirm listener is attached only when
                            // DownloadConfirmHelper.USE_CUSTOM_DIALOG is set.
                            if (iad != null) {
                                iad.show();
                            }
                            if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                                iad.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                            }
                        }

                        @Override
                        public void onRenderFail() {
                        }
                    }, extraInfo);
        }
        return iad;
    }


    @Override
    protected void onStop() {
        // Releases the interstitial every time the activity stops.
        if (iad != null) {
            iad.destroy();
        }
        super.onStop();
    }

    /**
     * Closes the screen; the public (View) signature is the shape used by layout onClick handlers.
     */
    public void iv_back(View view) {
        finish();
    }

    @Override
    public void onDestroy() {
        if (this.nativeExpressADView != null) {
            this.nativeExpressADView.destroy();
        }

        super.onDestroy();
    }
}

/*
 * Shows one zoomable image whose address arrives in the "picurl" extra, and on entry may show an
 * interstitial ad. StartActivity packs the address, initLoadData reads it into picURL, and
 * initVariables passes it to LoaderNetn, which keeps the loaded bitmap in mBitmap; initVariables
 * therefore needs initLoadData to have run first. A tap on the image finishes the activity, while
 * a long press opens a bottom popup whose buttons go through onClick to download the file, set
 * mBitmap as wallpaper, or dismiss. initViews uses a launch check and a coin toss to choose
 * between the TTInsertAD path and the interstitial built in getIAD.
 */
package com.app.tpdd.activity;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.andy6804tw.zoomimageviewlibrary.ZoomImageView;
import com.app.tpdd.R;
import com.app.tpdd.activity.base.BaseActivity1;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.toutiaoad.TTInsertAD;
import com.app.tpdd.utils.BarUtils;
import com.app.tpdd.utils.DownloadManagerUtil;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.videowallper.activity.VideoPlayActivity;
import com.app.tpdd.videowallper.util.DownloadConfirmHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.snackbar.Snackbar;
import com.mygeneral.utils.ToastUtil;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PicActivity extends BaseActivity1 implements View.OnClickListener, NativeExpressAD.NativeExpressADListener, PopupWindow.OnDismissListener {
    /**
     * Hidden by the Glide listener as soon as loading either succeeds or fails.
     */
    private ProgressBar mProgressBar;
    private ZoomImageView img;
    private PopupWindow mPopupWindow = null;
    /**
     * Also read by the download branch of onClick, which chooses the file extension from this
     * text.
     */
    private String picURL;
    private int navigationHeight;
    /**
     * Null until Glide delivers a bitmap; the wallpaper branch checks for null and asks the user
     * to retry.
     */
    private Bitmap mBitmap;

    @Override
    protected void loadData() {

    }

    @Override
    protected void initLoadData() {
        // Stays null if the starting intent carried no "picurl" extra.
        picURL = getIntent().getStringExtra("picurl");
    }

    public static void StartActivity(Context context, String picUrl) {
        Intent intent = new Intent(context, PicActivity.class);
        intent.putExtra("picurl", picUrl);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        mProgressBar = findViewById(R.id.progress);
        img = findViewById(R.id.pic_img);
        // The hint shows only while the stored "Snackbar" flag reads false; it has no timeout, and
        // pressing its action stores true, so later openings skip it.
        boolean snackbar = SharedPreUtils.getBoolean("Snackbar");
        if (!snackbar) {
            Snackbar.make(img, "长按选择", Snackbar.LENGTH_INDEFINITE).setAction("知道了,不再提示", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreUtils.putBoolean("Snackbar", true);
                }
            }).show();
        }
        LoaderNetn(this, picURL, img);

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        img.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                openPopupWindow(v);
                // Consumed, so lifting the finger does not also deliver the click that finishes.
                return true;
            }
        });

    }

    /**
     * Shows a dialog that taps outside cannot dismiss; the positive button hands over to
     * giveFavor.
     */
    private void CancerAd() {
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setTitle("好评一下").setMessage("抱歉 亲！先在在市场给我们一个五星好评好么,再体验功能~").setPositiveButton("马上好评", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                giveFavor();
            }
        }).setNegativeButton("取消", null);
        AlertDialog alertDialog = ad.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
        // Buttons are recoloured only after show(), because AlertDialog builds its buttons when
        // the dialog is created and shown.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary1));
        alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.colorPrimary1));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary1));
    }

    //给好评
    private void giveFavor() {
        // Opens the store page for this app's own package name.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(intent, 1002);
            // The flag is stored as soon as the store activity launches, without waiting for a
            // result; if no app handles the market URI, the exception skips this line and only a
            // toast appears.
            SharedPreUtils.putBoolean(VideoPlayActivity.DOWN, true);
        } catch (ActivityNotFoundException e) {
            ToastUtil.toastShow(this, "無法打開應用市場");
            e.printStackTrace();
        }
    }

    public void LoaderNetn(Context context, String picUrl, ImageView img) {
        // Returning false in both callbacks lets Glide carry on with its normal handling. On
        // failure the progress bar is hidden and mBitmap stays null.
        Glide.with(this).load(picUrl).asBitmap().listener(new RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                mProgressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                mProgressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // Keeps the bitmap for the wallpaper action and puts it on the activity's img
                // field.
                mBitmap = resource;
                PicActivity.this.img.setImageBitmap(mBitmap);
            }
        });


    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pic);
        BarUtils.setStatusBar(this);
        container = this.findViewById(R.id.container);

        // LunchNumAD decides whether any ad is shown at all; if it is, randNum picks the source,
        // where 1 goes to TTInsertAD and 2 to the interstitial in showAD.
        if (TimeControlUtils.LunchNumAD(this)) {
            int source = randNum();
            if (source == 1) {
                TTInsertAD.loadInsertAD(this);
            } else {
                showAD();
            }
        }
    }

    /**
     * Math.random() is in [0,1), so multiplying by 2 and truncating gives index 0 or 1, which
     * returns 1 or 2 with about equal chance.
     */
    public static int randNum() {
        int[] number = {1, 2};
        return number[(int) (Math.random() * number.length)];
    }


    /**
     * Placement id that iad was built with; getIAD compares it with the current id to decide
     * whether iad can be reused.
     */
    private String posId;
    private UnifiedInterstitialAD iad;

    private void showAD() {
        getIAD().loadAD();
    }

    /**
     * Reuses iad only while the placement id from SplashModle is unchanged. If the id changes, for
     * example from "A" to "B", the old ad is closed and destroyed and a new one is built for "B".
     * On the first call iad is null, so the equals check is never reached while posId is still
     * null.
     */
    private UnifiedInterstitialAD getIAD() {
        String interidQ = SplashModle.getSplashModle().getInteridQ();
        if (this.iad != null && posId.equals(interidQ)) {
            return this.iad;
        }
        posId = interidQ;
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        if (this.iad == null) {
            Map<String, String> extraInfo = new HashMap();
            extraInfo.put("tag_i1", "value_i1");
            extraInfo.put("tag_i2", "value_i2");
            // Ads follow the path loadAD, then onRenderSuccess, then show. A missing ad or a
            // failed render falls back to TTInsertAD instead.
            UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    // When the helper's flag is set, download confirmations use the helper's own
                    // listener.
                    if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                        iad.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    TTInsertAD.loadInsertAD(PicActivity.this);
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
                    if (iad != null) {
                        iad.show();
                    }
                }

                @Override
                public void onRenderFail() {
                    TTInsertAD.loadInsertAD(PicActivity.this);
                }

                @Override
                public void onVideoCached() {

                }
            };
            this.iad = new UnifiedInterstitialAD(this, interidQ, listener, extraInfo);
        }
        return this.iad;
    }

    @Override
    protected void onStop() {
        // Releases the interstitial whenever the activity stops being visible.
        if (iad != null) {
            iad.destroy();
        }
        super.onStop();
    }

    //默认容器

    private ViewGroup container;


    private NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeExpressADView;

    @Override
    public void onClick(View view) {
        // Handles the popup's three buttons, which setOnPopupViewClick wires to this activity;
        // each branch ends by dismissing the popup, and dismissing restores the window alpha
        // through onDismiss.
        int id = view.getId();
        if (id == R.id.tv_pick_phone) {
            // The check is case-insensitive and matches "gif" anywhere in the address, so
            // ".../a.GIF" is saved as gif with a toast, and everything else is saved as jpg.
            if (picURL.toLowerCase().contains("gif")) {
                Toast.makeText(PicActivity.this, "动图下载中~", Toast.LENGTH_SHORT).show();
                DownloadManagerUtil.DownloadManager(this, Environment.DIRECTORY_PICTURES, picURL, "gif");
            } else {
                DownloadManagerUtil.DownloadManager(this, Environment.DIRECTORY_PICTURES, picURL, "jpg");
            }
            mPopupWindow.dismiss();

        } else if (id == R.id.tv_pick_zone) {
            // Guards against a tap that comes before Glide has delivered the bitmap.
            if (mBitmap == null) {
                Toast.makeText(this, "资源正在加载中 请稍后重试", Toast.LENGTH_SHORT).show();
                return;
            }
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            Bitmap bitmap = Bitmap.createBitmap(mBitmap);
            // The popup is dismissed either way; a failure is told with a toast.
            try {
                wallpaperManager.setBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "壁纸设置失败", Toast.LENGTH_SHORT).show();
            }
            mPopupWindow.dismiss();


        } else if (id == R.id.tv_cancel) {
            mPopupWindow.dismiss();


        }
    }

    /**
     * PopupWindow内View的点击事件
     */
    private void setOnPopupViewClick(View view) {
        TextView tvPickPhone = view.findViewById(R.id.tv_pick_phone);//保存图片
        TextView tvPickZone = view.findViewById(R.id.tv_pick_zone);//设置壁纸
        TextView tvCancel = view.findViewById(R.id.tv_cancel);//取消
        tvPickPhone.setOnClickListener(this);
        tvPickZone.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    /**
     * Sets the alpha of the whole activity window; it is 0.5 while the popup is open and 1 after
     * the popup is dismissed.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onDismiss() {
        // Registered in openPopupWindow, so every way of closing the popup undims the window.
        setBackgroundAlpha(1f);

    }

    /**
     * 弹出操作PopupWindow
     */
    private void openPopupWindow(View v) {
        // A long press while the popup is already showing does nothing, so popups do not pile up.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            return;
        }
        View popupView = LayoutInflater.from(this).inflate(R.layout.view_popupwindow, null);
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background together with outside-touchable lets a tap outside the popup
        // dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.PopupWindow);
        // Anchored to the bottom edge, with navigationHeight as the vertical offset.
        mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, navigationHeight);
        mPopupWindow.setOnDismissListener(this);
        //popupwindow内view添加点击监听
        setOnPopupViewClick(popupView);
        setBackgroundAlpha(0.5f);
    }


    /**
     * Finishes the activity; the View parameter gives it the signature of a click handler.
     */
    public void iv_back(View view) {
        this.finish();
    }

    @Override
    public void onDestroy() {
        // Releases the native ad view, if one was loaded, before the activity goes away.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRenderSuccess(NativeExpressADView arg0) {

    }

    @Override
    public void onRenderFail(NativeExpressADView arg0) {

    }

    @Override
    public void onADExposure(NativeExpressADView arg0) {

    }

    @Override
    public void onADClicked(NativeExpressADView arg0) {

    }

    @Override
    public void onADClosed(NativeExpressADView arg0) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView arg0) {

    }

    @Override
    public void onNoAD(AdError error) {
        Log.e("原生广告", String.format("onNoAD, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg()));
    }

    /**
     * Destroys the previously shown native ad, makes the container visible and clears it, then
     * adds and renders the first view in the list. The list needs at least one element, or get(0)
     * throws.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        Log.e("原生广告", "原生广告");

        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        nativeExpressADView = list.get(0);
        container.addView(nativeExpressADView);
        nativeExpressADView.render();

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

}

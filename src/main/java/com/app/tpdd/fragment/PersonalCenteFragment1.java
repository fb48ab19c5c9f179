/*
 * Builds a personal-centre screen whose views are inflated once and then reused, with every
 * tappable row routed through the single onClick dispatcher. onCreateView inflates the layout and
 * calls initUI, which binds the views, starts a Glide bitmap load into erweima and shows the cache
 * label. Under stored-flag and SplashActivity conditions it also requests one native express ad,
 * and onADLoaded places the result into container. Cache clearing goes through a confirm dialog,
 * then a delayed background Glide disk clear, then file deletions back on the main thread. The
 * closead preference is toggled by img_adclose and shown through its drawable, and getIAD lazily
 * builds an interstitial that shows itself once rendered.
 */
package com.app.tpdd.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ShareCompat;
import androidx.fragment.app.Fragment;

import com.app.tpdd.R;
import com.app.tpdd.activity.CameraWallpaperActivity;
import com.app.tpdd.activity.FaTeiActivity;
import com.app.tpdd.activity.MyADWebActivity;
import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.pictureview.ImageUtil;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.fielutil.DataCleanManager;
import com.app.tpdd.utils.fielutil.FileUtils;
import com.app.tpdd.utils.fielutil.GetFileSizeUtil;
import com.app.tpdd.utils.htpp.PathInfo;
import com.app.tpdd.videowallper.util.DownloadConfirmHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.mygeneral.dialog.RemindDialogUtil;
import com.mygeneral.utils.ToastUtil;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalCenteFragment1 extends Fragment implements View.OnClickListener, NativeExpressAD.NativeExpressADListener {
    private Activity mActivity;
    public static final String IMAGE_UNSPECIFIED = "image/*";

    private String size;
    /**
     * Cached root view: onCreateView returns the same instance on later calls, so inflation,
     * initUI and the native ad request only happen the first time.
     */
    private View view;
    private ImageView erweima;
    /**
     * Last bitmap delivered by the Glide load in LoaderNetn; it stays null until that load
     * completes and is what a tap on erweima passes to ImageUtil.saveImage.
     */
    private Bitmap mBitmap;

    /**
     * Static, so it is shared by every instance; onClick sets it to true just before saving the
     * image, and nothing here resets it.
     */
    public static boolean isDown = false;
    private SplashModle splashModle;


    private LinearLayout ll_ad_fullscreen;
    private NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeExpressADView;
    private ViewGroup container;
    private ViewGroup ttcontainer;


    private View btn_login_login;
    private TextView tv_qchc;
    /**
     * Message shown by showAdNotice.
     */
    String adNotice="1.应用每天启动使用两次,累积使用3天之后系统内广告会自动去除！不会影响到用户使用体验！敬请期待！";

    private ImageView img_adclose;
    private View adclose;
    private View view_glyx;
    /**
     * Read from the cancelad preference only on first creation, so a change made by giveFavor
     * takes effect only when the view is next built from scratch.
     */
    private boolean iscancelad;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        // The preference helper is initialised before any getBoolean call below, including the one
        // that fills iscancelad.
        SharedPreUtils.init(mActivity);
        if (view == null) {
            splashModle = SplashModle.getSplashModle();
            view = inflater.inflate(R.layout.fragment_peoplecenter, container, false);
            iscancelad = SharedPreUtils.getBoolean("cancelad");
            initUI();
            if (!iscancelad) {
                // The native ad is requested only when SplashActivity.istime is set and the
                // closenativead string contains the lowercased device brand; for example, a brand
                // of "ABC" is matched as "abc".
                if (SplashActivity.istime && SplashModle.getSplashModle().getClosenativead().contains(SplashActivity.getDeviceBrand().toLowerCase())) {
                    initNativeAd();

                }
            }

        }
        return view;
    }

    public void initNativeAd() {
        ADSize adSize = new ADSize(-1, -2);
        nativeExpressAD = new NativeExpressAD(getActivity(), adSize, SplashModle.getSplashModle().getNativestxwQ(), this);
        // Asks for a single ad, which is why onADLoaded reads only the first element of the list.
        nativeExpressAD.loadAD(1);
    }

    /**
     * The dialog cannot be cancelled by back or an outside tap, so it closes only through its
     * button.
     */
    private void showAdNotice() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("用户须知").setMessage(adNotice).setPositiveButton("知道了", null);
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        // Button colours are set after show(), because AlertDialog creates its buttons only when
        // the dialog is shown.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary1));
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.colorPrimary1));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary1));


    }

    private UnifiedInterstitialAD iad;
    /**
     * Position id that iad was built with, kept so getIAD can tell whether the cached ad still
     * matches the id currently held by SplashModle.
     */
    private String posId;

    /**
     * Reads the current position id on every call. If the cached ad was built for that id it is
     * returned as is; otherwise the old ad is closed and destroyed and a new one is built. For
     * example, the first call builds an ad, a second call with the same id returns it, and a call
     * after the id changes replaces it.
     */
    private UnifiedInterstitialAD getIAD() {
        String currentPosId = SplashModle.getSplashModle().getInteridQ();

        if (iad != null) {
            // posId cannot be null here, because it is assigned before iad is ever created.
            if (posId.equals(currentPosId)) {
                return iad;
            }
        }
        posId = currentPosId;
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        // This is always true at this point, since the block above either returned or cleared iad.
        if (iad == null) {
            Map<String, String> extraInfo = new HashMap<>();
            extraInfo.put("tag_i1", "value_i1");
            extraInfo.put("tag_i2", "value_i2");
            iad = new UnifiedInterstitialAD(getActivity(), posId, new UnifiedInterstitialADListener() {

                @Override
                public void onADClicked() {

                }

                @Override
                public void onADClosed() {
                }

                @Override
                public void onADExposure() {
                }

                @Override
                public void onADLeftApplication() {

                }

                @Override
                public void onADOpened() {

                }

                @Override
                public void onADReceive() {
                }

                @Override
                public void onNoAD(AdError adError) {
                }

                @Override
                public void onVideoCached() {
                }

                // The ad is shown as soon as it has rendered, so the loadAD call in showAD is
                // enough to display it with no further call.
                @Override
                public void onRenderSuccess() {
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
    public void onStop() {

        // The interstitial is destroyed every time the fragment stops, but the reference is kept,
        // so getIAD still sees it as non-null afterwards.
        if (iad != null) {
            iad.destroy();
        }
        super.onStop();
    }

    private void showAD() {

        // Only loads the ad; display happens in the listener's onRenderSuccess.
        getIAD().loadAD();

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 控件初始化
     */
    private void initUI() {
        // This needs view to be inflated already, which onCreateView does before calling it.
        container = view.findViewById(R.id.container);
        ttcontainer = view.findViewById(R.id.ttcontainer);
        erweima = view.findViewById(R.id.erweima);
        erweima.setOnClickListener(this);


        // Loads the image at the splash model's getGzhurl address; the bitmap shows up in erweima
        // asynchronously.
        LoaderNetn(getActivity(), splashModle.getGzhurl(), erweima);
        ll_ad_fullscreen = view.findViewById(R.id.ll_ad_fullscreen);

        view.findViewById(R.id.btn_registered).setOnClickListener(this);
        view.findViewById(R.id.rl_fragment_mine_personal_info).setOnClickListener(this);
        view.findViewById(R.id.tv_fragment_mine_become_merchant).setOnClickListener(this);
        view.findViewById(R.id.iv_xiangjibizhi).setOnClickListener(this);
        view.findViewById(R.id.view_jcgx).setOnClickListener(this);
        view.findViewById(R.id.view_qchc).setOnClickListener(this);
        view.findViewById(R.id.tv_fragment_mine_notice_center).setOnClickListener(this);
        view.findViewById(R.id.view_tj).setOnClickListener(this);
        view.findViewById(R.id.view_xx).setOnClickListener(this);
        view.findViewById(R.id.qiandao).setOnClickListener(this);
        view.findViewById(R.id.tv_beian).setOnClickListener(this);
        adclose = view.findViewById(R.id.adclose);
        TextView tv_back = view.findViewById(R.id.iv_back);
        tv_back.setVisibility(View.VISIBLE);
        tv_back.setOnClickListener(this);
        btn_login_login = view.findViewById(R.id.btn_login_login);
        btn_login_login.setOnClickListener(this);
//        清除缓存显示
        tv_qchc = view.findViewById(R.id.tv_qchc);
        img_adclose = view.findViewById(R.id.img_adclose);
        img_adclose.setOnClickListener(this);
        // Restores the icon from the stored closead flag so it matches the preference: anniuk
        // stands for true and anniug for false, matching the toggle in onClick.
        if (SharedPreUtils.getBoolean("closead")) {
            img_adclose.setImageResource(R.drawable.anniuk);
        }
        setBtnCache();
    }

    /**
     * 设置缓存大小
     */
    private void setBtnCache() {

        try {
            // If reading the size throws, the exception is only printed, and the label below is
            // still set to the fixed string resource.
            size = DataCleanManager.getFileSize(getActivity());

        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_qchc.setText(getString(R.string.fragment_mine_clear));
    }


    public void LoaderNetn(Context context, String url, ImageView imageView) {

        // Both listener callbacks return false, so Glide carries on with its default handling and
        // still delivers the result to the target below.
        Glide.with(getActivity()).load(url).asBitmap().listener(new RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                return false;
            }
        }).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                /**
                 * 得到bitmap对象之后的相关操作
                 */
                mBitmap = resource;
                // The bitmap is stored in mBitmap before it is displayed, so a later tap saves
                // exactly the image shown.
                erweima.setImageBitmap(mBitmap);

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Registered views without a case here, such as btn_registered,
        // qiandao, iv_back and btn_login_login, do nothing when tapped.
        switch (v.getId()) {

            case R.id.view_qchc:
                clearCache();
                break;
            case R.id.tv_beian:
                Intent intent_beian = new Intent();
                // Opens the page in whatever app handles ACTION_VIEW for that address.
                intent_beian.setAction(Intent.ACTION_VIEW);
                Uri beian_url = Uri.parse("https://beian.miit.gov.cn");
                intent_beian.setData(beian_url);
                startActivity(intent_beian);
                break;
            case R.id.erweima:
                // The flag is raised before the save starts, so it is already true while
                // ImageUtil.saveImage runs.
                isDown = true;
                ImageUtil.saveImage(getActivity(), splashModle.getGzhurl(), mBitmap);
                break;
            case R.id.view_glyx:
                showAdNotice();
                break;
            case R.id.view_jcgx:
                ToastUtil.toastShow(getActivity(), "已是最新版本");
                break;
            case R.id.iv_xiangjibizhi:
                startActivity(new Intent(getActivity(), CameraWallpaperActivity.class));
                break;
            case R.id.view_xx:
                Intent ad_intent = new Intent(getActivity(), MyADWebActivity.class);
                ad_intent.putExtra("web", "https://privacy.example/policy.txt");
                startActivity(ad_intent);
                break;
            case R.id.tv_fragment_mine_notice_center:

                // SplashActivity.istime decides the target: when it is true a web page opens in
                // MyADWebActivity, otherwise FaTeiActivity opens.
                if (SplashActivity.istime) {
                    Intent intent = new Intent(getActivity(), MyADWebActivity.class);
                    intent.putExtra("web", " https://www.wjx.cn/vm/tUKaPLA.aspx");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), FaTeiActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.view_tj:
                // Shares fixed plain text through the system chooser, so the user picks the
                // receiving app.
                ShareCompat.IntentBuilder.from(getActivity())
                        .setType("text/plain")
                        .setText("我在应用市场发现一款非常不错的图片壁纸类应用 图片大全app，分享给你：http://app.mi.com/details?id=com.app.jdxsxp")
                        .startChooser();
                break;

            case R.id.img_adclose:
                // The flag defaults to false, so the first tap stores true and switches the icon
                // to anniuk, and the next tap reverses both.
                if (SharedPreUtils.getBoolean("closead", false)) {
                    img_adclose.setImageResource(R.drawable.anniug);
                    SharedPreUtils.putBoolean("closead", false);
                } else {
                    img_adclose.setImageResource(R.drawable.anniuk);
                    SharedPreUtils.putBoolean("closead", true);
                }


                break;

        }
    }

    /**
     * 去应用商店对应用进行好评
     */
    private void giveFavor() {
        try {
            Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(intent, 1002);
            SharedPreUtils.putBoolean("cancelad", true);
        } catch (ActivityNotFoundException e) {
            ToastUtil.toastShow(getActivity(), "無法打開應用市場");
            e.printStackTrace();
        }
    }

    private void clearCache() {
        // Confirming hides the reminder, shows a progress dialog and schedules the clearing work.
        // Cancelling only hides the reminder.
        RemindDialogUtil.showRemindDialog(getActivity(), "确定清除缓存吗？", new RemindDialogUtil.DialogCallBack() {
            @Override
            public void clickYes() {
                RemindDialogUtil.hideRemindDialog();
                MyProgressDialog.dialogShow(getActivity());
                final Handler mainHandler = new Handler();
                // Runs on the main thread once Glide's own disk clear has finished, so the folders
                // are not deleted under it.
                final Runnable cleanup = new Runnable() {
                    @Override
                    public void run() {
                        // Glide requires memory clearing on the main thread, which is where the
                        // cleanup runnable is posted.
                        Glide.get(getContext()).clearMemory();
                        try {
                            // 整体清除缓存
                            FileUtils.delFilesFromPath(getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
                            DataCleanManager.cleanInternalCache(getContext());
                            GetFileSizeUtil.deleteCache(getActivity().getApplication().getCacheDir());
                            DataCleanManager.cleanExternalCache(getContext());
                            DataCleanManager.cleanFiles(getContext());
                            DataCleanManager.cleanCustomCache(PathInfo.getRootPath());
                            // Called after every deletion, so the paths it creates are not removed
                            // again by the steps above.
                            PathInfo.createAllPath();

                            // The success toast appears only if no step threw. Any exception skips
                            // the remaining deletions and shows the failure toast instead.
                            Toast.makeText(getContext(), "清除緩存成功", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), "缓存清除失败", Toast.LENGTH_SHORT).show();
                        } finally {
                            // The finally block runs on both paths, so the progress dialog is
                            // always hidden and the label is reset whether the clearing succeeded
                            // or failed.
                            MyProgressDialog.dialogHide();
                            tv_qchc.setText("清除缓存");
                        }
                    }
                };

                // The Handler is bound to the calling thread's looper, so the clear starts there
                // one second (1000 ms) after the progress dialog appears.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Glide only allows its disk cache to be cleared off the main
                                // thread, so this runs on its own thread; the rest of the cleanup
                                // follows on the main thread when it is done.
                                Glide.get(getContext()).clearDiskCache();
                                mainHandler.post(cleanup);
                            }
                        }).start();
                    }
                }, 1000);


            }

            @Override
            public void clickCancel() {
                RemindDialogUtil.hideRemindDialog();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Only the last native ad view is held, because onADLoaded destroys each earlier one
        // before replacing it.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /* **************** 原生广告回调 ****************/
    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        Log.i("原生广告", "原生广告");

        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();//销毁上一个广告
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

        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
            // The download confirm listener is attached after render(), and only when the helper's
            // USE_CUSTOM_DIALOG switch is on.
            nativeExpressADView.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
        }
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onNoAD(AdError adError) {
        // A failed load is only logged with its code and message, and container is left unchanged.
        Log.i("原生广告", String.format("onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));

    }

}

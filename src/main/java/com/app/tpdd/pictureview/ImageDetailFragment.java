/*
 * Shows one image from a URL in a zoomable view and offers a bottom popup to save it or set it as
 * wallpaper. newInstance puts the URL into the arguments and onCreate reads it back. onCreateView
 * builds the view and the PhotoViewAttacher, and onActivityCreated starts the Glide bitmap load
 * whose result is kept in mBitmap. A tap closes the host activity, and a long press opens the
 * popup only while the static mNeedDownload is true. While the popup is up the activity window is
 * dimmed to 0.5 alpha, and onDismiss puts it back to 1.
 */
package com.app.tpdd.pictureview;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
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

import androidx.fragment.app.Fragment;

import com.app.tpdd.R;
import com.app.tpdd.utils.DownloadManagerUtil;
import com.app.tpdd.utils.util.PermisstionUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.io.IOException;
import java.lang.reflect.Method;

public class ImageDetailFragment extends Fragment implements PopupWindow.OnDismissListener ,View.OnClickListener{
	// 图片网址
	private String mImageUrl;
	private ImageView mImageView;
	private ProgressBar mProgressBar;
	private PhotoViewAttacher mAttacher;

	/**
	 * Shared by every instance: the drawable resource id shown as placeholder, on load error and
	 * when the URL is empty; it is 0 unless set before the load starts.
	 */
	public static int mImageLoading  ;
	/**
	 * Static gate for the long-press popup, false by default and shared by all instances.
	 */
	public static boolean mNeedDownload;
	private PopupWindow popupWindow;
	/**
	 * Null until Glide delivers the bitmap; the wallpaper action checks it before use.
	 */
	private Bitmap mBitmap;
	/**
	 * Nothing in this class assigns it, so it stays 0 and the popup sits flush with the bottom
	 * edge.
	 */
	private int navigationHeight;

	/**
	 * The URL travels in the arguments Bundle under the key "url", which onCreate reads, so it
	 * comes back when the fragment is recreated from its arguments.
	 */
	public static ImageDetailFragment newInstance(String imageUrl) {
		final ImageDetailFragment fragment = new ImageDetailFragment();

		final Bundle args = new Bundle();
		args.putString("url", imageUrl);
		fragment.setArguments(args);

		return fragment;
	}

	private void requestPermission(){
		PermisstionUtil.requestPermission(getActivity());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null when there are no arguments; onActivityCreated treats null and empty alike.
		mImageUrl =getArguments() != null ? getArguments().getString("url") : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.fragment_image_detail,
				container, false);
		mImageView = v.findViewById(R.id.image);
		mProgressBar = v.findViewById(R.id.progress);
		mAttacher = new PhotoViewAttacher(mImageView);
		mAttacher.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returns false whether or not the popup opens, so the long press is not reported
				// as consumed.
				if (mNeedDownload)
					openPopupWindow(v);
				return false;
			}
		});
		mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

			@Override
			public void onPhotoTap(View view, float x, float y) {
				getActivity().finish();
			}
		});
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A null or empty URL skips Glide and just shows the mImageLoading resource.
		if (!TextUtils.isEmpty(mImageUrl)) {
			// 使用Glide加载图片
			Glide.with(getActivity()).load(mImageUrl).asBitmap()
					.listener(new RequestListener<String, Bitmap>(){
						// Both listener callbacks hide the spinner and return false, so Glide
						// still hands the bitmap or error drawable to the target below.
						@Override
						public boolean onResourceReady(Bitmap resource,
													   String model, Target<Bitmap> target,
													   boolean isFromMemoryCache,
													   boolean isFirstResource) {
							mProgressBar.setVisibility(View.GONE);
							return false;
						}

						@Override
						public boolean onException(Exception e,
												   String model,
												   Target<Bitmap> target,
												   boolean isFirstResource) {
							mProgressBar.setVisibility(View.GONE);
							return false;
						}
					}).placeholder(mImageLoading)
					.error(mImageLoading)
					.into(new SimpleTarget<Bitmap>() {
						@Override
						public void onLoadStarted(Drawable placeholder) {
							mImageView.setImageDrawable(placeholder);
						}

						@Override
						public void onLoadFailed(Exception e, Drawable errorDrawable) {
							mImageView.setImageDrawable(errorDrawable);
						}

						@Override
						public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
							// Kept for the wallpaper action; update() makes the attacher recompute
							// its scaling for the new image size.
							mBitmap=resource;
							mImageView.setImageBitmap(mBitmap);
							mAttacher.update();
						}
					});
		} else {
			mImageView.setImageResource(mImageLoading);
		}
	}

	private void SetLockWallPaper(){
		// 设置锁屏壁纸
		try {
			WallpaperManager wallpaperManager = WallpaperManager.getInstance(getActivity());
			// Looked up by name through reflection; if the method is missing or fails, the
			// Throwable is caught and printed, and no toast is shown.
			Method method = wallpaperManager.getClass().getMethod("setBitmapToLockWallpaper", new Class[]{Bitmap.class});
			method.invoke(wallpaperManager, Bitmap.createBitmap(mBitmap));
			Toast.makeText(getActivity(), "锁屏壁纸设置成功", Toast.LENGTH_SHORT).show();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	//打开窗口
	private void openPopupWindow(View parent) {
		// Returns early if a popup is already showing, so repeated long presses don't stack
		// windows.
		if (popupWindow != null && popupWindow.isShowing()){
			return;
		}

		View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_popupwindow, null);

		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable together with focusable and outside-touchable lets a tap outside
		// the popup dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.PopupWindow);

		// 设置位置
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, navigationHeight);

		// The dismiss listener restores full opacity, undoing the dimming applied at the end of
		// this method.
		popupWindow.setOnDismissListener(this);
		// 设置按钮的点击事件
		setOnPopupViewClick(view);
		setBackgroundAlpha(0.5f); // 设置屏幕透明度
	}

	// 设置各个控件的点击响应
	private void setOnPopupViewClick(View view) {
		TextView btnPickPhone = view.findViewById(R.id.tv_pick_phone);
		TextView btnPickZone = view.findViewById(R.id.tv_pick_zone);
		TextView btnCancel = view.findViewById(R.id.tv_cancel);
		btnPickPhone.setOnClickListener(this);
		btnPickZone.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	/**
	 * 设置popupWindow背景半透明
	 **/
	public void setBackgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getActivity().getWindow()
				.getAttributes();
		// The alpha applies to the whole activity window, so 0.5 dims everything behind the popup.
		lp.alpha = bgAlpha;
		getActivity().getWindow().setAttributes(lp);
	}

	@Override
	public void onDismiss() {
		setBackgroundAlpha(1f);
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_pick_phone) {
			// Requests permission, then hands mImageUrl to DownloadManagerUtil with the pictures
			// directory and a "jpg" extension.
			requestPermission();
			DownloadManagerUtil.DownloadManager(getActivity(), Environment.DIRECTORY_PICTURES,
					mImageUrl, "jpg");
			popupWindow.dismiss();
		} else if (id == R.id.tv_pick_zone) {
			// Until Glide has delivered the bitmap the wallpaper can't be set, so a toast asks for
			// a retry and the popup stays open.
			if (mBitmap == null) {
				Toast.makeText(getActivity(),"资源加载中 请稍后重试", Toast.LENGTH_SHORT).show();
				return;
			}
			WallpaperManager wallpaperManager = WallpaperManager.getInstance(getActivity());
			Bitmap bitmap = Bitmap.createBitmap(mBitmap);
			try {
				// An IOException is only printed; the popup is dismissed either way.
				wallpaperManager.setBitmap(bitmap);
			} catch (IOException e) {
				e.printStackTrace();
			}
			popupWindow.dismiss();
		} else if (id == R.id.tv_cancel) {
			popupWindow.dismiss();
		}
	}
}

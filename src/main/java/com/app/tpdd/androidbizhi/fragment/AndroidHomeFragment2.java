/*
 * Shows a wallpaper home screen: an auto-playing image banner, a row of shortcut buttons that open
 * other activities, and a grid of thumbnails filled from JSON fetched over HTTP. onCreateView
 * inflates the layout once, wires the views through iniUI and iniBaner, then loads the first page
 * by one of two paths chosen from two static SplashActivity flags: MoreData reads a fixed list
 * URL, while MoreData1 reads a paged URL with a skip count. Both append parsed items to the shared
 * moredata list, which myAdapter renders and the grid's click handler indexes into. The same flags
 * decide whether a bottom pull fetches another page and which image URL a tap sends to
 * PicActivity.
 */
package com.app.tpdd.androidbizhi.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.tpdd.R;
import com.app.tpdd.activity.MeiZuZhuanTiActivityAD;
import com.app.tpdd.activity.MeizuZhuanTiDetailActivity;
import com.app.tpdd.activity.PicActivity;
import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.androidbizhi.activity.AndroidFenleiActivity;
import com.app.tpdd.androidbizhi.activity.AndroidTouXiangActivity;
import com.app.tpdd.androidbizhi.activity.AndroidZuiXinActivity;
import com.app.tpdd.androidbizhi.activity.SearchAndroidSPBZActivityNative;
import com.app.tpdd.androidbizhi.modle.AndroidBZModel;
import com.app.tpdd.ringxx.activity.MainRingXXActivity;
import com.app.tpdd.ringxx.activity.RingXXBannerHomeActivity;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.views.GridView_ScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;
import com.mygeneral.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The fragment is its own click listener for the shortcut buttons and its own refresh listener for
 * the swipe layout, so onClick and onRefresh receive those events.
 */
public class AndroidHomeFragment2 extends Fragment implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    public static final String TAG = "AndroidHomeFragment";
    private View view;
    private MZBannerView mMZBanner;


    /**
     * BANNER and BANNERID are parallel arrays: the banner page at position i shows BANNER[i], and
     * tapping it sends BANNERID[i] as the "id" extra. Both arrays must keep the same length and
     * order.
     */
    public static final int[] BANNER = new int[]{

            R.mipmap.banner1,
            R.mipmap.banner2,
            R.mipmap.banner3,
            R.mipmap.banner4};

    public static final String[] BANNERID = new String[]{
            "3083",
            "2558",
            "2941",
            "2816"};


    private SwipyRefreshLayout srlForum;

    private TextView name1;

    private myAdapter mAdapter;
    private LayoutInflater inflater;
    /**
     * Skip value of the last page MoreData1 loaded; it starts at 0 and is written only inside
     * MoreData1's success handler.
     */
    int offset = 0;
    String url = "http://wallpaper-host.example/meinvtupian/azbzdqzuixin.txt";
    String moreurl = "http://service.picasso.adesk.com/v1/vertical/vertical?limit=30&adult=false&first=0&order=new&skip=";

    /**
     * Banner autoplay is paused while the fragment is not in the foreground and restarted in
     * onResume; the null checks cover the banner field not having been looked up yet.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mMZBanner != null)
            mMZBanner.pause();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMZBanner != null)
            mMZBanner.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // The inflated view is cached in a field, so when the view is requested again the same
        // tree is returned without re-wiring listeners or loading another first page, and moredata
        // keeps its items.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_android_home2, container, false);
            iniUI();
            // If either SplashActivity flag is set, the first page comes from the paged URL at
            // skip 0; otherwise the fixed list is loaded.
            if (SplashActivity.isverson || SplashActivity.istime) {
                MoreData1(offset);
            } else {
                MoreData(offset);
            }
        }

        return view;
    }

    /**
     * Grid positions map directly to indices here. The list only grows by appending and is never
     * cleared in this class, so loaded pages accumulate.
     */
    List<AndroidBZModel.ResBean.VerticalBean> moredata = new ArrayList<>();

    private void iniUI() {
        srlForum = view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        srlForum.setOnRefreshListener(this);
        iniBaner();
        name1 = view.findViewById(R.id.name1);
        view.findViewById(R.id.more1).setOnClickListener(this);
        view.findViewById(R.id.zuixin).setOnClickListener(this);
        view.findViewById(R.id.zuire).setOnClickListener(this);
        view.findViewById(R.id.zhuanti).setOnClickListener(this);
        view.findViewById(R.id.fenlei).setOnClickListener(this);
        view.findViewById(R.id.search_view1).setOnClickListener(this);
        view.findViewById(R.id.touxiang).setOnClickListener(this);
        view.findViewById(R.id.phb).setOnClickListener(this);
        View meinv = view.findViewById(R.id.meinv);
        TextView tvHp = view.findViewById(R.id.tv_hp);
        meinv.setOnClickListener(this);


        GridView_ScrollView gridView = view.findViewById(R.id.gride1);

        mAdapter = new myAdapter();
        gridView.setAdapter(mAdapter);
        // position indexes moredata directly. In paged mode the item's getWp value is opened;
        // otherwise getThumb is opened, which is the same field the adapter displays.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (SplashActivity.istime || SplashActivity.isverson) {
                    PicActivity.StartActivity(getActivity(), moredata.get(position).getWp());
                } else {
                    PicActivity.StartActivity(getActivity(), moredata.get(position).getThumb());
                }
            }
        });

    }

    /**
     * Dispatches by view id. fenlei and phb open the same activity. zuire and zuixin both open
     * AndroidZuiXinActivity, differing by the "key" extra ("hot" or "new"), and only zuire passes
     * a "title". Ids matching no branch do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.zhuanti) {
            startActivity(new Intent(getActivity(), MeiZuZhuanTiActivityAD.class));
        } else if (id == R.id.fenlei) {
            startActivity(new Intent(getActivity(), AndroidFenleiActivity.class));
        } else if (id == R.id.search_view1) {
            startActivity(new Intent(getActivity(), SearchAndroidSPBZActivityNative.class));
        } else if (id == R.id.touxiang) {
            startActivity(new Intent(getActivity(), AndroidTouXiangActivity.class));
        } else if (id == R.id.phb) {
            startActivity(new Intent(getActivity(), AndroidFenleiActivity.class));
        } else if (id == R.id.zuire) {
            startActivity(new Intent(getActivity(), AndroidZuiXinActivity.class).putExtra("key", "hot")
                    .putExtra("title", getString(R.string.wp_home_zuire)));

        } else if (id == R.id.zuixin) {
            startActivity(new Intent(getActivity(), AndroidZuiXinActivity.class).putExtra("key", "new"));
        } else if (id == R.id.meinv) {
            // Unlike the grid and paging checks, this choice looks only at istime and ignores
            // isverson.
            if (SplashActivity.istime) {
                startActivity(new Intent(getActivity(), MainRingXXActivity.class));
            } else {
                startActivity(new Intent(getActivity(), RingXXBannerHomeActivity.class));
            }

        }
    }


    /**
     * A top pull never fetches; it only shows a toast and stops the spinner.
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(getActivity(), "已是最新数据~");
            srlForum.setRefreshing(false);
        } else {
            if (SplashActivity.istime || SplashActivity.isverson) {
                // The offset grows by 30 to match limit=30 in moreurl, so successive pulls request
                // skip=0, 30, 60 and so on; it moves on only when the page arrives. Only this mode
                // pages; in the other mode a bottom pull loads nothing new.
                MoreData1(offset + 30);
                // The spinner is stopped as soon as the request is queued, not when it completes;
                // MoreData1's progress dialog is the visible loading indicator.
                srlForum.setRefreshing(false);
            } else {
                ToastUtil.toastShow(getActivity(), "已是最新数据~");
                srlForum.setRefreshing(false);
            }

        }
    }

    /**
     * The skip argument does not affect the request; the same fixed URL is fetched on every call.
     * The request is not sent when TimeControlUtils reports a Wi-Fi proxy, and the progress dialog
     * is hidden on both success and failure.
     */
    private void MoreData(int skip) {

        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            Toast.makeText(getActivity(), "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        MyProgressDialog.dialogShow(getActivity());
        AsyncHttpClientUtil.getInstance().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {

                    // Decodes the body with the platform default charset.
                    String response = new String(responseBody);

                    MyProgressDialog.dialogHide();
                    // The dialog is already hidden, so an empty body just ends the load with
                    // nothing added.
                    if (response.isEmpty()) return;

                    // Malformed JSON, or a body that parses to null, throws inside the try, so the
                    // failure is only printed and the grid stays unchanged.
                    AndroidBZModel model = GsonUtil.buildGson().fromJson(response, AndroidBZModel.class);

                    AndroidBZModel.ResBean data = model.getRes();
                    if (data == null) {
                        ToastUtil.toastShow(getActivity(), "暂无数据");
                        return;
                    }
                    List<AndroidBZModel.ResBean.VerticalBean> items = data.getVertical();
                    if (items == null) {
                        ToastUtil.toastShow(getActivity(), "暂无数据");
                        return;
                    }
                    // Items are appended rather than replacing the list, and the adapter is then
                    // told to redraw.
                    moredata.addAll(items);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
            }
        });

    }

    /**
     * Appends skip to moreurl, so a skip of 30 requests the same query ending in skip=30. The
     * proxy check and the dialog handling are the same as in MoreData.
     */
    private void MoreData1(int skip) {

        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            Toast.makeText(getActivity(), "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        MyProgressDialog.dialogShow(getActivity());
        AsyncHttpClientUtil.getInstance().get(moreurl + skip, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {

                    String response = new String(responseBody);

                    MyProgressDialog.dialogHide();
                    if (response.isEmpty()) return;

                    AndroidBZModel model = GsonUtil.buildGson().fromJson(response, AndroidBZModel.class);

                    AndroidBZModel.ResBean data = model.getRes();
                    if (data == null) {
                        ToastUtil.toastShow(getActivity(), "暂无数据");
                        return;
                    }
                    List<AndroidBZModel.ResBean.VerticalBean> items = data.getVertical();
                    if (items == null) {
                        ToastUtil.toastShow(getActivity(), "暂无数据");
                        return;
                    }
                    // Each page is shuffled in place before appending. Order within a page is
                    // random, but earlier items keep their positions, so grid indices already on
                    // screen stay valid.
                    Collections.shuffle(items);
                    moredata.addAll(items);
                    mAdapter.notifyDataSetChanged();
                    // An empty body, a null res or vertical field, or a parse error all return or
                    // throw before this line, so offset stays put and the next bottom pull asks
                    // for the same skip again.
                    offset = skip;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
            }
        });

    }


    /**
     * Taps on the banner are mapped to BANNERID by page position. The page-change listener has
     * empty bodies and reacts to nothing.
     */
    private void iniBaner() {
        mMZBanner = view.findViewById(R.id.banner);
        mMZBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                startActivity(new Intent(getActivity(), MeizuZhuanTiDetailActivity.class).putExtra("id", BANNERID[position]));
            }
        });
        mMZBanner.addPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Boxes the resource ids into a list, because setPages takes a List, and each holder
        // receives one Integer in onBind.
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < BANNER.length; i++) {
            list.add(BANNER[i]);
        }
        mMZBanner.setIndicatorVisible(true);
        mMZBanner.setPages(list, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });

    }

    /**
     * Static, so it holds no reference to the fragment. The banner library calls createView before
     * onBind, and onBind relies on the mImageView field that createView assigned.
     */
    public static class BannerViewHolder implements MZViewHolder<Integer> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            mImageView = view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, Integer data) {
            // 数据绑定
            mImageView.setImageResource(data);
        }
    }

    /**
     * Backs the grid directly with moredata. getItem and getItemId return fixed placeholders, so
     * the item click handler reads moredata by position instead.
     */
    class myAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return moredata.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses a recycled convertView through the holder stored in its tag and inflates
         * layout_shouye only when none is given. The thumbnail URL is loaded again on every bind,
         * so a reused cell switches to the new position's image.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            viewHodle holder = null;
            if (convertView == null) {
                holder = new viewHodle();
                convertView = inflater.inflate(R.layout.layout_shouye, null);
                holder.mImageView = convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (viewHodle) convertView.getTag();
            }
            ImageLoader.LoaderNetn(getActivity(), moredata.get(position).getThumb(), holder.mImageView);
            return convertView;
        }

        class viewHodle {
            private ImageView mImageView;
        }
    }
}

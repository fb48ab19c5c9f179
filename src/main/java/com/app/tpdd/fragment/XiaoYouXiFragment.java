/*
 * Lays out a GridView whose cells come from the static arrays url, title and img of
 * XiaoYouXiActivity, all read at the same index. getCount uses url.length, so title and img must
 * hold at least as many entries. A tap starts MyADWebActivity with that cell's url as the "web"
 * extra and its title. The view is inflated once and reused on later onCreateView calls.
 */
package com.app.tpdd.fragment;

import static com.app.tpdd.activity.XiaoYouXiActivity.img;
import static com.app.tpdd.activity.XiaoYouXiActivity.title;
import static com.app.tpdd.activity.XiaoYouXiActivity.url;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.tpdd.R;
import com.app.tpdd.activity.MyADWebActivity;

/**
 * 小游戏标签页：XiaoYouXiActivity 的四个游戏，点击在 MyADWebActivity 中打开
 */
public class XiaoYouXiFragment extends Fragment {
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.youxi_activity, container, false);
            ((TextView) view.findViewById(R.id.tool_bar_title)).setText("小游戏");
            view.findViewById(R.id.iv_back).setVisibility(View.GONE);
            GridView gridView = view.findViewById(R.id.gride);
            gridView.setAdapter(new MyAdapter());
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {
                    Intent intent = new Intent(getActivity(), MyADWebActivity.class);
                    // i is the grid position, which is also the index into all three arrays.
                    intent.putExtra("web", url[i]);
                    intent.putExtra("title", title[i]);
                    startActivity(intent);
                }
            });
        }
        return view;
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return url.length;
        }

        /**
         * Nothing reads items or ids back; the click handler works from the position alone.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // Each call inflates a new cell without reusing convertView, which is affordable only
            // while the grid stays short.
            View item = getLayoutInflater().inflate(R.layout.layout_mzfl, null);
            ((TextView) item.findViewById(R.id.text)).setText(title[i]);
            ((ImageView) item.findViewById(R.id.img)).setImageResource(img[i]);
            return item;
        }
    }
}

/*
 * Shows a grid of ringtone categories parsed from an embedded JSON string and opens a detail
 * screen for the tapped cell. onCreateView inflates the layout only when no view is cached. It
 * then sets up the toolbar, wires the grid adapter and its click handler, and fills mlist, so the
 * parse runs once per fragment instance. The grid adapter reads mlist directly for its count,
 * titles and images. A tap sends the entry's id and name, together with the flurl entry at the
 * same position, to FenLeiDetailRingXXActivity.
 */
package com.app.tpdd.ringxx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.tpdd.R;
import com.app.tpdd.ringxx.activity.FenLeiDetailRingXXActivity;
import com.app.tpdd.ringxx.model.RingXXFenLeiModel;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.views.GridView_ScrollView;
import com.mygeneral.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Category grid screen. Its items come from the JSON in the categoriesJson field, and tapping a
 * cell opens FenLeiDetailRingXXActivity for that category.
 */
public class FenLeiRingXXFragment extends Fragment implements View.OnClickListener {
    /**
     * Page number handed to iniData.
     */
    int page = 1;


    /**
     * URLs looked up by grid position when a cell is tapped, so entry 0 is sent for the cell at
     * position 0.
     */
    String[] flurl = {"http://rings.example/myrings/paihanbang/quanquzhuanqu.txt"
            , "http://rings.example/myrings/ringfenlei/fenlei/xinchunzhufu.txt"  //1新春祝福
            , "http://rings.example/myrings/ringfenlei/fenlei/wangluoliuxing.txt"  //1网络流行
            , "http://rings.example/myrings/ringfenlei/fenlei/djredie.txt"  //1DJ热碟
            , "http://rings.example/myrings/ringfenlei/fenlei/qingge.txt"  //1情歌
            , "http://rings.example/myrings/ringfenlei/fenlei/oumeirege.txt"  //1欧美热歌
            , "http://rings.example/myrings/ringfenlei/fenlei/qingyinyue.txt"  //1轻音乐
            , "http://rings.example/myrings/ringfenlei/fenlei/keaimengyin.txt"  //1可爱萌音
            , "http://rings.example/myrings/ringfenlei/fenlei/moxingguichu.txt"  //1魔性鬼畜
            , "http://rings.example/myrings/ringfenlei/fenlei/yinshizongyi.txt"  //1影视综艺
            , "http://rings.example/myrings/ringfenlei/fenlei/dongmanyouxi.txt"//1动漫游戏
    };
    String[] dxurl = {"http://rings.example/myrings/ringfenlei/duanxin/1miao.txt"//1秒
            , "http://rings.example/myrings/ringfenlei/duanxin/3miao.txt"//3秒
            , "http://rings.example/myrings/ringfenlei/duanxin/5miao.txt"//5秒
    };
    String[] fgurl = {"http://rings.example/myrings/ringfenlei/fengge/gaoxiao.txt"
            , "http://rings.example/myrings/ringfenlei/fengge/yaogun.txt"
            , "http://rings.example/myrings/ringfenlei/fengge/liuxing.txt"
            , "http://rings.example/myrings/ringfenlei/fengge/guofeng.txt"
            , "http://rings.example/myrings/ringfenlei/fengge/mingyao.txt"
    };
    String[] xqurl = {"http://rings.example/myrings/ringfenlei/xinqing/shanggan.txt"
            , "http://rings.example/myrings/ringfenlei/xinqing/jiqing.txt"
            , "http://rings.example/myrings/ringfenlei/xinqing/qingsong.txt"
            , "http://rings.example/myrings/ringfenlei/xinqing/anjing.txt"
            , "http://rings.example/myrings/ringfenlei/xinqing/tianmi.txt"
            , "http://rings.example/myrings/ringfenlei/xinqing/gandong.txt"
    };
    String[] lddxurl = {"http://rings.example/myrings/ringfenlei/laidianduixiang/qinglv.txt"//情侣
            , "http://rings.example/myrings/ringfenlei/laidianduixiang/zhangbei.txt"//长辈
            , "http://rings.example/myrings/ringfenlei/laidianduixiang/nanshen.txt"//男神
            , "http://rings.example/myrings/ringfenlei/laidianduixiang/nvshen.txt"//女神

    };
    String[] yyurl = {"http://rings.example/myrings/ringfenlei/yuyan/guoyu.txt"//国语
            , "http://rings.example/myrings/ringfenlei/yuyan/yingyu.txt"//英语
            , "http://rings.example/myrings/ringfenlei/yuyan/yueyu.txt"//粤语
            , "http://rings.example/myrings/ringfenlei/yuyan/hanyu.txt"//韩语
            , "http://rings.example/myrings/ringfenlei/yuyan/riyu.txt"//日语

    };
    /**
     * Cached root view. Reusing it keeps the layout from being inflated again and mlist from being
     * filled a second time.
     */
    View view;

    /**
     * The category list as a JSON document. iniData parses it once into
     * mlist.
     */
    String categoriesJson ="{\"retcode\":\"0000\",\"retdesc\":\"成功\",\"desc\":\"成功\",\"total\":9,\"more\":\"0\",\"px\":\"1\",\"data\":{\"id\":\"319613\",\"type\":\"20010001\",\"name\":\"ASO114-铃声秀秀-音频彩铃-API-分类\",\"cols\":[{\"id\":\"317133\",\"type\":\"20020003\",\"name\":\"抖音热歌\",\"desc\":\"抖音热歌\",\"intro\":\"抖音\",\"simg\":\"http://oss.kuyinyun.com/11W2MYCO/rescloud1/88fafeede52a4e28b3224165c7b77ee0.png\",\"detimg\":\"http://oss.kuyinyun.com/11W2MYCO/rescloud1/2fb8364d3a5e492987e9b57fbffd15cd.png\",\"targetid\":\"315489\"},{\"id\":\"317137\",\"type\":\"20020003\",\"name\":\"网络流行\",\"desc\":\"网络流行\",\"intro\":\"流行\",\"simg\":\"http://oss.kuyinyun.com/11W2MYCO/rescloud1/3ec9a41fe3c947fdbb020f66fcbf97bd.png\",\"detimg\":\"http://oss.kuyinyun.com/11W2MYCO/rescloud1/8519cd58d472493faa8824a3a1ceb708.png\",\"targetid\":\"242245\"},{\"id\":\"317141\",\"type\":\"20020003\",\"name\":\"怀旧老歌\",\"desc\":\"怀旧老歌\",\"intro\":\"经典\",\"simg\":\"http://oss.kuyinyun.com/11W2MYCO/rescloud1/48456a5a125245f9b8c150a39cb043bf.png\",\"detimg\":\"http://oss.kuyinyun.com/11W2MYCO/rescloud1/f45f5af6bdae441eb2eb2bcb39c60350.png\",\"targetid\":\"242215\"},{\"id\":\"317145\",\"type\":\"20020003\",\"name\":\"搞笑\",\"desc\":\"搞笑\",\"intro\":\"搞笑\",\"simg\":\"http://oss.kuyinyun.com/11W2MYCO/rescloud1/7d8379f5f2d646f5b4b1e6a686539504.png\",\"detimg\":\"http://oss.kuyinyun.com/11W2MYCO/rescloud1/4be037cf83814ba6a96ff6e37d1e5c2c.png\",\"targetid\":\"242249\"},{\"id\":\"317149\",\"type\":\"20020003\",\"name\":\"电音\",\"desc\":\"电音\",\"intro\":\"电音\",\"simg\":\"http://oss.kuyinyun.com/11W2MYCO/rescloud1/757a8709191848f4b0c7277f32ee64be.png\",\"detimg\":\"http://oss.kuyinyun.com/11W2MYCO/rescloud1/94977d5dceb14ea78e33fdf19c4d09b6.png\",\"targetid\":\"308157\"},{\"id\":\"317153\",\"type\":\"20020003\",\"name\":\"古风\",\"desc\":\"古风\",\"intro\":\"古风\",\"simg\":\"http://oss.kuyinyun.com/11W2MYCO/rescloud1/b54752c094be4692be5a6fe99705ff21.png\",\"detimg\":\"http://oss.kuyinyun.com/11W2MYCO/rescloud1/8e9d7b3db0524b1fa39313257842d84b.png\",\"targetid\":\"46133\"},{\"id\":\"317157\",\"type\":\"20020003\",\"name\":\"纯音乐\",\"desc\":\"纯音乐\",\"intro\":\"纯音乐\",\"simg\":\"http://oss.kuyinyun.com/11W2MYCO/rescloud1/44916e007a31483f8ffb24104114ec83.png\",\"detimg\":\"http://oss.kuyinyun.com/11W2MYCO/rescloud1/89ab17a5c90143eb968bd959e3cc6a67.png\",\"targetid\":\"245865\"},{\"id\":\"317209\",\"type\":\"20020003\",\"name\":\"欧美\",\"desc\":\"欧美\",\"intro\":\"欧美\",\"simg\":\"http://oss.kuyinyun.com/11W2MYCO/rescloud1/13819f0d252e48e889cf41b93f8dac4a.png\",\"detimg\":\"http://oss.kuyinyun.com/11W2MYCO/rescloud1/d02972f31b104c59aa12f62a943952c7.png\",\"targetid\":\"242251\"},{\"id\":\"317201\",\"type\":\"20020003\",\"name\":\"国语\",\"desc\":\"国语\",\"intro\":\"国语\",\"simg\":\"http://oss.kuyinyun.com/11W2MYCO/rescloud1/0c8f7ea2e6064f3c86ee30d1fec6d4c8.png\",\"detimg\":\"http://oss.kuyinyun.com/11W2MYCO/rescloud1/625c23a38c8c4be6b61f85dc1fa0d49f.png\",\"targetid\":\"308045\"}]}}";
    /**
     * Backing list for the grid. Entries are appended in JSON order, so a list index equals a grid
     * position.
     */
    List<RingXXFenLeiModel.DataDTO.ColsDTO> mlist = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.ring_fenlei_fragment, container,
                    false);
            // iniTitle and iniUI look up children of view, so they must run after inflation.
            iniTitle();
            iniUI();
            iniData(page);
        }
        return view;
    }


    /**
     * Makes the layout's toolbar and its title visible, sets the title text and hides the back
     * arrow.
     */
    private void iniTitle() {
        view.findViewById(R.id.tool_bar).setVisibility(View.VISIBLE);
        TextView  title = view.findViewById(R.id.tool_bar_title);
        title.setVisibility(View.VISIBLE);
        title.setText("铃声分类");
        view.findViewById(R.id.iv_back).setVisibility(View.GONE);
    }

    private void iniUI() {

        GridView_ScrollView fl_gld = view.findViewById(R.id.fl_gld);
        fl_gldAdapter fl_gldAdapter = new fl_gldAdapter();
        fl_gld.setAdapter(fl_gldAdapter);
        fl_gld.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // mlist and flurl share the tapped index: tapping position 2 sends mlist entry 2's
                // id and name with flurl[2]. An out-of-range index or a failed activity start is
                // caught and only logged, so the tap then does nothing.
                try {
                    Intent it = new Intent(getActivity(), FenLeiDetailRingXXActivity.class);
                    // Concatenating with an empty string makes the extra a String, and turns a
                    // null id into the text "null".
                    it.putExtra("TAGID", "" + mlist.get(position).getId());
                    it.putExtra("MYURL", flurl[position]);
                    it.putExtra("TITLE", "" + mlist.get(position).getName());
                    startActivity(it);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });

    }

    /**
     * Parses categoriesJson with the project's Gson builder and appends the cols array to mlist.
     * If parsing fails or data or cols is missing, the exception is caught, the stack trace is
     * printed, and mlist is left unchanged.
     */
    private void iniData(int page) {
        try {
            //目标对象
            RingXXFenLeiModel model = GsonUtil.buildGson().fromJson(categoriesJson,
                    RingXXFenLeiModel.class);
            List<RingXXFenLeiModel.DataDTO.ColsDTO> cols = model.getData().getCols();
            // addAll appends rather than replaces, so a second call would duplicate every
            // category. The cached-view check in onCreateView limits it to one call per instance.
            mlist.addAll(cols);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
    }
    /**
     * Grid adapter backed directly by mlist. getItem and getItemId return null and 0 for every
     * position, so the click handler works from the position alone.
     */
    private class fl_gldAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new cell is inflated, and its views cached in a ViewHolder tag, only when the grid
            // offers no recycled view. Otherwise the cached holder is reused and only the content
            // is rebound.
            if (convertView == null) {
                // With a null parent, the layout_ attributes on the item layout's root are not
                // applied.
                convertView = getLayoutInflater().inflate(R.layout.layout_ringfl_item,
                        null);

                holder = new ViewHolder();
                holder.tv_title = convertView
                        .findViewById(R.id.tv_title);

                holder.img = convertView
                        .findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_title.setText(mlist.get(position).getName());
            // Loads the entry's detimg URL into the cell image through the project's ImageLoader,
            // using the activity as context.
            ImageLoader.LoaderNet(getActivity(),mlist.get(position).getDetimg(),holder.img);
            return convertView;
        }

    }

    /**
     * Holds a cell's title and image views so getView does not search the cell again on each
     * reuse.
     */
    class ViewHolder {
        private TextView tv_title;
        private ImageView img;
    }
}

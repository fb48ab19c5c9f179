package com.app.tpdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.tpdd.androidbizhi.fragment.AndroidHomeFragment2;
import com.app.tpdd.androidbizhi.modle.AndroidBZModel;
import com.app.tpdd.beans.PLModle;
import com.app.tpdd.modle.RingHotModel;
import com.app.tpdd.modle.SearchWords;
import com.app.tpdd.modle.SearchringModel;
import com.app.tpdd.mzmodle.XiaoXiModel;
import com.app.tpdd.ringxx.model.RingXXFenLeiDetailModel;
import com.app.tpdd.ringxx.model.RingXXHotModel;
import com.app.tpdd.utils.Constants;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;

import cz.msebera.android.httpclient.Header;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The stand-in server answers each kind of address from its catalogue, in the shapes of the app's models. */
@RunWith(RobolectricTestRunner.class)
public class StubServerFeedsTest {
    private static final String ADESK = "http://service.picasso.adesk.com/v1/";
    private static final String KUGOU = "http://api.ring.kugou.com/ring/";
    private static final String KUYIN = "https://api.kuyinyun.com/p/";

    private byte[] body;
    private String type;
    private int code;

    @Before
    public void setUp() throws Exception {
        StubServer.ensureRunning();
    }

    /** Asks through the app's loopj client (POST when params are given), waits for a 200 on the main looper. */
    private String fetch(String url, RequestParams post) throws Exception {
        code = 0;
        AsyncHttpResponseHandler h = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] bytes) {
                for (Header x : headers) if (x.getName().equalsIgnoreCase("Content-Type")) type = x.getValue();
                body = bytes;
                code = status;
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] bytes, Throwable e) {
                code = -1;
                body = String.valueOf(e).getBytes();
            }
        };
        if (post == null) AsyncHttpClientUtil.getInstance().get(url, h);
        else AsyncHttpClientUtil.getInstance().post(url, post, h);
        long end = System.currentTimeMillis() + 15000;
        while (code == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String text = body == null ? "" : new String(body, StandardCharsets.UTF_8);
        assertEquals(url + " -> " + text, 200, code);
        return text;
    }

    private <T> T get(String url, Class<T> model) throws Exception {
        return GsonUtil.buildGson().fromJson(fetch(url, null), model);
    }

    @Test
    public void wallpaperFeedsPageFilterAndHoldTheBannerTopics() throws Exception {
        String newest = ADESK + "vertical/vertical?limit=30&adult=false&first=0&order=new&skip=";
        assertEquals(30, get(newest + 0, AndroidBZModel.class).getRes().getVertical().size());
        assertEquals(6, get(newest + 90, AndroidBZModel.class).getRes().getVertical().size());
        assertTrue(get(newest + 120, AndroidBZModel.class).getRes().getVertical().isEmpty());

        List<AndroidBZModel.ResBean.VerticalBean> cars = get(ADESK + "search/vertical?q=%E6%B1%BD%E8%BD%A6&limit=30&skip=0", AndroidBZModel.class).getRes().getVertical();
        assertEquals(8, cars.size());
        for (AndroidBZModel.ResBean.VerticalBean v : cars) assertTrue(v.getId(), v.getId().startsWith("wp-3-"));

        List<String> topics = new ArrayList<>();
        for (AndroidBZModel.ResBean.AlbumBean a : get(ADESK + "wallpaper/album?limit=30&skip=0", AndroidBZModel.class).getRes().getAlbum()) topics.add(a.getId());
        assertTrue(topics.toString(), topics.containsAll(Arrays.asList(AndroidHomeFragment2.BANNERID)));
        assertEquals(8, get(ADESK + "wallpaper/album/3083/wallpaper?limit=30&skip=0", AndroidBZModel.class).getRes().getWallpaper().size());
        assertTrue(get(ADESK + "wallpaper/album/1/wallpaper?limit=30&skip=0", AndroidBZModel.class).getRes().getWallpaper().isEmpty());
    }

    @Test
    public void kugouSearchPagesByThirtyAndHintsContainTheKey() throws Exception {
        String search = KUGOU + "all_search?q=周杰伦&t=2&subtype=1&pn=30&plat=3&p=";
        SearchringModel first = get(search + 1, SearchringModel.class);
        assertEquals(30, first.getResponse().getMusicInfo().size());
        assertTrue(first.getNextPage().length() > 0);
        SearchringModel last = get(search + 2, SearchringModel.class);
        assertEquals(10, last.getResponse().getMusicInfo().size());
        assertEquals("", last.getNextPage());

        for (SearchWords.ResponseDTO.ListDTO w : get(KUGOU + "search/tip?amount=10&key=烟花", SearchWords.class).getResponse().getList()) {
            assertTrue(w.getHintInfo(), w.getHintInfo().contains("烟花"));
        }
        assertEquals("周杰伦", get(KUGOU + "search_keyword_list?t=2&page_size=20", RingHotModel.class).getResponse().getKeyword_list().get(0).getKeyword());
    }

    @Test
    public void kuyinyunOverHttpsPagesColumnsAndFiltersSearch() throws Exception {
        assertTrue(get(KUYIN + "q_skw?a=YOUR_APP_ID&tc=YOUR_TC_KEY", RingXXHotModel.class).getData().contains("古风"));
        String column = KUYIN + "q_colres?a=YOUR_APP_ID&ps=20&id=317133&tc=YOUR_TOKEN&px=";
        assertEquals("抖音热歌1", get(column + 0, RingXXFenLeiDetailModel.class).getData().get(0).getTitle());
        assertEquals(5, get(column + 3, RingXXFenLeiDetailModel.class).getData().size());
        for (RingXXFenLeiDetailModel.DataDTO r : get(KUYIN + "search?a=YOUR_APP_ID&ps=20&w=古风&tc=X&px=0", RingXXFenLeiDetailModel.class).getData()) {
            assertTrue(r.getTitle(), r.getTitle().contains("古风"));
        }
        assertTrue(get(KUYIN + "q_colres?a=YOUR_APP_ID&ps=20&id=1&px=0", RingXXFenLeiDetailModel.class).getData().isEmpty());
    }

    @Test
    public void ringListFilesAndTheSearchFallback() throws Exception {
        List<RingXXFenLeiDetailModel.DataDTO> riyu = get("http://rings.example/myrings/ringfenlei/yuyan/riyu.txt", RingXXFenLeiDetailModel.class).getData();
        assertEquals("日语1", riyu.get(0).getTitle());
        SearchringModel fallback = get("http://rings.example/myrings/sousuo.txt", SearchringModel.class);
        assertEquals("", fallback.getNextPage());
        assertEquals(10, fallback.getResponse().getMusicInfo().size());
    }

    @Test
    public void cmsStoresAPostedCommentAndListsItFirst() throws Exception {
        RequestParams empty = new RequestParams("enews", "AddAppPl", "id", "77", "classid", "1", "saytext", " ");
        assertTrue(fetch(Constants.plurl, empty).contains("评论内容不能为空"));
        String text = "好句子" + System.nanoTime();
        RequestParams post = new RequestParams("enews", "AddAppPl", "id", "77", "classid", "1", "saytext", text);
        assertTrue(fetch(Constants.plurl, post).contains("评论成功"));
        PLModle list = get(Constants.plurl + "?enews=GetPlList&id=77&classid=1", PLModle.class);
        assertEquals(1, list.getZt());
        assertEquals(text, list.getList().get(0).getSaytext());
        assertEquals(0, get(Constants.plurl + "?enews=GetPlList&id=78&classid=1", PLModle.class).getZt());
    }

    @Test
    public void noticesAndImagesOverHttpAndHttps() throws Exception {
        XiaoXiModel notices = get("http://cdn.example/xiaoxi.json", XiaoXiModel.class);
        assertEquals(3, notices.getResult().getAa().size());

        fetch("https://config-bucket.example/webtab/tpdqtabweb.TXT", null);
        assertEquals("image/png", type);
        assertEquals((byte) 0x89, body[0]);
        assertEquals("PNG", new String(body, 1, 3, StandardCharsets.US_ASCII));
        fetch("http://img.example/pic/wp-0-0.png", null);
        assertEquals("image/png", type);
    }
}

/*
 * Loads one page of the headline channel, mixes native ads into the rows and shows them in a
 * ListView through XinWenBaseAdapter. onCreateView wires the ad SDK objects and the shared adMap
 * into the adapter. loadNews then posts the request, and showNews rebuilds the row list, putting
 * empty placeholder rows where ads go. adMap is keyed by row index and is read by onItemClick to
 * tell ad rows from news rows, so it must be rebuilt together with the row list.
 */
package com.norbelia.zixun.conent_frament;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalteren.zixun.R;
import com.lidroid.xutils.http.RequestParams;
import com.norbelia.zixun.CostomAdapter.XinWenBaseAdapter;
import com.norbelia.zixun.activitys.GifImageViewActivity;
import com.norbelia.zixun.activitys.InAppWebView;
import com.norbelia.zixun.activitys.VideoShowPlayActivity;
import com.norbelia.zixun.utils.LogUtils;
import com.norbelia.zixun.utils.XinWenJson;
import com.norbelia.zixun.utils.XinWenXiData;
import com.norbelia.zixun.utils.XinWen_adapter;
import com.norbelia.zixun.utils.XinWen_toutiao;
import com.norbelia.zixun.utils.XutilsGetData;
import com.veltanex.sdk.nativeads.AdViewManager;
import com.veltanex.sdk.nativeads.BaseAdapterUtil;
import com.veltanex.sdk.nativeads.NativeAd;
import com.veltanex.sdk.nativeads.NativeAdManager;
import com.veltanex.sdk.nativeads.NativeViewBinder;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新闻标签：头条频道的新闻列表(/api/article/list)，从第3行起每隔6行放一条信息流广告；
 * 点击按类型打开文章(InAppWebView)、图片/GIF(GifImageViewActivity)或视频(VideoShowPlayActivity)。
 */
public class ToutiaoFragment extends Fragment implements AdapterView.OnItemClickListener {

	private static final int CHANNEL_ID = 13;// 头条
	/**
	 * Built with 2 and 6; isAdPosition is asked about the index the next row would get.
	 */
	private final BaseAdapterUtil adUtil = new BaseAdapterUtil(2, 6);
	/**
	 * The same map object is handed to the adapter, so it is cleared and refilled in place rather
	 * than replaced.
	 */
	private final Map<Integer, NativeAd> adMap = new HashMap<Integer, NativeAd>();
	private NativeAdManager adManager;
	private XinWenBaseAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xinwen_toutiaoframent, container, false);
		adManager = NativeAdManager.getInstance(getActivity().getApplicationContext());
		adManager.startUpdateAdInfo();// 后台更新广告库存并下载素材
		DisplayMetrics dm = getResources().getDisplayMetrics();
		adapter = new XinWenBaseAdapter(getActivity(), new ArrayList<XinWen_toutiao.NewsInfoEntity>(), CHANNEL_ID);
		adapter.setBaseUtil(adUtil);
		adapter.setNativeAdMap(adMap);
		adapter.setNativeAdManager(adManager);
		adapter.setNativeAdViewManager(new AdViewManager());
		// The binder gets this fragment's root view cast to RelativeLayout, so the layout's root
		// must stay a RelativeLayout.
		adapter.setAdBinder(new NativeViewBinder(R.layout.native_ad_video_layout, R.id.video_inner_container, (RelativeLayout) view));
		adapter.setDisplayWidth(dm.widthPixels);
		adapter.setDisplayHeight(dm.heightPixels);
		ListView listView = (ListView) view.findViewById(R.id.xinwen_toutiao_lv);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		loadNews();
		return view;
	}

	private void loadNews() {
		RequestParams params = new RequestParams();
		try {
			// Asks for the first page of 20 items; this fragment never requests later pages.
			JSONObject json = new JSONObject().put("channelID", CHANNEL_ID).put("page", 1).put("pagesize", 20);
			params.setBodyEntity(new StringEntity(json.toString(), "UTF-8"));
		} catch (Exception e) {
			LogUtils.i("toutiaofragment", "loadNews exception:" + e);
		}
		new XutilsGetData().xUtilsHttpPost(getActivity(), "http://203.0.113.10/api/article/list", params, new XutilsGetData.CallBackHttp() {
			@Override
			public void handleData(String data) {
				XinWen_toutiao toutiao = XinWenJson.parseNewdata(data);
				// The response can arrive after the fragment is detached, and a null parse result
				// leaves the current list untouched.
				if (toutiao != null && isAdded()) {
					showNews(toutiao.getNewsInfo());
				}
			}

			@Override
			public void onFail(String data) {
				LogUtils.i("toutiaofragment", "loadNews onFail:" + data);
			}
		}, true);
	}

	/** 新闻行之间插入广告行：广告位上有已下载的广告时，先放一个占位行并把广告记在该位置 */
	private void showNews(List<XinWen_toutiao.NewsInfoEntity> news) {
		adManager.getFeedAdsIntoMemory();
		String slotId = cardSlotId();
		List<XinWen_toutiao.NewsInfoEntity> rows = new ArrayList<XinWen_toutiao.NewsInfoEntity>();
		adMap.clear();
		// Example: if index 2 is an ad position and an ad is available, rows become news, news,
		// placeholder, news and adMap is {2: ad}. With no ad, no placeholder is added. A slot is
		// checked only before a news item, so an empty news list gives no rows.
		for (XinWen_toutiao.NewsInfoEntity item : news) {
			NativeAd ad = adUtil.isAdPosition(rows.size()) ? adManager.getNativeAdBySlotId(slotId) : null;
			if (ad != null) {
				adMap.put(rows.size(), ad);
				rows.add(new XinWen_toutiao.NewsInfoEntity());
			}
			rows.add(item);
		}
		adapter.setToutiao_list(rows);
	}

	private String cardSlotId() {
		try {
			// Any failure, including absent meta-data, returns an empty string.
			return getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("SlodIdCard");
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the row list directly, which matches only while the ListView has no
		// header rows.
		if (adMap.containsKey(position)) {
			return;// 广告行自己处理点击
		}
		XinWen_toutiao.NewsInfoEntity item = adapter.getToutiao_list().get(position);
		// A video type opens the video page, an image or GIF type opens the image page, and every
		// other type opens the article page; each gets the article data and the channel id.
		int type = XinWen_adapter.getType(item.getSkipType());
		if (type == XinWen_adapter.TYPE_refresh) {
			loadNews();
			return;
		}
		XinWenXiData data = new XinWenXiData();
		data.setUrl(item.getUrl());
		data.setTitle(item.getTitle());
		data.setNewsId(item.getNewsId());
		Intent it;
		if (type == XinWen_adapter.TYPE_VIDEO) {
			it = new Intent(getActivity(), VideoShowPlayActivity.class).putExtra("GiflogoUrl", item.getImgsrc());
		} else if (type == XinWen_adapter.TYPE_GIF || type == XinWen_adapter.TYPE_IMAGE) {
			it = new Intent(getActivity(), GifImageViewActivity.class).putExtra("GifType", type).putExtra("GiflogoUrl", item.getImgsrc());
		} else {
			it = new Intent(getActivity(), InAppWebView.class);
		}
		it.putExtra("xinwendata", data);
		it.putExtra("ChannelID", item.getChannelid());
		startActivity(it);
	}
}

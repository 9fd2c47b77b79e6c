/*
 * Holds static, in-memory content for a news screen: three lookup-key strings, four hex digest
 * constants, two mutable slot-id fields that other code assigns, a canned news feed returned as
 * one JSON string, and a fixed list of drawable resource ids. Nothing here reads the network or
 * disk. Both methods return the same content on every call, though the drawable list is rebuilt
 * each time. None of the public static fields is final, so any code can overwrite them and every
 * later reader sees the new value; what they hold therefore depends on the order in which the
 * app's screens run.
 */
package unnamed;

import com.dalteren.zixun.R;

import java.util.ArrayList;

/**
 * Has only static members; the implicit public constructor can still be called, but an instance
 * carries no state of its own.
 */
public class NewsResources {
	/**
	 * The three key constants are plain strings whose text, not the Java field name, is the actual
	 * key, so editing the text changes the key for every user of the constant at once.
	 */
	public static String activityTitleKey = "ActivityTitle";
	public static String videoActivityIdKey = "MotvVideoActivityID";
	public static String nativeAdTypeKey = "NativeAdType";
	/**
	 * Four 32-character lowercase hex constants; nothing in this class reads, computes or checks
	 * them, so any comparison against them happens in callers and depends on the exact characters
	 * kept here.
	 */
	public static String firstDigest = "7564ccfb69b7e8f40e88f029a751eb12";
	public static String secondDigest = "5299776e7365ef819349c58be51796ea";
	public static String thirdDigest = "b80c74b4ab6190ff8bf7fef15d6827f4";
	public static String fourthDigest = "1e1560423b7096f690295508e04d0b67";
	/**
	 * The slot ids the older card and native lists ask the SDK for ads by; those screens set them
	 * from the manifest's SlodIdCard / SlodIdNative when they open.
	 */
	public static String digestE;
	/**
	 * Starts as null and is never assigned in this class, so any reader must cope with null until
	 * some other code has set it.
	 */
	public static String videoSlotId;

	/**
	 * Builds no objects and does no parsing; callers get raw JSON text and must parse it
	 * themselves to reach the items.
	 */
	public static String getNewsListJson() {
		// The escaped quotes make the literal one JSON object whose single key, result, holds an
		// array; each element has the string fields title, content and src, where src is an
		// absolute http image address. The array has fifty-five elements but only twenty distinct
		// ones. The five elements from the fifteenth to the nineteenth recur seven more times in
		// the same order, and a different final element closes the array. A list filled from this
		// feed therefore shows the same rows again and again. Any edit must keep commas between
		// elements and none after the last.
		String s = "{\"result\": [{\"title\": \"日系车谁最“毒”莫过于它\","
				+ "\"content\": \"车辆主动安全配置和被动安全防护也能扭转结局。\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-451006.png\"},"
				+ "{\"title\": \"这些车为啥好评如潮却卖不动\","
				+ "\"content\": \"它们各种颜值爆表性能优越血统优良，反正就卖不好。\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450990.png\"},"
				+ "{\"title\": \"这么用车，你的车早晚“罢工”!\","
				+ "\"content\": \"长此以往，启动机会受到损害!\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450981.png\"},"
				+ "{\"title\": \"世界公认的最强十大越野车\","
				+ "\"content\": \"买越野车，我们首先要考虑车的动力，通过性及驾驶感受。\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450975.png\"},"
				+ "{\"title\": \"[揭秘]辉腾悲剧停产\","
				+ "\"content\": \"辉道来了 车型实在太漂亮。\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450973.png\"},"
				+ "{\"title\": \"国产自主品牌发动机谁最“牛”\","
				+ "\"content\": \"国产自主品牌发动机，哪个品牌的最好呢?\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450966.png\"},"
				+ "{\"title\": \"[政策]江苏发布新能源车补贴细则\","
				+ "\"content\": \"纯电动乘用车最高补贴2万元。\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450958.png\"},"
				+ "{\"title\": \"女大学生借豪车撞坏奔驰宝马.\","
				+ "\"content\": \"女大学生没收入车险过期，车主承担十几万维修费。\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450953.png\"},"
				+ "{\"title\": \"[揭秘]丰田超33万辆车存伤亡隐患\","
				+ "\"content\": \"全球召回。\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450951.png\"},"
				+ "{\"title\": \"[围观]奥迪新SQ7百公里加速4.8秒\","
				+ "\"content\": \"此次发布的SQ7搭载了4.0TDI柴油发动机。\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450944.png\"},"
				+ "{\"title\": \"N档这么用，伤车伤到你肉疼！\","
				+ "\"content\": \"若汽车突然熄火，应将换挡手柄置于N挡后才能重新起动发动机。\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450941.png\"},"
				+ "{\"title\": \"[新车]一汽-大众全新迈腾谍照\","
				+ "\"content\": \"前大灯组融入光带式LED日间行车灯，并与中央进气格栅相连。\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450940.png\"},"
				+ "{\"title\": \"车在停车场遭砸盗 保安不敢管\","
				+ "\"content\": \"停车场管理方称受损车辆只要如期缴纳停车费可获赔。\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450939.png\"},"
				+ "{\"title\": \"[支招]挡风玻璃裂了咋办?\","
				+ "\"content\": \"尽管玻璃看似硬质纹丝不动，但其实也很脆弱。\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450933.png\"},"
				+ "{\"title\": \"当今世界发动机效率最高是什么车？\","
				+ "\"content\": \"超跑马力很大，但绝对和高效率不沾边。\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450930.png\"},"
				+ "{\"title\": \"[支招]迈锐宝XL买锐驰版最值\","
				+ "\"content\": \"国产迈锐宝XL搭载1.5T和2.5L两款发动机。\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450923.png\"},"
				+ "{\"title\": \"油耗6.2L 全新君越更帅气省油\","
				+ "\"content\": \" 外形风格变了，定位是否有变化?\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450920.png\"},"
				+ "{\"title\": \"丰田、本田2月在华销量冰火两重天\","
				+ "\"content\": \"各车企已发布的新车规划中，各类SUV车型将扎堆上市。\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450917.png\"},"
				+ "{\"title\": \"买二手车，几年车龄的车才合适\","
				+ "\"content\": \"朗逸1.6L自动豪华版和速腾1.6自动舒适版价格差不多，怎么选?\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450910.png\"},"
				+ "{\"title\": \"当今世界发动机效率最高是什么车？\","
				+ "\"content\": \"超跑马力很大，但绝对和高效率不沾边。\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450930.png\"},"
				+ "{\"title\": \"[支招]迈锐宝XL买锐驰版最值\","
				+ "\"content\": \"国产迈锐宝XL搭载1.5T和2.5L两款发动机。\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450923.png\"},"
				+ "{\"title\": \"油耗6.2L 全新君越更帅气省油\","
				+ "\"content\": \" 外形风格变了，定位是否有变化?\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450920.png\"},"
				+ "{\"title\": \"丰田、本田2月在华销量冰火两重天\","
				+ "\"content\": \"各车企已发布的新车规划中，各类SUV车型将扎堆上市。\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450917.png\"},"
				+ "{\"title\": \"买二手车，几年车龄的车才合适\","
				+ "\"content\": \"朗逸1.6L自动豪华版和速腾1.6自动舒适版价格差不多，怎么选?\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450910.png\"},"
				+ "{\"title\": \"当今世界发动机效率最高是什么车？\","
				+ "\"content\": \"超跑马力很大，但绝对和高效率不沾边。\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450930.png\"},"
				+ "{\"title\": \"[支招]迈锐宝XL买锐驰版最值\","
				+ "\"content\": \"国产迈锐宝XL搭载1.5T和2.5L两款发动机。\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450923.png\"},"
				+ "{\"title\": \"油耗6.2L 全新君越更帅气省油\","
				+ "\"content\": \" 外形风格变了，定位是否有变化?\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450920.png\"},"
				+ "{\"title\": \"丰田、本田2月在华销量冰火两重天\","
				+ "\"content\": \"各车企已发布的新车规划中，各类SUV车型将扎堆上市。\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450917.png\"},"
				+ "{\"title\": \"买二手车，几年车龄的车才合适\","
				+ "\"content\": \"朗逸1.6L自动豪华版和速腾1.6自动舒适版价格差不多，怎么选?\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450910.png\"},"
				+ "{\"title\": \"当今世界发动机效率最高是什么车？\","
				+ "\"content\": \"超跑马力很大，但绝对和高效率不沾边。\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450930.png\"},"
				+ "{\"title\": \"[支招]迈锐宝XL买锐驰版最值\","
				+ "\"content\": \"国产迈锐宝XL搭载1.5T和2.5L两款发动机。\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450923.png\"},"
				+ "{\"title\": \"油耗6.2L 全新君越更帅气省油\","
				+ "\"content\": \" 外形风格变了，定位是否有变化?\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450920.png\"},"
				+ "{\"title\": \"丰田、本田2月在华销量冰火两重天\","
				+ "\"content\": \"各车企已发布的新车规划中，各类SUV车型将扎堆上市。\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450917.png\"},"
				+ "{\"title\": \"买二手车，几年车龄的车才合适\","
				+ "\"content\": \"朗逸1.6L自动豪华版和速腾1.6自动舒适版价格差不多，怎么选?\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450910.png\"},"
				+ "{\"title\": \"当今世界发动机效率最高是什么车？\","
				+ "\"content\": \"超跑马力很大，但绝对和高效率不沾边。\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450930.png\"},"
				+ "{\"title\": \"[支招]迈锐宝XL买锐驰版最值\","
				+ "\"content\": \"国产迈锐宝XL搭载1.5T和2.5L两款发动机。\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450923.png\"},"
				+ "{\"title\": \"油耗6.2L 全新君越更帅气省油\","
				+ "\"content\": \" 外形风格变了，定位是否有变化?\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450920.png\"},"
				+ "{\"title\": \"丰田、本田2月在华销量冰火两重天\","
				+ "\"content\": \"各车企已发布的新车规划中，各类SUV车型将扎堆上市。\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450917.png\"},"
				+ "{\"title\": \"买二手车，几年车龄的车才合适\","
				+ "\"content\": \"朗逸1.6L自动豪华版和速腾1.6自动舒适版价格差不多，怎么选?\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450910.png\"},"
				+ "{\"title\": \"当今世界发动机效率最高是什么车？\","
				+ "\"content\": \"超跑马力很大，但绝对和高效率不沾边。\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450930.png\"},"
				+ "{\"title\": \"[支招]迈锐宝XL买锐驰版最值\","
				+ "\"content\": \"国产迈锐宝XL搭载1.5T和2.5L两款发动机。\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450923.png\"},"
				+ "{\"title\": \"油耗6.2L 全新君越更帅气省油\","
				+ "\"content\": \" 外形风格变了，定位是否有变化?\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450920.png\"},"
				+ "{\"title\": \"丰田、本田2月在华销量冰火两重天\","
				+ "\"content\": \"各车企已发布的新车规划中，各类SUV车型将扎堆上市。\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450917.png\"},"
				+ "{\"title\": \"买二手车，几年车龄的车才合适\","
				+ "\"content\": \"朗逸1.6L自动豪华版和速腾1.6自动舒适版价格差不多，怎么选?\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450910.png\"},"
				+ "{\"title\": \"当今世界发动机效率最高是什么车？\","
				+ "\"content\": \"超跑马力很大，但绝对和高效率不沾边。\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450930.png\"},"
				+ "{\"title\": \"[支招]迈锐宝XL买锐驰版最值\","
				+ "\"content\": \"国产迈锐宝XL搭载1.5T和2.5L两款发动机。\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450923.png\"},"
				+ "{\"title\": \"油耗6.2L 全新君越更帅气省油\","
				+ "\"content\": \" 外形风格变了，定位是否有变化?\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450920.png\"},"
				+ "{\"title\": \"丰田、本田2月在华销量冰火两重天\","
				+ "\"content\": \"各车企已发布的新车规划中，各类SUV车型将扎堆上市。\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450917.png\"},"
				+ "{\"title\": \"买二手车，几年车龄的车才合适\","
				+ "\"content\": \"朗逸1.6L自动豪华版和速腾1.6自动舒适版价格差不多，怎么选?\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450910.png\"},"
				+ "{\"title\": \"当今世界发动机效率最高是什么车？\","
				+ "\"content\": \"超跑马力很大，但绝对和高效率不沾边。\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450930.png\"},"
				+ "{\"title\": \"[支招]迈锐宝XL买锐驰版最值\","
				+ "\"content\": \"国产迈锐宝XL搭载1.5T和2.5L两款发动机。\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450923.png\"},"
				+ "{\"title\": \"油耗6.2L 全新君越更帅气省油\","
				+ "\"content\": \" 外形风格变了，定位是否有变化?\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450920.png\"},"
				+ "{\"title\": \"丰田、本田2月在华销量冰火两重天\","
				+ "\"content\": \"各车企已发布的新车规划中，各类SUV车型将扎堆上市。\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450917.png\"},"
				+ "{\"title\": \"买二手车，几年车龄的车才合适\","
				+ "\"content\": \"朗逸1.6L自动豪华版和速腾1.6自动舒适版价格差不多，怎么选?\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450910.png\"},"
				+ "{\"title\": \"德系、日系车更换轮胎的对比\","
				+ "\"content\": \"日系与德系车轮胎更换在很大程度上是不同的!\","
				+ "\"src\": \"http://content.2500city.com/resources/images/news-NewsListImage-450820.png\"}]}";
		// Because every piece joined above is a string literal, the whole expression is a
		// compile-time constant, so each call returns the same interned String with no
		// concatenation work at run time.
		return s;
	}

	/**
	 * Returns a raw ArrayList whose elements are Integer objects, so callers must cast or unbox
	 * each element. A new list is built on every call, so a caller that adds to it, removes from
	 * it or reorders it does not affect other callers.
	 */
	public static ArrayList getDrawableIds() {
		ArrayList idList = new ArrayList();

		// Each R.drawable value is an int resource id known at build time; add autoboxes it into
		// an Integer, so reusing the single local variable for every step is fine because the list
		// keeps the boxed value, not the variable.
		int id = R.drawable.biz_news_list_other_segments_support;
		idList.add(id);
		id = R.drawable.bpush_top_bg;
		idList.add(id);
		id = R.drawable.biz_video_time;
		idList.add(id);
		id = R.drawable.biz_news_tie_share;
		idList.add(id);
		// The _done variant is stored at index 4, four places after its plain counterpart at index
		// 0, so code that picks an icon by position must use those two indexes to tell the two
		// states apart.
		id = R.drawable.biz_news_list_other_segments_support_done;
		idList.add(id);
		id = R.drawable.biz_video_list_play_icon_big;
		idList.add(id);
		id = R.drawable.biz_video_expand;
		idList.add(id);
		// Unlike its neighbours this id has no biz_ or bpush_ prefix; it is still just one more
		// entry, at index 7, and is handled like the rest.
		id = R.drawable.biankuang;
		idList.add(id);
		id = R.drawable.biz_video_back;
		idList.add(id);
		id = R.drawable.biz_video_progressbar;
		idList.add(id);

		// Returns exactly ten ids in the order they were added, indexes 0 to 9. Inserting a new id
		// anywhere but the end shifts the index of every later entry, so callers that choose a
		// drawable by position would then pick a different image; for example, adding one before
		// biz_video_back moves it from index 8 to 9.
		return idList;
	}
}

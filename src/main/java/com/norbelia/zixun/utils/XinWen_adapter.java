/*
 * Maps skipType strings, such as those set by XinWenJson.parseNewdata, to the view-type constants
 * 1 to 8 declared here. A null, empty or unrecognised value falls back to TYPE_puretext.
 */
package com.norbelia.zixun.utils;

public class XinWen_adapter {


    public static final int TYPE_puretext = 1;  // 文本
    public static final int TYPE_IMAGE = 2;  //  图集
    public static final int TYPE_putongbigimage = 3;   // 大图
    public static final int TYPE_photoset = 4;         // 组图
    public static final int TYPE_pureimage = 5;        //  小图
    public static final int TYPE_GIF = 6;              //  GIF动图
    public static final int TYPE_VIDEO = 7;            // 视频
    /**
     * parseNewdata's numeric type mapping never produces this value; only a skipType of "refresh"
     * reaches it.
     */
    public static final int TYPE_refresh = 8;              // 刷新


    /**
     * Matching with equals is case-sensitive, so "image" falls through to TYPE_puretext. null is
     * caught by the first test before any equals call.
     */
    public static int getType(String SkipType) {

        if (SkipType == null || SkipType == "" || SkipType == "puretext") {
            return TYPE_puretext;

        } else if (SkipType.equals("IMAGE")) {
            return TYPE_IMAGE;
        } else if (SkipType.equals("putongbigimage")) {
            return TYPE_putongbigimage;
        } else if (SkipType.equals("photoset")) {

            return TYPE_photoset;
        } else if (SkipType.equals("pureimage")) {
            return TYPE_pureimage;
        } else if (SkipType.equals("GIF")) {
            return TYPE_GIF;
        } else if (SkipType.equals("VIDEO")) {
            return TYPE_VIDEO;
        } else if (SkipType.equals("refresh")) {
            return TYPE_refresh;
        } else {
            return TYPE_puretext;
        }

    }
}

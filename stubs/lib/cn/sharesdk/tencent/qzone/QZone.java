// Stand-in for ShareSDK (cn.sharesdk, not served): the platform's name for ShareSDK.getPlatform.
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}

// Stand-in for ShareSDK (cn.sharesdk, not served): the platform's name for ShareSDK.getPlatform.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}

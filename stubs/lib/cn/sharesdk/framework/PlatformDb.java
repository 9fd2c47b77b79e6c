// Stand-in for ShareSDK (cn.sharesdk, not served): the signed-in account of one platform.
package cn.sharesdk.framework;

public class PlatformDb {
    String userId, userName, token, userIcon;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public String getUserIcon() {
        return userIcon;
    }
}

// Stand-in for ShareSDK (cn.sharesdk, not served): authorizing succeeds at once on the calling thread with a
// stand-in account of this platform; sharing reports success. Nothing is sent.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        // authorize goes through showUser, so the listener gets ACTION_USER_INFOR with the
        // profile, where ShareSDK reports ACTION_AUTHORIZING.
        showUser(null);
    }

    /** Signs in (if needed) and reports the user's profile. */
    public void showUser(String account) {
        // The account argument is ignored: id, name and token come only from the platform name's
        // hash, so they are the same on every call for one platform.
        int number = 10000 + (name.hashCode() & 0x7fffffff) % 90000;
        db.userId = name + "_uid_" + number;
        db.userName = name + "用户" + number;
        db.token = name.toLowerCase() + "_token_" + number;
        db.userIcon = "http://thirdparty.example/icon/" + db.userId + ".png";
        HashMap<String, Object> res = new HashMap<>();
        res.put("id", db.userId);
        res.put("nickname", db.userName);
        res.put("icon", db.userIcon);
        if (listener != null) listener.onComplete(this, ACTION_USER_INFOR, res);
    }

    public boolean isAuthValid() {
        return db.token != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.userId = db.userName = db.token = db.userIcon = null;
    }

    public void share(ShareParams params) {
        if (listener != null) listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
    }

    public static class ShareParams {
        private String text, title, titleUrl, imageUrl, url, site, siteUrl;

        public void setText(String text) { this.text = text; }
        public String getText() { return text; }
        public void setTitle(String title) { this.title = title; }
        public String getTitle() { return title; }
        public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
        public String getTitleUrl() { return titleUrl; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public String getImageUrl() { return imageUrl; }
        public void setUrl(String url) { this.url = url; }
        public String getUrl() { return url; }
        public void setSite(String site) { this.site = site; }
        public String getSite() { return site; }
        public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }
        public String getSiteUrl() { return siteUrl; }
    }
}

/*
 * Holds the device, app and placement values for an ad request and turns them into query
 * parameters appended to the base URL. buildRequestUri reads most values through getters, some of
 * which replace null with "" or with "1.0" for the SDK version. It adds an MD5 signature over the
 * ad id, slot id, device id, timestamp and secret. Video, tag, location and screen parameters are
 * added only when their fields are non-zero or non-empty.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;
import java.util.Random;

public class AdRequestBuilder {

    private String secret;
    private String pkg;
    private String osv;
    private String slotId;
    private String deviceid;
    private String androidId;
    private String model;
    private String vendor;
    private String ip;
    private String sdkv;
    private String adid;
    private long ts;
    private String ua;
    private String baseUrl;
    private List tags;
    private boolean isVideo;
    private String nonVideoType;
    private int maxVideoDuration;
    private int minVideoDuration;
    private double longitude;
    private double latitude;
    private int screenHeight;
    private int screenWidth;
    private boolean strictAdspace;
    private String networkType;

    public String getSecret() {
        return this.secret;
    }

    public String getPackageName() {
        return this.pkg;
    }

    public String getOsVersion() {
        return this.osv;
    }

    public String getSlotId() {
        return this.slotId;
    }

    public String getDeviceId() {
        return this.deviceid;
    }

    public String getModel() {
        return this.model;
    }

    public String getVendor() {
        return this.vendor;
    }

    public String getNetworkType() {
        return this.networkType;
    }

    public String getIp() {
        return this.ip == null ? "" : this.ip;
    }

    public String getSdkVersion() {
        // Falls back to "1.0" when no version is stored, and that value is sent as the v
        // parameter.
        return this.sdkv == null ? "1.0" : this.sdkv;
    }

    public String getAdId() {
        return this.adid == null ? "" : this.adid;
    }

    /**
     * Fixed, so the os parameter is always "android".
     */
    public String getOs() {
        return "android";
    }

    public long getTimestamp() {
        return this.ts;
    }

    public String getUserAgent() {
        return this.ua == null ? "" : this.ua;
    }

    public Uri buildRequestUri() {
        Uri.Builder builder = Uri.parse(getBaseUrl()).buildUpon();
        new Random().nextInt(50000);
        builder.appendQueryParameter("rt", "sdk");
        builder.appendQueryParameter("os", getOs());
        builder.appendQueryParameter("v", getSdkVersion());
        builder.appendQueryParameter("ip", getIp());
        builder.appendQueryParameter("ua", getUserAgent());
        builder.appendQueryParameter("pkgname", getPackageName());
        // The signature input is adId+"z"+slotId+"y"+deviceId+"z"+timestamp+"nativex"+secret. For
        // example, ad id a, slot s, device d, timestamp 5 and secret k give "azsydz5nativexk". A
        // null slot id or secret is appended as the text "null", and the timestamp parameter below
        // carries the same value that was signed.
        String sign = new StringBuilder(String.valueOf(getAdId()))
                .append("z")
                .append(getSlotId())
                .append("y")
                .append(getDeviceId())
                .append("z")
                .append(Long.toString(getTimestamp()))
                .append("nativex")
                .append(getSecret())
                .toString();
        builder.appendQueryParameter("signature", Md5Util.md5(sign));
        builder.appendQueryParameter("aid", getAdId());
        builder.appendQueryParameter("andi", androidId);
        builder.appendQueryParameter("device_id", getDeviceId());
        builder.appendQueryParameter("model", getModel());
        builder.appendQueryParameter("vendor", getVendor());
        builder.appendQueryParameter("slotid", getSlotId());
        builder.appendQueryParameter("osv", getOsVersion());
        builder.appendQueryParameter("timestamp", Long.toString(getTimestamp()));
        builder.appendQueryParameter("nt", getNetworkType());
        // Video requests send r_type=video and r_resp=vast20. Duration bounds are sent only when
        // non-zero, so min 0 with max 30 adds just v_dur_max=30.
        if (isVideo) {
            builder.appendQueryParameter("r_type", "video");
            builder.appendQueryParameter("r_resp", "vast20");
            if (maxVideoDuration != 0) {
            builder.appendQueryParameter("v_dur_max", Integer.toString(maxVideoDuration));
            }
            if (minVideoDuration != 0) {
            builder.appendQueryParameter("v_dur_min", Integer.toString(minVideoDuration));
            }
        } else {
            // Non-video requests send nonVideoType as the request type.
            builder.appendQueryParameter("r_type", nonVideoType);
        }
        if (tags != null && !tags.isEmpty()) {
            // Tags are joined with a comma and a space, so a list of a and b becomes "a, b"; a
            // null or empty list leaves the parameter out.
            builder.appendQueryParameter("tags", TextUtils.join(", ", tags));
        }
        // Both coordinates must be non-zero, so a position with latitude exactly 0 sends no
        // location at all.
        if (longitude != 0 && latitude != 0) {
        builder.appendQueryParameter("longitude", Double.toString(longitude));
        builder.appendQueryParameter("latitude", Double.toString(latitude));
        }
        // The strict flag and the screen size are sent together, and only when both dimensions are
        // non-zero; strictAdspace maps to "1" or "0".
        if (screenHeight != 0 && screenWidth != 0) {
            if (strictAdspace) {
                builder.appendQueryParameter("adspace.strict", "1");
            } else {
                builder.appendQueryParameter("adspace.strict", "0");
            }
            builder.appendQueryParameter("screen_space.width", Integer.toString(screenWidth));
            builder.appendQueryParameter("screen_space.height", Integer.toString(screenHeight));
        }
        return builder.build();
    }

    public String getBaseUrl() {
        return this.baseUrl;
    }

    @Override
    public String toString() {
        // Rebuilds the URI on each call, so the text always reflects the current field values.
        return buildRequestUri().toString();
    }
}

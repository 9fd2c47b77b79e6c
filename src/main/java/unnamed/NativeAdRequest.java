/*
 * Holds the parameters of a native ad request and turns them into a signed GET URI. Callers fill
 * the fields through setters, and setBaseUrl must come before building. buildUri then appends
 * fixed parameters, device and app values, a signature over aid, slot id, device id, timestamp and
 * secret key, and optional network types, tags and location. toString returns the same built URI,
 * so each call rebuilds and re-signs it.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;
import java.util.Random;

public class NativeAdRequest
{	
	private String baseUrl;
	private String vendor;
	private String slotId;
	private String aid;
	private String model;
	private String osVersion;
	private String version;
	private String userAgent;
    /**
     * Sent as andi; it starts empty rather than null.
     */
    private String androidId = "";    
	private String ip;
	private String networkType;
	private String deviceId;
	private List networkTypes;
	private String sdkTag;
	private String extraValue;
	private List tags;
	/**
	 * Longitude and latitude default to 0, which buildUri treats as no location.
	 */
	private double longitude = 0;
	private double latitude = 0;
	private int screenWidth;
	private int screenHeight;
	private String pkgName = "";
	private long timestamp;
	/**
	 * Used only inside the signature string; buildUri does not add it as a query parameter.
	 */
	private String secretKey = "";
	
	public long getTimestamp(){
		return timestamp;
	}
	
	public void setLongitude(double value)
	{
		 longitude = value;
	}
	
	public void setScreenWidth(int value)
	{
		 screenWidth = value;
	}


	public void setTimestamp(long value){
		timestamp = value;
	}
	
	public void setSecretKey(final String value)
	{
		 secretKey = value;
	}
	
	public void setNetworkTypes(final List value)
	{
		networkTypes = value;
	}
	
	public String getSecretKey()
	{
		 return secretKey;
	}
	
	public void setLatitude(double value)
	{
		 latitude = value;
	}
	
	public void setScreenHeight(int value)
	{
		 screenHeight = value;
	}
	
	public void setPkgName(final String value)
	{
		 pkgName = value;
	}
	
	public void setTags(final List tags)
	{
		 this.tags = tags;
	}
	
	public String getPkgName()
	{
		 return pkgName;
	}
	
	public void setOsVersion(final String value){
		osVersion = value;
	}
	
	public String getOsVersion(){
		return osVersion;
	}

	public void setSlotId(final String slotId)
	{
		this.slotId = slotId;
	}
	
	public String getSlotId()
	{
		return slotId;
	}
	
	public void setModel(final String model)
	{
		this.model = model;
	}
	
	public String getModel()
	{
		return model;
	}
	
	public void setVendor(final String vendor)
	{
		this.vendor = vendor;
	}
	
	public String getVendor(){
		return vendor;
	}
	
	public void setIp(final String ip)
	{
		this.ip = ip;
	}
	
	public String getIp()
	{
		return ip;
	}
	
	public void setNetworkType(final String networkType)
	{
		this.networkType = networkType;
	}
	
	public String getNetworkType()
	{
		return networkType;
	}
	
	public void setDeviceId(final String deviceId)
	{
		this.deviceId = deviceId;
	}
	
	public String getDeviceId()
	{
		return deviceId;
	}
	
	public void setExtraValue(final String value)
	{
		this.extraValue = value;
	}
	
	/**
	 * Starts from baseUrl, so setBaseUrl must have been called. Parameters are appended in a fixed
	 * order, and buildUpon keeps any query parameters already in the base URL.
	 */
	public Uri buildUri(){
		    	Uri.Builder builder = 	Uri.parse(baseUrl).buildUpon();
		    	Random random = new Random();
		    	int codef = random.nextInt(50000);
		    	builder.appendQueryParameter("rt", "sdk").appendQueryParameter("os", "android").appendQueryParameter("r_type", "native").
		    	appendQueryParameter("model", getModel()).appendQueryParameter("vendor", getVendor()).appendQueryParameter("slotid", getSlotId()).
		    	appendQueryParameter("osv", getOsVersion()).appendQueryParameter("pkgnmae", getPkgName()).appendQueryParameter("timestamp", Long.toString(getTimestamp()));
		    	// The signed string is aid + "z" + slotId + "y" + deviceId + "z" + timestamp +
		    	// "nativex" + secretKey. With aid "a1", slot "s2", device "d3", timestamp 1000 and
		    	// key "k" it is "a1zs2yd3z1000nativexk". A null field is concatenated as "null".
		    	String signstr = getAid()+"z"+getSlotId()+"y"+getDeviceId()+"z"+Long.toString(getTimestamp())+"nativex"+getSecretKey();
		    	// The digest becomes the signature parameter, so any change to these fields, the
		    	// separators or their order changes the signature.
		    	String md5Str = Md5Util.md5(signstr);
		    	builder	.appendQueryParameter("signature", md5Str);
		    	builder.appendQueryParameter("device_id", getDeviceId());
		    	// optional fields
		    	    {
		    	// Network types are joined with ", " only when the list is non-null and non-empty,
		    	// so ["wifi", "4g"] becomes "wifi, 4g".
		    	if (null != networkTypes && !networkTypes.isEmpty())
		    	    builder.appendQueryParameter("n_type", TextUtils.join(", ", networkTypes));
		    	}
		    	// required fields
		    	builder.appendQueryParameter("aid", getAid()).appendQueryParameter("ua", getUserAgent()).appendQueryParameter("andi", androidId).appendQueryParameter("ip", getIp()).appendQueryParameter("nt", getNetworkType()).appendQueryParameter("v", getVersion());
		    	    {
		    	// Tags follow the same rule and the same join format as network types.
		    	if (null != tags && !tags.isEmpty())
		    	    builder.appendQueryParameter("tags", TextUtils.join(", ", tags));
		    	}
		    	// Location is sent only when both coordinates are nonzero; if either one is still
		    	// at its default 0, both are left out.
		    	if(longitude != 0 && latitude !=0 )
		    	   {
		    	    builder.appendQueryParameter("longitude", Double.toString(longitude));
		    	    builder.appendQueryParameter("latitude", Double.toString(latitude));
		    	   }
		    	// Screen size is always sent, as 0 when its setters were not called.
		    	builder.appendQueryParameter("screen_space.width",Integer.toString(screenWidth)).appendQueryParameter("screen_space.height", Integer.toString(screenHeight));
		    	
		    	return builder.build();
		}
	public void setAid(String aid){
		this.aid = aid;
	}
	public String getAid(){
		return this.aid;
	}

	public void setUserAgent(String ua)
	{
		this.userAgent = ua;
	}
	
	public String getUserAgent()
	{
		// Returns "" when no user agent was set.
		return this.userAgent == null ? "" : this.userAgent;
	}
	
	public void setAndroidId(String andi)
	{
		this.androidId = andi;
	}

	public String getVersion() {
		// Falls back to "1.0" when version is null.
		return (this.version == null ? "1.0" : this.version);
	}

	public void setSdkTag(String tag) {
		sdkTag = tag;
	}
	
	public void setBaseUrl(String url)
	{
		this.baseUrl = url;
	}

	/**
	 * Builds a fresh URI on each call, with a new signature computed from the current field
	 * values.
	 */
	@Override
	public String toString() {
			return buildUri().toString();
	}
}

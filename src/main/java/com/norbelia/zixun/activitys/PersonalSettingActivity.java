/*
 * Shows and edits the logged-in user's profile: nickname, sex, birthday, phone, avatar, and
 * whether each of four login accounts is bound. onCreate reads cached values through SearchDB and
 * checks the switch matching the first entry of the cached login-type array. Only after that does
 * it fill the views and attach listeners. Sex and birthday changes go out as JSON posts. The
 * avatar passes from camera or gallery to a crop activity and then a multipart upload, and every
 * profile reply is parsed by parseResponse, which rewrites the userInfo preferences and the
 * labels. Binding a switch runs a platform login, posts that account to the login endpoint and
 * reports the outcome through the hand Handler, while SheZhiFrament.handle is sent nickname (what
 * 3) and avatar (what 2) changes.
 */
package com.norbelia.zixun.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norbelia.zixun.Setting_Utils.SearchDB;
import com.norbelia.zixun.Setting_Utils.TouXiangCache;
import com.norbelia.zixun.conent_frament.SheZhiFrament;
import com.norbelia.zixun.image.RoundImageView;
import com.norbelia.zixun.login.api.LoginApi;
import com.norbelia.zixun.login.api.OnLoginListener;
import com.norbelia.zixun.utils.CommonUtil;
import com.norbelia.zixun.utils.ImageAsynaTask;
import com.norbelia.zixun.utils.LogUtils;
import com.norbelia.zixun.utils.Utils;
import com.norbelia.zixun.utils.XinWenJson;
import com.norbelia.zixun.utils.XutilsGetData;
import com.norbelia.zixun.utils.userInfo;
import com.umeng.analytics.MobclickAgent;
import com.dalteren.zixun.R;
import com.zxing.view.SelectBirthday;
import com.zxing.view.widget.SystemBarTintManager;

import java.io.File;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体现用户的个人信息
 *
 */
public class PersonalSettingActivity extends Activity {
	//个人信息各个选项点击时候的界面的view
	@ViewInject(R.id.PersoanlsettingOnBack) private ImageView onBackClick;
	/**
	 * Rows filled in by ViewUtils.inject in onCreate; each is wired to personalListener, which
	 * tells them apart by view id.
	 */
	@ViewInject(R.id.PersonaluserIconClick) private RelativeLayout PersonaluserIconClick;
	@ViewInject(R.id.PersonalNickNameClick) private RelativeLayout PersonalNickNameClick;
	@ViewInject(R.id.PersonalSixClick) private RelativeLayout PersonalSixClick;
	@ViewInject(R.id.PersonalBornClick) private RelativeLayout PersonalBornClick;
	
	//开关按钮的设置
	@ViewInject(R.id.bindPhoneSwitch) private ToggleButton bindPhoneSwitch;
	/**
	 * Together with bindPhoneSwitch, these switches are set from the cached login type before any
	 * listener is attached, and each mirrors one of the bind flag fields below.
	 */
	@ViewInject(R.id.bindSinaSwitch) private ToggleButton bindSinaSwitch;
	@ViewInject(R.id.bindWechatSwitch) private ToggleButton bindWechatSwitch;
	@ViewInject(R.id.bindQQSwitch) private ToggleButton bindQQSwitch;
	
	//用户的各个控件的listener以及用户头像的应用设置
	@ViewInject(R.id.userIconView) private RoundImageView userIconView;
	/**
	 * Labels filled from the cache in inintView and overwritten from the server reply in
	 * parseResponse.
	 */
	@ViewInject(R.id.personalNickName) private TextView userNickName;
	@ViewInject(R.id.personalSixName) private TextView userSixName;
	@ViewInject(R.id.personalBornName) private TextView userBornName;
	@ViewInject(R.id.personaluserPhone) private TextView personaluserPhone;
	@ViewInject(R.id.mainSetting) private LinearLayout mainLayout;
	
	//请求要用的网络数据
	private static final int CODE_GALLERY_REQUEST = 160;
	/**
	 * The three request codes let onActivityResult tell a gallery pick (160) from a camera shot
	 * (161) and from the finished crop (162).
	 */
	private static final int CODE_CAMERA_REQUEST = 161;
	private static final int CODE_RESULT_REQUEST = 162;
	/**
	 * Used both for the external-storage file the camera writes to and as the name under which
	 * TouXiangCache saves the cropped bitmap.
	 */
	private static final String IMAGE_FILE_NAME = "head_image.png";
	/**
	 * Static and shared by every request this class sends; each send method replaces it with a
	 * fresh RequestParams before posting.
	 */
	private static RequestParams params;
	private static XutilsGetData xutilsGetData = new XutilsGetData();
	private static boolean mReportingFlag = false;
	/**
	 * Pixel size asked of the crop activity; the cropped bitmap comes back inside the result
	 * Intent, so it is kept small at 100x100.
	 */
	private static int output_X = 100;
	private static int output_Y = 100;
	private String pic_path;
	private SelectBirthday birth;
	Bitmap bp;
	/**
	 * Points at IMAGE_FILE_NAME in external storage; set in onCreate and used by the camera
	 * capture, the crop source and the avatar upload.
	 */
	File tempFile;
	
	//用户个人信息的设置
	private int ScreenWidth = 0;
	private int ScreenHeight = 0;
	private String UserName = "";
	private String NickName = "";
	private String userSexname = "";
	private String userBorn = "";
	private String mToken = "";
	private String phoneNum = "";
	/**
	 * The upload endpoint is used by SendPostUserIcon; the sex and birthday endpoints both go
	 * through SendPostUserInfo with different flags.
	 */
	private String GlobalUrl = "http://203.0.113.10//global/upload";           //上传图片
	private String Sexurl = "http://203.0.113.10/api/user/sex";                //性别的更改选项
	private String Bornurl = "http://203.0.113.10/api/user/birthday";           //更改生日地址
	private String thridType = "";                                                //第三方登陆状态
	/**
	 * Each flag mirrors one switch; the checked-change listener reads it to choose between
	 * unbinding and binding, then flips it.
	 */
	private boolean PhoneBindFlag = false;
	private boolean QQBindFlag = false;
	private boolean WechatBindFlag = false;
	private boolean SinaBindFlag = false;
	
	//第三方登录请求所要的数据
	Platform apiplatform;
	/**
	 * Sent as ttuserid and devicenum in the third-party binding request built by prcessLoginQuest.
	 */
	int UserID;
	String mIMEI = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置沉陷话，到达状态栏和底部的效果
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {          
	        // The tint for the status and navigation bars is applied only from KITKAT up, the
	        // level where the translucent status flag exists; older devices keep their default
	        // bars.
	        setTranslucentStatus(true);  
	        SystemBarTintManager tintManager = new SystemBarTintManager(this);  
	        tintManager.setStatusBarTintEnabled(true);  
	        tintManager.setStatusBarAlpha(1);
	        tintManager.setStatusBarTintResource(R.color.red);//通知栏所需颜色  
	       //底部导航栏颜色
	        tintManager.setNavigationBarTintEnabled(true);  
			tintManager.setNavigationBarAlpha(1);	
			tintManager.setNavigationBarTintResource(R.color.red);
	    }  
		setContentView(R.layout.personal_setting_layout);
		// Must follow setContentView, because inject looks the annotated ids up in the layout just
		// set, and every later step touches those views.
		ViewUtils.inject(this);
		
       //获取到手机屏幕的信息
		ScreenWidth = PersonalSettingActivity.this 
                .getWindow().getWindowManager().getDefaultDisplay().getWidth();
	    ScreenHeight = PersonalSettingActivity.this .getWindow().getWindowManager().getDefaultDisplay().getHeight();
	    //存储在sd卡上面
	    tempFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
		
	    //获取到本地的数据库的个人信息
		UserName = SearchDB.getlocalCacheAccount(PersonalSettingActivity.this.getApplicationContext());
		// Account, token, sex, birthday and phone come from the local cache; the nickname comes
		// from the launching Intent instead and is null when the caller passed none.
		mToken = SearchDB.getlocalCacheToken(PersonalSettingActivity.this.getApplicationContext());
		userSexname = SearchDB.getlocalCacheSex(PersonalSettingActivity.this.getApplicationContext());
		userBorn =  SearchDB.getlocalCacheBirthday(PersonalSettingActivity.this.getApplicationContext());
		phoneNum = SearchDB.getlocalCachePhone(PersonalSettingActivity.this.getApplicationContext());
		NickName = this.getIntent().getStringExtra("NickName");
		thridType = SearchDB.getlocalCacheThridloginType(PersonalSettingActivity.this.getApplicationContext());
		mIMEI = Utils.getImei(getApplication().getApplicationContext());
		UserID = SearchDB.getlocalCacheUserID(PersonalSettingActivity.this.getApplicationContext());
		// Runs before initOnClick, so the setChecked calls inside restore the switches without
		// firing setCheckedListener and starting a new binding.
		if(thridType != null){
			isLoginTypeStatus(thridType);
		}
		
		//数据填充和点击事件设置
		inintView();
		initOnClick();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each analytics resume call is paired with the matching pause call in onPause so that
		// visible periods are counted.
		StatService.onResume(this);
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPause(this);
	}
	
	//实现沉浸式
	private void setTranslucentStatus(boolean on) {  
	    Window win = getWindow();  
	    WindowManager.LayoutParams winParams = win.getAttributes();  
	    final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;  
	    // Sets or clears only the translucent-status bit and leaves the other window flags as they
	    // were; onCreate calls it only with true.
	    if (on) {  
	        winParams.flags |= bits;  
	    } else {  
	        winParams.flags &= ~bits;  
	    }  
	    win.setAttributes(winParams);  
	}  
	
	 //判断三方登录的状态（只看第一项）
	 private void isLoginTypeStatus(String loginType){
	    	JSONArray Jarray;
			try {
				// Element values map to switches: 1 phone, 3 QQ, 4 Wechat, 5 Sina. For [4, 1] the
				// Wechat switch is checked and the 1 is never read. Comparison goes through
				// toString, so the number 4 and the string "4" both match.
				Jarray = new JSONArray(loginType);
				if(Jarray.length() > 0){
					int i = 0;
					if(i < Jarray.length()){
						if(Jarray.get(i).toString().equals("1")){
							PhoneBindFlag = true;
							bindPhoneSwitch.setChecked(true);
						}else if(Jarray.get(i).toString().equals("3")){
							QQBindFlag = true;
							bindQQSwitch.setChecked(true);
						}else if(Jarray.get(i).toString().equals("4")){
							WechatBindFlag = true;
							bindWechatSwitch.setChecked(true);
						}else if(Jarray.get(i).toString().equals("5")){
							SinaBindFlag = true;
							bindSinaSwitch.setChecked(true);
						}else{
							PhoneBindFlag = false;
							QQBindFlag = false;
							WechatBindFlag = false;
							SinaBindFlag = false;
							
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
	    }
	
	//数据设置和填充
	private void inintView(){
		// A nickname passed in the Intent is shown and also forwarded to SheZhiFrament.handle as
		// message what 3; without it the cached account name is shown instead.
		if(NickName != null){
			//二次进入设置界面的时候
		    userNickName.setText(NickName);
		    Message message = new Message();
				message.what = 3;
				message.obj = NickName;
			SheZhiFrament.handle.sendMessage(message);
		}else{
			//第一次进入设置界面的时候
			userNickName.setText(UserName);
		}
		userSixName.setText(userSexname);
		userBornName.setText(userBorn);
		// The phone is shown in parentheses, so a cached 12345 appears as (12345); an empty value
		// leaves the label as inflated.
		if(!phoneNum.equals("")){
			personaluserPhone.setText("(" + phoneNum + ")");
		}
		
		//更加图片的存储路径来判断需不需要异步加载
		pic_path = SearchDB.TouXiangDb(PersonalSettingActivity.this, null);
		if(pic_path != null && !pic_path.equals("")){
		    new ImageAsynaTask(userIconView).execute(pic_path);
		}
	}
	
	//个人信息的增加点击监听设置
	private void initOnClick(){
		// All five rows share one click listener and all four switches share one checked-change
		// listener; both dispatch on the view id.
		onBackClick.setOnClickListener(personalListener);
		PersonaluserIconClick.setOnClickListener(personalListener);
		PersonalNickNameClick.setOnClickListener(personalListener);
		PersonalSixClick.setOnClickListener(personalListener);
		PersonalBornClick.setOnClickListener(personalListener);
		
		bindPhoneSwitch.setOnCheckedChangeListener(setCheckedListener);
		bindSinaSwitch.setOnCheckedChangeListener(setCheckedListener);
		bindWechatSwitch.setOnCheckedChangeListener(setCheckedListener);
		bindQQSwitch.setOnCheckedChangeListener(setCheckedListener);
	}
	
	//个人信息各项的点击
	View.OnClickListener personalListener = new View.OnClickListener() {
        
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			  case R.id.PersoanlsettingOnBack:
				  PersonalSettingActivity.this.finish();
				  break;
			  case R.id.PersonaluserIconClick:
				  UserIconPopuView();
				  break;
			  case R.id.PersonalNickNameClick:
				  // Nickname editing happens in another activity and this one finishes, so the
				  // profile screen is rebuilt by onCreate the next time it is started.
				  startActivity(new Intent(PersonalSettingActivity.this.getApplicationContext(), UserSettingNickNameActivity.class));
				  PersonalSettingActivity.this.finish();
				  break;
			  case R.id.PersonalSixClick:
				  setUserSexPopuView();
				  break;
			  case R.id.PersonalBornClick:
				  // The picker hands its chosen string to SendPostUserInfo with flag 1, which
				  // posts it together with the account name; the label changes only once the
				  // server reply is parsed.
				  birth = new SelectBirthday(PersonalSettingActivity.this, new SelectBirthday.SelectBirthdayListener() {
					@Override
					public void BirthDay(String birthDay) {
						SendPostUserInfo(Bornurl, UserName, birthDay, mToken, 1);//更改生日的功能的实现
					}
					});
					birth.showAtLocation(mainLayout, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				  break;
			}
		}
	};
	
	//四种第三方登录代码的书写
	CompoundButton.OnCheckedChangeListener setCheckedListener = new CompoundButton.OnCheckedChangeListener(){
		   
		@Override
		public void onCheckedChanged(CompoundButton cb, boolean ischeck){
		     // Each switch follows one pattern. If its flag is set, the switch is unchecked and
		     // the flag cleared; otherwise the switch is checked, the flag set and binding starts.
		     // Tapping the QQ switch with QQBindFlag false calls login(QQ.NAME), whose callback
		     // posts loginType 3.
		     switch(cb.getId()){
		       case R.id.bindPhoneSwitch:
		    	  if(PhoneBindFlag){
		    		  bindPhoneSwitch.setChecked(false);
		    		  PhoneBindFlag = false;
		    	  }else{
		    		  // The phone switch opens BindPhoneNumActivty rather than a platform login.
		    		  bindPhoneSwitch.setChecked(true);
		    		  PhoneBindFlag = true;
		    		  //进入验证方式界面
		    		  startActivity(new Intent(PersonalSettingActivity.this.getApplicationContext(), BindPhoneNumActivty.class));
		    	  }
		    	  break;
		    	  
		       case R.id.bindSinaSwitch:
		    	  if(SinaBindFlag){
		    		  bindSinaSwitch.setChecked(false);
		    		  SinaBindFlag = false;
		    	  }else{
		    		  bindSinaSwitch.setChecked(true);
		    		  SinaBindFlag = true;
		    		  login(SinaWeibo.NAME);
		    	  }
		    	  break;
		    	  
		       case R.id.bindWechatSwitch:
		    	   if(WechatBindFlag){
		    		   bindWechatSwitch.setChecked(false);
		    		   WechatBindFlag = false;
		    	   }else{
		    		   bindWechatSwitch.setChecked(true);
		    		   WechatBindFlag = true;
		    		   login(Wechat.NAME);
		    	   }
		    	   break;
		       case R.id.bindQQSwitch:
		    	   if(QQBindFlag){
		    		   bindQQSwitch.setChecked(false);
		    		   QQBindFlag = false;
		    	   }else{
		    		   bindQQSwitch.setChecked(true);
		    		   QQBindFlag = true;
		    		   login(QQ.NAME);
		    	   }
		    	   break;
		       // Reached only by a view other than the four switches; it shows a placeholder
		       // toast.
		       default:
		    	   Toast.makeText(getApplicationContext(), "我们正在努力...", 1).show();
		    	   break;
		     }
		}
	};
	
	//用户头像选取初始界面
	private void UserIconPopuView(){
		// The sheet spans the screen width and a quarter of its height, so 480 px on a 1920 px
		// tall display; a new sheet is built on each tap.
		final PopupWindow popu = new PopupWindow(this.getWindowManager().getDefaultDisplay().getWidth(), 
				this.getWindowManager().getDefaultDisplay().getHeight()/4);
		View view = View.inflate(this, R.layout.user_set_icon_popu_view, null);
		popu.setContentView(view);
		popu.setFocusable(true);
		// An empty BitmapDrawable background is set alongside focusable and outside-touchable so
		// that touches outside the sheet close it.
		popu.setBackgroundDrawable(new BitmapDrawable(this.getResources()));
		popu.setOutsideTouchable(true);
		// The window is dimmed to 20% opacity while the sheet is open; the dismiss listener
		// restores full opacity however the sheet closes.
		backgroundAlpha(0.2f);
		popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		popu.showAtLocation(mainLayout, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		LinearLayout userTakingPictures = (LinearLayout)view.findViewById(R.id.userTakingPictures);
		LinearLayout userAlbumPictures = (LinearLayout)view.findViewById(R.id.userAlbumPictures);
		LinearLayout userCancel = (LinearLayout)view.findViewById(R.id.userCancel);
		// Each choice starts its activity first and then dismisses the sheet; the picture comes
		// back later through onActivityResult.
		userTakingPictures.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                choseHeadImageFromCameraCapture();		
                popu.dismiss();
			}
		});
		
		userAlbumPictures.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				choseHeadImageFromGallery();
				popu.dismiss();
			}
		});
		
		userCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popu.dismiss();
			}
		});
	}
	
	//用户性别的选取功能和修改
	private void setUserSexPopuView(){
		// Built like the avatar sheet, at full width and a quarter of the screen height, and
		// dimmed the same way.
		final PopupWindow popu = new PopupWindow(this.getWindowManager().getDefaultDisplay().getWidth(), 
				this.getWindowManager().getDefaultDisplay().getHeight()/4);
		View view = View.inflate(this, R.layout.user_set_sex_popu_view, null);
		popu.setContentView(view);
		popu.setFocusable(true);
		popu.setBackgroundDrawable(new BitmapDrawable(this.getResources()));
		popu.setOutsideTouchable(true);
		backgroundAlpha(0.2f);
		popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		popu.showAtLocation(mainLayout, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		LinearLayout userSexMale = (LinearLayout)view.findViewById(R.id.userSexMale);
		final TextView userMale = (TextView)view.findViewById(R.id.useMale);
		LinearLayout userSexFemale = (LinearLayout)view.findViewById(R.id.userSexFemale);    
		final TextView userFemale = (TextView)view.findViewById(R.id.userFemale);
		LinearLayout userCancel = (LinearLayout)view.findViewById(R.id.userCancel);
		userSexMale.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {                
				// The visible label is turned into the server value: 男 becomes male, and any other
				// label text is sent unchanged. Flag 0 makes SendPostUserInfo send only sex and
				// token.
				String sexName = userMale.getText().toString();
				if(sexName.equals("男")){
					sexName = "male";
				}
				SendPostUserInfo(Sexurl, "", sexName, mToken, 0); 
                popu.dismiss();
			}
		});
		
		userSexFemale.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same conversion for the female option: 女 becomes female.
				String sexName = userFemale.getText().toString();
				if(sexName.equals("女")){
					sexName = "female";
				}
				SendPostUserInfo(Sexurl, "", sexName, mToken, 0); 
				popu.dismiss();
			}
		});
		
		userCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popu.dismiss();
			}
		});
	}
	
	public void backgroundAlpha(float bgAlpha){
		// Sets the alpha of the whole activity window, so 0.2f fades everything behind the popup
		// and 1f restores it.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}
	
	//从相册中选择图片
	private void  choseHeadImageFromGallery(){
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, CODE_GALLERY_REQUEST);
	}
	
	//从拍照中选取图片
	public void choseHeadImageFromCameraCapture(){
		Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// When storage is mounted, the camera writes its picture to tempFile through a
		// FileProvider URI. The authority, package name plus .fileprovider, must match a provider
		// declared for the app, or getUriForFile throws.
		if(hasSdcard()){
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", tempFile));
		}
		startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // A cancel from any of the three steps returns here before data is touched; without a
		 // cancel the gallery case reads data directly.
		 if(resultCode == RESULT_CANCELED){
			    Toast.makeText(this.getApplication(), "取消" ,1).show();
				return;
		 }else{
			    switch(requestCode){
			      case CODE_GALLERY_REQUEST:
			    	  // The gallery URI goes straight to cropping. The camera case instead
			    	  // rebuilds the same FileProvider URI for tempFile, and shows a toast when no
			    	  // storage is mounted.
			    	  cropRawPhoto(data.getData());
			    	  break;
			      case CODE_CAMERA_REQUEST:
			    	  if(hasSdcard()){
			    		  cropRawPhoto(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", tempFile));
			    	  }else{
			    		    Toast.makeText(this.getApplication(), "没有SDCard!" ,1).show();
			    	  }
			    	  break;
			      case CODE_RESULT_REQUEST:
			    	  // Only the crop result carries the bitmap; a null Intent skips the avatar
			    	  // update.
			    	  if(data != null){
			    		 setImageToHeadView(data);
			    	  }
			    	  break;
			    }
			    super.onActivityResult(requestCode, resultCode, data);
		 }	
	}
	
	//截取的图片大小的设置
	public void cropRawPhoto(Uri uri){
		// The system crop action is asked for a 1:1 square of output_X by output_Y pixels,
		// returned as a bitmap in the data extra. The read grant lets the crop activity open a
		// FileProvider URI it does not own.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", output_X);
		intent.putExtra("outputY", output_Y);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CODE_RESULT_REQUEST);
	}
	
	//图片显示在界面上
	private void setImageToHeadView(Intent intent){
		Bundle extras = intent.getExtras();
		if(extras != null ){
			// The bitmap is cached under IMAGE_FILE_NAME and the file at tempFile is uploaded. The
			// avatar view then updates at once, before any reply, and SheZhiFrament.handle
			// receives the bitmap as message what 2.
			Bitmap photo = extras.getParcelable("data");
			if(photo != null){
				bp = photo;
				pic_path = IMAGE_FILE_NAME;
				TouXiangCache.saveMyBitmap(bp, pic_path);
				SendPostUserIcon(GlobalUrl,  tempFile, mToken);
				userIconView.setImageBitmap(photo);
				Message message = new Message();
 				message.what = 2;
 				message.obj = bp;
				SheZhiFrament.handle.sendMessage(message);
			}
		}
	}
	
	public static boolean hasSdcard(){
		// True only when the external storage state is MEDIA_MOUNTED; a read-only mount reports a
		// different state and counts as missing.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	//向服务器发送图片
	private void  SendPostUserIcon(String url, File file, String mtoKen){
		// Nothing is sent without a network, and the user is not told.
		if(CommonUtil.isNetWork(this)){  
			try{
				params = new RequestParams();
				// Sent as a multipart form with the file under filedata plus the token; the reply
				// goes to the same parseResponse used for profile updates.
				params.addBodyParameter("filedata", file);
				params.addBodyParameter("token", mtoKen);
			}catch (Exception e) {
				LogUtils.i("", "ShareUtils shareContent reportShareSuccess exception:" + e);
			}
			xutilsGetData.xUtilsHttpPost(PersonalSettingActivity.this, url, params, 
					new XutilsGetData.CallBackHttp() {
				@Override
				public void handleData(String response){
					LogUtils.i("devtag", "PersonalSettingActivity handleData :" + response);
					parseResponse(response);
				}
				@Override
				public void onFail(String fail){
					LogUtils.i("", "PersonalSettingActivity onFail :" + fail);
				}
			},false);
		}
	}
	
	//向服务器发送相关信息
	private void SendPostUserInfo(String url, String name, String info, String mtoKen, int flag){
		if(CommonUtil.isNetWork(this)){  
		    try {
		    	params = new RequestParams();
		    	JSONObject jsonSlot = new JSONObject();
		    	// Flag 0 builds {"sex": info, "token": token} and ignores name; any other flag
		    	// builds {"account": name, "birthday": info, "token": token}. Choosing female
		    	// therefore posts {"sex":"female","token":...}.
		    	if(flag == 0){
		    	    jsonSlot.put("sex", info);
		    	}else{
		    		jsonSlot.put("account", name);
		    		jsonSlot.put("birthday", info);
		    	}
		    	jsonSlot.put("token", mtoKen);
		    	// The JSON goes out as the raw UTF-8 request body, not as form fields.
		    	StringEntity entity = new StringEntity(jsonSlot.toString(), "UTF-8");
		    	params.setBodyEntity(entity);
	    		LogUtils.i("devtag", "PersonalSettingActivity BodyEntity json:" + jsonSlot.toString());
		    }catch (Exception e) {
				LogUtils.i("", "ShareUtils shareContent reportShareSuccess exception:" + e);
			}
		    xutilsGetData.xUtilsHttpPost(PersonalSettingActivity.this, url, params, 
				    new XutilsGetData.CallBackHttp() {
                @Override
                 public void handleData(String response){
		            LogUtils.i("devtag", "PersonalSettingActivity handleData :" + response);
		            parseResponse(response);
                 }
                 @Override
                 public void onFail(String fail) {
		            LogUtils.i("", "PersonalSettingActivity onFail :" + fail);
	             }
	        },false );
		}
	}
	
	//解析服务器返回来的数据
	protected void parseResponse(String response){ 
    	// XinWenJson turns the reply into a userInfo, and nothing changes unless its statusCode is
    	// 200.
    	userInfo  tempuserinfo = XinWenJson.loginRegist_responseParse(response);
    	String sex = "";
        if (tempuserinfo.statusCode == 200 ){
    	    // Preferences are rewritten only when the reply has both a non-empty account and a
    	    // non-empty token. Each key is committed in its own edit to the private userInfo
    	    // preferences.
    	    if (    tempuserinfo.account != null &&
    			    tempuserinfo.account.equals("") != true &&
    			    tempuserinfo.token != null &&
    			    tempuserinfo.token.equals("") != true) {
    	   getSharedPreferences("userInfo", 0).edit().putString("account", tempuserinfo.account).commit();
           getSharedPreferences("userInfo", 0).edit().putString("token", tempuserinfo.token).commit();
           // The server's sex value is mapped back to a label: male to 男, female to 女, and
           // anything else to an empty string.
           if( tempuserinfo.sex.equals("male")){
        	  sex = "男";
           }
           if(tempuserinfo.sex.equals("female")){
        	  sex = "女"; 
           }
           getSharedPreferences("userInfo", 0).edit().putInt("UserID",tempuserinfo.id).commit();
           getSharedPreferences("userInfo", 0).edit().putString("Sex", sex).commit();
           getSharedPreferences("userInfo", 0).edit().putInt("loginType", tempuserinfo.loginType).commit();
           getSharedPreferences("userInfo", 0).edit().putString("Phone", tempuserinfo.mobile).commit();
           getSharedPreferences("userInfo", 0).edit().putString("pic_path", tempuserinfo.headimg).commit();
           getSharedPreferences("userInfo", 0).edit().putString("Birthday", tempuserinfo.birthday).commit();
           getSharedPreferences("userInfo", 0).edit().putString("Address", tempuserinfo.region).commit();
           getSharedPreferences("userInfo", 0).edit().putString("invitecode",tempuserinfo.invitecode).commit();
           getSharedPreferences("userInfo", 0).edit().putString("invitecodeUrl",tempuserinfo.invitecodeUrl).commit();
           getSharedPreferences("userInfo", 0).edit().putInt("pre_flag", tempuserinfo.pre_flag).commit();
           getSharedPreferences("userInfo", 0).edit().putInt("sign_flag", tempuserinfo.sign_flag).commit();
    	    }  	    
    	    if (tempuserinfo.account != null) {
    	        userNickName.setText(tempuserinfo.account.toString());
    	    }
    	    // The sex label is set even when the preferences block was skipped, and in that case
    	    // it becomes empty.
    	    userSixName.setText(sex);
    	    if (tempuserinfo.birthday != null) {
    	        userBornName.setText(tempuserinfo.birthday.toString());
    	    }
       }
	}
	
	 //第三方登录
	 //四种第三方登录的界面和登录接口的对接
		private void login(String platformName) {
			// LoginApi runs the platform's own login. onLogin maps the platform name to a
			// loginType (QQ 3, Wechat 4, anything else 5), the same values isLoginTypeStatus
			// reads.
			LoginApi api = new LoginApi();
			api.setPlatform(platformName);
			api.setOnLoginListener(new OnLoginListener() {
				@Override
				public boolean onLogin(String platform, HashMap<String, Object> res) {
					apiplatform = ShareSDK.getPlatform(platform);
					//这里统一处理的是loginType的值的不同
					if(apiplatform.getName().equals("QQ")){
						prcessLoginQuest(apiplatform, 3);
					}else if(apiplatform.getName().equals("Wechat")){
						prcessLoginQuest(apiplatform, 4);
					}else{
						prcessLoginQuest(apiplatform, 5);
					}
		            return true;
				}
			});
			api.login(PersonalSettingActivity.this);    
		}
		
		private void prcessLoginQuest(Platform platform, final int loginType) {
			String url = "http://203.0.113.10/api/login";
			// Without a platform or a network the request is dropped, no message reaches hand and
			// no toast appears.
			if(platform == null ||!CommonUtil.isNetWork(getApplicationContext())){
				return;
			}
			try{
				params = new RequestParams();
				JSONObject jsonSlot = new JSONObject();
						// The body carries the platform's stored user name, token, user id and
						// avatar URL, an empty password, the chosen loginType, this device's IMEI
						// and the local user id.
						jsonSlot.put("account", platform.getDb().getUserName());
						jsonSlot.put("token", platform.getDb().getToken());
						jsonSlot.put("password", "");
						jsonSlot.put("loginType", loginType);
						jsonSlot.put("thriduserid", platform.getDb().getUserId());
						jsonSlot.put("headerurl", platform.getDb().getUserIcon());
						jsonSlot.put("devicenum", mIMEI);
						jsonSlot.put("ttuserid", UserID);
				StringEntity entity = new StringEntity(jsonSlot.toString(), "UTF-8");				
				params.setBodyEntity(entity);
				LogUtils.i("devtag", "PersonalSettingActivity 第三方绑定:" + jsonSlot.toString());
			}catch (Exception e) {
				LogUtils.i("", "WebView getNewdata exception:" + e);
			}
		// Both callbacks end in notifyMainResult, so the user sees a success or a failure toast
		// either way.
		xutilsGetData.xUtilsHttpPost(this, url, params, new XutilsGetData.CallBackHttp() {
			@Override
			public void onFail(String fail) {
				LogUtils.i("devtag", "LoginActivity prcessLoginQuest onFail:" + fail);
				notifyMainResult(false);
			}
			@Override
			public void handleData(String response) {
				LogUtils.i("devtag", "LoginActivity prcessLoginQuest handleData:" + response);
				boolean tempflag = processLoginResponse(response);
				notifyMainResult(tempflag);
			}
		},true);
	}
		/**
		 * Returns false only for a non-200 status, so a 200 reply counts as success even when the
		 * account or token is empty and nothing is saved. Unlike parseResponse, it also stores
		 * thridType, but it does not refresh the labels or the switches.
		 */
		private boolean processLoginResponse(String response) {
			LogUtils.i("devtag", "newDoPostLogin  processLoginResponse data :"+response);
			userInfo  tempuserinfo = XinWenJson.loginRegist_responseParse(response);
			boolean result=true;
			if (tempuserinfo.statusCode == 200) {
				if ( tempuserinfo.account != null &&
				tempuserinfo.account.equals("") != true &&
				tempuserinfo.token != null &&
				tempuserinfo.token.equals("") != true) {
				System.currentTimeMillis();
				getSharedPreferences("userInfo", 0).edit().putString("account", tempuserinfo.account).commit();
				getSharedPreferences("userInfo", 0).edit().putString("token", tempuserinfo.token).commit();
				String sex ="";
				if( tempuserinfo.sex.equals("male")){
					sex = "男";
				}
				if( tempuserinfo.sex.equals("female")){
					sex = "女";
				}
				LogUtils.i("devtag", "loginActivity processLoginResponse ID:" + tempuserinfo.id);
				getSharedPreferences("userInfo", 0).edit().putInt("UserID",tempuserinfo.id).commit();
				getSharedPreferences("userInfo", 0).edit().putString("Sex", sex).commit();
				getSharedPreferences("userInfo", 0).edit().putInt("loginType", tempuserinfo.loginType).commit();
				getSharedPreferences("userInfo", 0).edit().putString("pic_path", tempuserinfo.headimg).commit();
				getSharedPreferences("userInfo", 0).edit().putString("thridType", tempuserinfo.thridType).commit();
				getSharedPreferences("userInfo", 0).edit().putString("Phone", tempuserinfo.mobile).commit();
				getSharedPreferences("userInfo", 0).edit().putString("Birthday", tempuserinfo.birthday).commit();
				getSharedPreferences("userInfo", 0).edit().putString("Address", tempuserinfo.region).commit();
				getSharedPreferences("userInfo", 0).edit().putString("invitecode",tempuserinfo.invitecode).commit();
				getSharedPreferences("userInfo", 0).edit().putString("invitecodeUrl",tempuserinfo.invitecodeUrl).commit();
				getSharedPreferences("userInfo", 0).edit().putInt("pre_flag", tempuserinfo.pre_flag).commit();
				getSharedPreferences("userInfo", 0).edit().putInt("sign_flag", tempuserinfo.sign_flag).commit();
				}
				LogUtils.i("", "newDoPostLogin  processLoginResponse :" + tempuserinfo.account +" "+ tempuserinfo.token);
			}else{
				result = false;
			}
		return result;
	}
		
		/**
		 * Created as a field while the activity is built on the main thread, so its messages, and
		 * the toasts they show, run on that thread whichever thread calls notifyMainResult.
		 */
		Handler hand = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what == 200){
					boolean result = (Boolean) msg.obj;
					if(result){
						Toast.makeText(getApplicationContext(), "绑定成功!!!", Toast.LENGTH_SHORT).show();
						PersonalSettingActivity.this.overridePendingTransition(R.anim.left_to_right_in, 
								R.anim.left_to_right_out);
					}else{
						Toast.makeText(getApplicationContext(), "绑定failure...", Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
		
		private void notifyMainResult(boolean result) {
				// obtainMessage takes a pooled Message already aimed at hand; what 200 with a
				// Boolean in obj is the only shape handleMessage acts on.
				Message msg = hand.obtainMessage();
				msg.what = 200;
				msg.obj = result;
				hand.sendMessage(msg);
		}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PersonalSettingActivity.this.finish();
	}
}

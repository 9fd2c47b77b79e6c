/*
 * Provides a sign-in screen that accepts either an account and password or a third-party social
 * login, and posts the credentials as a JSON body to the same login endpoint. On success it saves
 * the returned profile into the private "userInfo" shared preferences and opens the main screen.
 * Both paths end in processLoginResponse, whose boolean goes through notifyMainResult to the hand
 * Handler, which shows the toast and does the navigation. The params and xutilsGetData fields are
 * shared by both request paths. The window dimming that onClickAuth starts is undone by the
 * third-party callbacks or by onResume.
 */
package com.norbelia.zixun.activitys;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.http.RequestParams;
import com.norbelia.zixun.login.api.LoginApi;
import com.norbelia.zixun.login.api.OnLoginListener;
import com.norbelia.zixun.utils.CommonUtil;
import com.norbelia.zixun.utils.LogUtils;
import com.norbelia.zixun.utils.Md5Utils;
import com.norbelia.zixun.utils.Utils;
import com.norbelia.zixun.utils.XinWenJson;
import com.norbelia.zixun.utils.XutilsGetData;
import com.norbelia.zixun.utils.userInfo;
import com.umeng.analytics.MobclickAgent;
import com.dalteren.zixun.R;
import com.zxing.view.widget.SystemBarTintManager;

import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so initView can register this one object for the back,
 * submit, register and forgot-password views and onClick can tell them apart by id.
 */
public class LoginActivity extends Activity implements View.OnClickListener {
    private TextView register;
    private TextView login_button;
    private EditText login_zhanghao;
    private EditText login_password;
    private ImageView loginback;
    /**
     * Replaced by a new RequestParams each time a request is built, so the post always sends the
     * body assembled just before it.
     */
    RequestParams params;
    /**
     * Starts as an empty string so it is never null before onCreate fills it; the third-party path
     * sends it as "devicenum".
     */
    String mIMEI = "";
    private TextView login_password_back; // 忘记密码

    /**
     * One helper instance serves both the password and the third-party requests.
     */
    private XutilsGetData xutilsGetData = new XutilsGetData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tinting runs only on KitKat and later, because the translucent-status flag it relies on
        // exists from API 19; older devices keep their default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            setTranslucentStatus(true);
            // 创建状态栏的管理实例
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 激活状态栏设置
            tintManager.setStatusBarTintEnabled(true);
            // 设置一个颜色给系统栏

            tintManager.setStatusBarAlpha(1.0f);
            // Both the status bar and the navigation bar get the same red resource at full
            // opacity.
            tintManager.setStatusBarTintResource(R.color.red);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setNavigationBarAlpha(1.0f);
            tintManager.setNavigationBarTintResource(R.color.red);
        }
        // The layout must be set before initView, since findViewById finds nothing until the views
        // are inflated.
        setContentView(R.layout.activity_login);
        // The device id is read once here and kept in mIMEI for later third-party requests.
        mIMEI = Utils.getImei(getApplication().getApplicationContext());
        initView();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Binds the views and wires the listeners. The two TextWatchers keep the submit button enabled
     * only while both fields hold non-whitespace text; it starts in whatever state the layout
     * gives it until the first edit.
     */
    private void initView() {
        login_password_back = (TextView) findViewById(R.id.login_password_back); // 忘记密码
        register = (TextView) findViewById(R.id.LoginActivityregister);
        loginback = (ImageView) findViewById(R.id.login_back);
        login_zhanghao = (EditText) findViewById(R.id.loginUserPhone);
        login_password = (EditText) findViewById(R.id.loginUserMMCode);
        login_button = (TextView) findViewById(R.id.LoginSubmit);
        loginback.setOnClickListener(this);
        login_button.setOnClickListener(this);
        login_password_back.setOnClickListener(this);
        register.setOnClickListener(this);
        login_zhanghao.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            // Recomputes from both fields after every edit to the account field, reading the
            // password field directly and the account from the Editable. For example, account
            // "abc" with password "   " trims to "", so the button is disabled and gets the
            // bordered gray style.
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void afterTextChanged(Editable s) {
                String password_component = login_password.getText().toString().trim();
                String phone_component = s.toString().trim();
                if ("".equals(password_component) || "".equals(phone_component)) {
                    login_button.setEnabled(false);

                    // setBackground needs API 16, which is why this method carries the JELLY_BEAN
                    // TargetApi annotation.
                    login_button.setBackground(getResources().getDrawable(R.drawable.biankuang));
                    login_button.setTextColor(Color.parseColor("#666666"));
                } else {
                    login_button.setEnabled(true);
                    Drawable drawable = LoginActivity.this.getResources().getDrawable(
                            R.drawable.login_button_a);
                    login_button.setBackground(drawable);
                    login_button.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }
        });
        login_password.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            // Mirror of the account watcher. Here the variable named password_component holds the
            // account text and phone_component holds the password, but the test only checks each
            // for emptiness, so the result is the same.
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void afterTextChanged(Editable s) {
                String password_component = login_zhanghao.getText().toString().trim();
                String phone_component = s.toString().trim();
                if ("".equals(password_component) || "".equals(phone_component)) {
                    login_button.setEnabled(false);

                    login_button.setBackground(getResources().getDrawable(R.drawable.biankuang));
                    login_button.setTextColor(Color.parseColor("#666666"));
                } else {
                    login_button.setEnabled(true);
                    Drawable drawable = LoginActivity.this.getResources().getDrawable(
                            R.drawable.login_button_a);
                    login_button.setBackground(drawable);
                    login_button.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }

        });
    }

    /**
     * Picks the platform by view id, starts its authorization and dims the window to 0.6 alpha
     * while it runs. An id that matches none of the three does nothing.
     */
    public void onClickAuth(View v) {
        if (v.getId() == R.id.QQLoginView) {
            login(QQ.NAME);
            backgroundAlpha(0.6f);
        } else if (v.getId() == R.id.WXLoginView) {
            login(Wechat.NAME);
            backgroundAlpha(0.6f);
        } else if (v.getId() == R.id.SinaLoginView) {
            login(SinaWeibo.NAME);
            backgroundAlpha(0.6f);
        }
    }

    /**
     * Alpha applies to the whole window; callers pass 0.6 to dim and 1 to restore.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_back:
                finish();
                overridePendingTransition(R.anim.left_to_right_in, R.anim.left_to_right_out);
                break;
            // The account must pass Utils.isnumber and then the password must pass
            // Utils.isLetterNum. The account is checked first; each failure shows its own toast
            // and sends no request.
            case R.id.LoginSubmit:
                String zhanghao = login_zhanghao.getText().toString().trim();
                String password = login_password.getText().toString().trim();
                if (Utils.isnumber(zhanghao)) {
                    if (Utils.isLetterNum(password)) {
                        login(zhanghao, password);
                    } else {
                        Toast.makeText(this, "亲 ~,别闹,你输入的密码不符合要求！", Toast.LENGTH_SHORT)
                                .show();
                    }
                } else {
                    Toast.makeText(this, "亲 ~,别闹,你账号输错了", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            // 去注册
            case R.id.LoginActivityregister:
                // The link turns red before this screen finishes, so pressing back from
                // registration will not return here.
                register.setTextColor(Color.parseColor("#d43d3d"));

                Intent loginit = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(loginit);
                finish();
                overridePendingTransition(R.anim.right_to_left_in, R.anim.right_to_left_out);
                break;
            // Password recovery does not call finish, so back returns to this screen. The
            // "pwdTitle" extra carries the title text for the next page.
            case R.id.login_password_back:
                // 跳转到设置密码页面
                login_password_back.setTextColor(Color.parseColor("#d43d3d"));
                Intent it = new Intent(LoginActivity.this, UserSettingPasswordActivity.class);
                it.putExtra("pwdTitle", "找回密码");
                startActivity(it);
                break;
        }
    }

    /**
     * The overload with credentials runs the password login; the single-argument login(String)
     * runs the third-party flow.
     */
    private void login(String zhanghao, String password) {
        newDoPostLogin(zhanghao, password); // 简单登录
    }

    /**
     * Built as a field while the activity is constructed, so it is bound to that thread's looper,
     * and network callbacks reach the UI through it. It handles only what == 200, whose obj must
     * be a Boolean because it is unboxed directly.
     */
    Handler hand = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    boolean b = (boolean) msg.obj;
                    if (b) {
                        Toast.makeText(LoginActivity.this, "登陆成功,恭喜你回家!!!", Toast.LENGTH_SHORT).show();
                        // The main screen is started before this one finishes and plays the
                        // left-to-right exit animation; a false result only shows a toast and
                        // leaves the user here.
                        startMain();
                        finish();
                        overridePendingTransition(R.anim.left_to_right_in, R.anim.left_to_right_out);
                    } else {
                        Toast.makeText(LoginActivity.this, "登陆failure...", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    /**
     * Wraps the outcome as a Boolean with what set to 200, the only code hand handles, so every
     * result path funnels into the same UI reaction.
     */
    private void notifyMainResult(boolean flag) {
        Message msg = hand.obtainMessage();
        msg.what = 200;
        msg.obj = flag;
        hand.sendMessage(msg);
    }

    // 账号密码登陆
    private void newDoPostLogin(final String name, String password) {
        // The body carries account, password and loginType 1 as JSON and is encoded as a UTF-8
        // StringEntity.
        String url = "http://203.0.113.10/api/login";
        String encodeName = Md5Utils.encodeBy32BitMD5(name);
        String encodePassword = Md5Utils.encodeBy32BitMD5(password);
        // If building the body throws, the error is logged and reported as a failed login.
        try {
            params = new RequestParams();
            JSONObject jsonSlot = new JSONObject();
            jsonSlot.put("account", name);
            jsonSlot.put("password", password);
            jsonSlot.put("loginType", 1);
            StringEntity entity = new StringEntity(jsonSlot.toString(), "UTF-8");
            params.setBodyEntity(entity);
        } catch (Exception e) {
            LogUtils.i("", "newDoPostLogin exception:" + e);
            notifyMainResult(false);
        }

        // Without a network connection no request is made and the login is reported as failed
        // straight away.
        if (CommonUtil.isNetWork(LoginActivity.this)) {
            xutilsGetData.xUtilsHttpPost(LoginActivity.this, url, params,
                    new XutilsGetData.CallBackHttp() {
                        @Override
                        public void handleData(String data) {
                            LogUtils.i("", "newDoPostLogin handleData :" + data);
                            // An HTTP success still has to be parsed, because the server's status
                            // code inside the body decides whether the login succeeded.
                            boolean tempflag = processLoginResponse(data);
                            notifyMainResult(tempflag);
                        }

                        @Override
                        public void onFail(String data) {
                            LogUtils.i("", "newDoPostLogin  onFail :" + data);
                            notifyMainResult(false);
                        }
                    }, true);
        } else {
            notifyMainResult(false);
        }
    }

    /**
     * Returns true only when the parsed statusCode is 200, and fires the analytics events on each
     * such success. The profile is stored only if account and token are both non-empty, so a 200
     * with a missing token still returns true but writes nothing.
     */
    private boolean processLoginResponse(String data) {
        LogUtils.i("devtag", "newDoPostLogin  processLoginResponse data :" + data);
        boolean flag = false;
        userInfo tempuserinfo = XinWenJson.loginRegist_responseParse(data);
        if (tempuserinfo.statusCode == 200) {
            flag = true;
            StatService.onEvent(this, "user_login_third_party", "第三方用户登录");
            MobclickAgent.onEvent(LoginActivity.this, "user_login_third_party");

            if ((tempuserinfo.account != null && !tempuserinfo.account.equals("")) && (tempuserinfo.token != null && !tempuserinfo.token.equals(""))) {
                long timestamp = System.currentTimeMillis(); // 获取当前时间

                // Each key uses its own editor and a synchronous commit to the private "userInfo"
                // file, so the writes finish in this order before the method returns.
                getSharedPreferences("userInfo", LoginActivity.this.MODE_PRIVATE).edit().putString("account", tempuserinfo.account).commit();
                getSharedPreferences("userInfo", LoginActivity.this.MODE_PRIVATE).edit().putString("token", tempuserinfo.token).commit();
                // "male" and "female" become Chinese labels; any other value is stored as an empty
                // string.
                String sex = "";
                if (tempuserinfo.sex.equals("male")) {
                    sex = "男";
                }
                if (tempuserinfo.sex.equals("female")) {
                    sex = "女";
                }
                LogUtils.i("devtag", "loginActivity processLoginResponse ID:" + tempuserinfo.id);
                getSharedPreferences("userInfo", LoginActivity.this.MODE_PRIVATE).edit().putInt("UserID", tempuserinfo.id).commit();
                getSharedPreferences("userInfo", LoginActivity.this.MODE_PRIVATE).edit().putString("Sex", sex).commit();
                getSharedPreferences("userInfo", LoginActivity.this.MODE_PRIVATE).edit().putInt("loginType", tempuserinfo.loginType).commit();
                getSharedPreferences("userInfo", LoginActivity.this.MODE_PRIVATE).edit().putString("pic_path", tempuserinfo.headimg).commit();
                getSharedPreferences("userInfo", LoginActivity.this.MODE_PRIVATE).edit().putString("thridType", tempuserinfo.thridType).commit();
                getSharedPreferences("userInfo", LoginActivity.this.MODE_PRIVATE).edit().putString("Phone", tempuserinfo.mobile).commit();
                getSharedPreferences("userInfo", LoginActivity.this.MODE_PRIVATE).edit().putString("Birthday", tempuserinfo.birthday).commit();
                getSharedPreferences("userInfo", LoginActivity.this.MODE_PRIVATE).edit().putString("Address", tempuserinfo.region).commit();
                getSharedPreferences("userInfo", LoginActivity.this.MODE_PRIVATE).edit().putString("invitecode", tempuserinfo.invitecode).commit();
                getSharedPreferences("userInfo", LoginActivity.this.MODE_PRIVATE).edit().putString("invitecodeUrl", tempuserinfo.invitecodeUrl).commit();
                getSharedPreferences("userInfo", LoginActivity.this.MODE_PRIVATE).edit().putInt("pre_flag", tempuserinfo.pre_flag).commit();
                getSharedPreferences("userInfo", LoginActivity.this.MODE_PRIVATE).edit().putInt("sign_flag", tempuserinfo.sign_flag).commit();

            }
            LogUtils.i("", "newDoPostLogin  processLoginResponse :" + tempuserinfo.account);
        }
        return flag;
    }

    private void startMain() {
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Creates a LoginApi for the named platform. The listener chooses loginType 3 when the
     * resolved platform name is "QQ", 4 for "Wechat" and 5 for any other, then posts the
     * platform's data. It returns true from onLogin.
     */
    private void login(String platname) {
        LoginApi api = new LoginApi();
        // 设置登陆的平台后执行登陆的方法
        api.setPlatform(platname);
        // 设置第三方登陆的状态监听，判断第三方登陆是否成功
        api.setOnLoginListener(new OnLoginListener() {
            @Override
            public boolean onLogin(String platform, HashMap<String, Object> res) {
                apiplatform = ShareSDK.getPlatform(platform);
                if (apiplatform.getName().equals("QQ")) {
                    prcessLoginQuest(apiplatform, 3);
                } else if (apiplatform.getName().equals("Wechat")) {
                    prcessLoginQuest(apiplatform, 4);
                } else {
                    prcessLoginQuest(apiplatform, 5);
                }

                return true;
            }
        });
        // 完成授权
        api.login(this);
    }

    /**
     * Holds the most recently authorized platform, which the login listener sets before building
     * the request.
     */
    private Platform apiplatform;

    // 第三方用户id上报
    private void prcessLoginQuest(Platform platform, int logintype) {
        // The request is built only when the platform is non-null and the network is available.
        // Otherwise nothing is sent, no result message is posted, and the window stays dimmed
        // until onResume. The body carries the platform's user name, token, user id and icon, an
        // empty password, the loginType and the device id.
        String url = "http://203.0.113.10/api/login";
        if (platform != null && CommonUtil.isNetWork(getApplicationContext())) {
            try {
                params = new RequestParams();
                JSONObject jsonSlot = new JSONObject();
                jsonSlot.put("account", platform.getDb().getUserName());
                jsonSlot.put("token", platform.getDb().getToken());
                jsonSlot.put("password", "");
                jsonSlot.put("loginType", logintype);
                jsonSlot.put("thriduserid", platform.getDb().getUserId());
                jsonSlot.put("headerurl", platform.getDb().getUserIcon());
                jsonSlot.put("devicenum", mIMEI);
                StringEntity entity = new StringEntity(jsonSlot.toString(), "UTF-8");
                params.setBodyEntity(entity);
            } catch (Exception e) {
                LogUtils.i("", "WebView getNewdata exception:" + e);
            }
            xutilsGetData.xUtilsHttpPost(LoginActivity.this, url, params,
                    new XutilsGetData.CallBackHttp() {
                        @Override
                        public void handleData(String data) {
                            // 处理数据
                            backgroundAlpha(1f);
                            // The dimming was undone just above, before parsing, so the window is
                            // bright again whatever the parsed result turns out to be.
                            LogUtils.i("devtag", "LoginActivity prcessLoginQuest handleData:" + data);
                            boolean tempflag = processLoginResponse(data);
                            notifyMainResult(tempflag);
                        }

                        @Override
                        public void onFail(String data) {
                            LogUtils.i("devtag", "LoginActivity prcessLoginQuest onFail:" + data);
                            // On failure the window is restored too, after the failed result is
                            // queued to the handler.
                            notifyMainResult(false);
                            backgroundAlpha(1f);
                        }
                    }, true);
        }
    }

    @Override
    protected void onResume() {
        // Resets any dimming left over when the user comes back from an authorization screen
        // without a callback having restored it.
        backgroundAlpha(1f);
        super.onResume();
        // The analytics resume calls here pair with the pause calls in onPause to time each visit
        // to this screen.
        StatService.onResume(this);
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only delegates to the superclass; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

}

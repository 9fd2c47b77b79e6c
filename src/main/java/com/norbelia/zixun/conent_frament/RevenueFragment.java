/*
 * Shows the user's earnings page. On each resume it reads the cached account, token and two flags,
 * sets the task reward text, then posts the account and token as JSON to the finance endpoint, or
 * reads stored data when there is no network. The JSON reply fills four numeric fields, which are
 * written to the views only when statusCode is "200". Four tappable rows share one click listener:
 * it opens the login screen when the cached token is empty, and otherwise opens the matching
 * activity, with the points row carrying the last parsed integral.
 */
package com.norbelia.zixun.conent_frament;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norbelia.zixun.Setting_Utils.SearchDB;
import com.norbelia.zixun.activitys.DailyCheckActivity;
import com.norbelia.zixun.activitys.InviteFriendsActivity;
import com.norbelia.zixun.activitys.LoginActivity;
import com.norbelia.zixun.activitys.NewTaskActivity;
import com.norbelia.zixun.activitys.Revenue_jifen_actviity;
import com.norbelia.zixun.utils.CommonUtil;
import com.norbelia.zixun.utils.LogUtils;
import com.norbelia.zixun.utils.XutilsGetData;
import com.dalteren.zixun.R;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 收入页
 */
public class RevenueFragment extends Fragment {
    /**
     * ViewUtils.inject in onCreateView fills these views, and onResume uses them, which works
     * because the fragment lifecycle runs onCreateView before onResume.
     */
    @ViewInject(R.id.balance)
    private TextView balanceMoney;
    @ViewInject(R.id.incomeToday)
    private TextView incomeTodayMoney;
    @ViewInject(R.id.incomeTotal)
    private TextView incomeTotalMoney;
    @ViewInject(R.id.integral)
    private TextView integralMoney;


    @ViewInject(R.id.NewTaskListener)
    private LinearLayout NewTaskListener;
    @ViewInject(R.id.PointsForListener)
    private LinearLayout PointsForListener;
    @ViewInject(R.id.DailyCheckListener)
    private LinearLayout DailyCheckListener;
    @ViewInject(R.id.InviteFriendsListener)
    private LinearLayout InviteFriendsListener;
    @ViewInject(R.id.taskNumId)
    private TextView taskNumId;

    private String mUsername;
    private String mToken;

    /**
     * Used for both the network post and the offline read in getNewdata.
     */
    private XutilsGetData xutilsGetData = new XutilsGetData();
    /**
     * Rebuilt on every online getNewdata call before the post.
     */
    RequestParams params;

    /**
     * Raw amounts from the last parsed reply, shown divided by 100; each keeps its previous value
     * when a reply omits it.
     */
    private double balance = 0.0;
    private double incomeToday = 0.0;
    private double incomeTotal = 0.0;
    private int integral = 0;

    /**
     * Cached flags read in onResume; initView counts how many of them equal 1 to pick the reward
     * text.
     */
    int flag = 0;
    int signFlag = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.i("devlog", "RevenueFragment onCreateView ");
        View mView = inflater.inflate(R.layout.revenue_fragment_layout, container, false);
        // Binds every @ViewInject field to its view in mView, so it must run before initView or
        // showNewData touch them.
        ViewUtils.inject(this, mView);
        return mView;
    }

    @Override
    public void onResume() {
        LogUtils.i("devlog", "RevenueFragment fragmentonResume ");

        // Read before initView and the request, since initView uses both flags and the request
        // body carries the account and token.
        mUsername = SearchDB.getlocalCacheAccount(getActivity().getApplicationContext());
        mToken = SearchDB.getlocalCacheToken(getActivity().getApplicationContext());
        flag = SearchDB.getlocalCachepre_flag(getActivity().getApplicationContext());
        signFlag = SearchDB.getlocalCacheSign_flag(getActivity().getApplicationContext());
        initView();
        getNewdata("http://203.0.113.10/api/finance");
        super.onResume();
    }

    /**
     * 访问收益页
     *
     * @param url
     */
    public void getNewdata(String url) {
        // The fragment may be detached when this runs, leaving no context to check the network or
        // read data from, so it returns without doing anything.
        if (getActivity() == null || getActivity().getApplicationContext() == null) {
            return;
        }
        // Online, the reply is posted for and parsed; offline, the local read below is used
        // instead.
        if (CommonUtil.isNetWork(getActivity().getApplicationContext())) {
            try {
                params = new RequestParams();
                JSONObject jsonSlot = new JSONObject();
                jsonSlot.put("account", mUsername);
                jsonSlot.put("token", mToken);
                // The body is a JSON object with two keys, account and token, encoded as UTF-8.
                StringEntity entity = new StringEntity(jsonSlot.toString(), "UTF-8");
                params.setBodyEntity(entity);

            } catch (Exception e) {
                LogUtils.i("", "revenuefragment getNewdata exception:" + e);
            }

            // A reply arrives in handleData and goes to showNewData; onFail does nothing, so the
            // views keep their last values.
            xutilsGetData.xUtilsHttpPost(getActivity(), url, params,
                    new XutilsGetData.CallBackHttp() {
                        @Override
                        public void handleData(String data) {
                            showNewData(data); //获取数据后处理
                        }

                        @Override
                        public void onFail(String data) {
                        }
                    }, true);
        } else {
            // Offline, whatever getData returns for the same url is parsed, and only when it is
            // non-null.
            String data = xutilsGetData.getData(getActivity(), url, null);
            if (data != null) {
                showNewData(data);
            }
        }
    }

    /**
     * 收益页数据
     *
     * @param data
     */
    private void showNewData(String data) {
        try {
            JSONObject objResponse = new JSONObject(data);
            // Stays empty when the reply has no statusCode, so the check below fails and the views
            // stay unchanged.
            String statusCode = "";
            if (!objResponse.isNull("statusCode")) {
                statusCode = objResponse.getString("statusCode");
            }

            // Fields are parsed before the status check, so a non-200 reply that carries result
            // still updates integral, which the points row later passes on.
            if (!objResponse.isNull("result")) {
                JSONObject objResult = objResponse.getJSONObject("result");
                if (!objResult.isNull("balance")) {
                    balance = objResult.getDouble("balance");
                }
                if (!objResult.isNull("incomeToday")) {
                    incomeToday = objResult.getDouble("incomeToday");
                }
                if (!objResult.isNull("incomeTotal")) {
                    incomeTotal = objResult.getDouble("incomeTotal");
                }
                if (!objResult.isNull("integral")) {
                    integral = objResult.getInt("integral");
                }
            }
            /**
             * 设置收益页的数据
             */
            if (statusCode.equals("200")) {
                // Amounts are divided by 100 for display, so a balance of 1234 shows as 12.34 and
                // an incomeToday of 50 shows as ￥0.5.
                balanceMoney.setText(balance / 100.0 + "");
                incomeTodayMoney.setText("￥" + incomeToday / 100.0);
                incomeTotalMoney.setText("￥" + incomeTotal / 100.0);
                integralMoney.setText("当前积分" + integral);
            }
        } catch (Throwable t) {
            LogUtils.i("", "revenuefragment showNewData exception  throwable: " + t);
        }
    }

    private void initView() {
        String taskText;
        // Counts the flags equal to 1. Exactly one (for example flag 1, signFlag 0) gives the
        // one-yuan text, both give the claimed text, and neither gives the two-yuan text.
        if (flag == 1  && signFlag != 1 || flag != 1  && signFlag == 1) {
            taskText = "还有1元未领取";
        } else  if (flag == 1  && signFlag == 1) {
            taskText = "新手任务奖励已领取";
        } else {
            taskText = "还有2元未领取";
        }
        taskNumId.setText(taskText);
        // All four rows share one listener, which tells them apart by view id.
        InviteFriendsListener.setOnClickListener(RevenueselectListener);
        DailyCheckListener.setOnClickListener(RevenueselectListener);
        PointsForListener.setOnClickListener(RevenueselectListener);
        NewTaskListener.setOnClickListener(RevenueselectListener);
    }

    /**
     * 收益页的相关事件
     */
    View.OnClickListener RevenueselectListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-read on every tap, so a login done since onResume is picked up.
                    mUsername = SearchDB.getlocalCacheAccount(getActivity().getApplicationContext());
                    mToken = SearchDB.getlocalCacheToken(getActivity().getApplicationContext());
                    // 1.如果获取到的Token为空则到登录页面  跳转动画
                    if (mToken.equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        // The slide animation applies only on this empty-token path; the other
                        // launches use the default transition.
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        switch (v.getId()) {
                            case R.id.NewTaskListener://新手任务
                                if (mUsername == null && mToken == null) {
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                } else {
                                    startActivity(new Intent(getActivity(), NewTaskActivity.class));
                                }

                                break;
                            case R.id.PointsForListener://积分兑换
                                if (mUsername == null && mToken == null) {
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                } else {
                                    Intent it = new Intent(getActivity(), Revenue_jifen_actviity.class);
                                    // Passes the integral parsed by showNewData, or 0 if no reply
                                    // has been parsed yet.
                                    it.putExtra("integral", integral);
                                    startActivity(it);
                                }

                                break;
                            case R.id.DailyCheckListener://每日签到
                                if (mUsername == null && mToken == null) {
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                } else {
                                    startActivity(new Intent(getActivity(), DailyCheckActivity.class));
                                }

                                break;
                            case R.id.InviteFriendsListener://邀请好友
                                if (mUsername == null && mToken == null) {
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                } else {
                                    startActivity(new Intent(getActivity(), InviteFriendsActivity.class));
                                }

                                break;
                        }
                    }
                }
            };
}

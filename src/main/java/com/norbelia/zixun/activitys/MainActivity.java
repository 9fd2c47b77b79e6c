/*
 * Hosts three bottom tabs and swaps the matching fragment into the content area whenever the
 * checked radio button changes. Checking the news tab in onCreate triggers the first swap, so the
 * news list loads on start.
 */
package com.norbelia.zixun.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalteren.zixun.R;
import com.norbelia.zixun.conent_frament.RevenueFragment;
import com.norbelia.zixun.conent_frament.SheZhiFrament;
import com.norbelia.zixun.conent_frament.ToutiaoFragment;

/**
 * 主页面：底部三个标签 新闻 / 收益 / 我的
 */
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		RadioGroup tabs = (RadioGroup) findViewById(R.id.main_tabs);
		tabs.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.tab_xinwen)).setChecked(true); // one onCheckedChanged; tabs.check would send two
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Fragment fragment;
		// A new fragment is built on every switch and replaces the old one, so a tab's list is
		// rebuilt each time it is chosen; any id other than these two falls back to news.
		if (checkedId == R.id.tab_shouyi) {
			fragment = new RevenueFragment();
		} else if (checkedId == R.id.tab_wode) {
			fragment = new SheZhiFrament();
		} else {
			fragment = new ToutiaoFragment();
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
	}
}

/*
 * Hosts a two-fragment pager behind a radio-button tab bar and keeps the two in sync: checking a
 * tab moves the pager, and swiping checks the matching tab. The fragments are built once in
 * initView and handed out by index by the inner adapter. On create the activity registers itself
 * with the application singleton, and the back layout finishes it.
 */
package com.valnoren.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.talneren.apliction.DemoApplication;
import com.talneren.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class Activity_ReadTabs extends BaseActivity {
	private RadioGroup mGroup;
	private LinearLayout backLayout;
	private ViewPager mPager;		
	/**
	 * Returns the same fragment instances from mFragments rather than creating new ones on each
	 * request.
	 */
	class PagerAdapter extends FragmentPagerAdapter{
		public PagerAdapter(FragmentManager fm){
			super(fm);
		}
		@Override
		public Fragment getItem(int index){
			return mFragments.get(index);
		}
		public int getCount(){
			return mFragments.size();
		}
	}
	
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_readtabs);		
		DemoApplication.getInstance().addActivity(this);		
		initView();
	}
	
	private void initView(){
		// List order fixes the page indices: 0 is Activity_ReadMain and 1 is Activity_Four.
		mFragments.add(new Activity_ReadMain());
		mFragments.add(new Activity_Four());
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mGroup = (RadioGroup) findViewById(R.id.readTabs_groups);
		// Checked before the listener is attached, so this initial check does not call into
		// mPager, which is only assigned below.
		mGroup.check(R.id.readTabs_Main);
		mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.readTabs_Main:
					mPager.setCurrentItem(0);
					break;
				case R.id.readTabs_Newest:
					mPager.setCurrentItem(1);
					break;
				case R.id.readTabs_Me:
					mPager.setCurrentItem(2);
					break;
				}
			}
		});

		mPager = (ViewPager) findViewById(R.id.readMain_ViewPager);
		// Keeps up to three pages on each side of the current one attached, so both fragments keep
		// their views when tabs change.
		mPager.setOffscreenPageLimit(3);
		mPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
		// Maps page indices back to radio ids, so swiping updates the checked tab.
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int index) {				
				switch (index) {
				case 0:
					mGroup.check(R.id.readTabs_Main);
					break;
				case 1:
					mGroup.check(R.id.readTabs_Newest);
					break;
				case 2:
					mGroup.check(R.id.readTabs_Me);
					break;
				}
			}

			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			public void onPageScrollStateChanged(int state) {
			}
		});

	}
}

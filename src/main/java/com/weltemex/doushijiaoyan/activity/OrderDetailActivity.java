/*
 * Shows an order's details as two swipeable fragment pages under two tab labels. onCreate stores
 * the order number from the launching intent, builds the views and the fragment list, wires the
 * clicks, and only then attaches the adapter and page listener. The adapter reads mFragments, so
 * initview must run before inval. Tapping a tab label moves the pager, and each page change
 * restyles the tabs.
 */
package com.weltemex.doushijiaoyan.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltemex.doushijiaoyan.R;
import com.weltemex.doushijiaoyan.fragment.XiaoxiFragment1;
import com.weltemex.doushijiaoyan.fragment.XiaoxiFragment2;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends FragmentActivity implements View.OnClickListener {
    private RelativeLayout ll_back;
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    /**
     * Static, so other classes can read it without a reference to this activity. Each new instance
     * overwrites it, and it is null when the intent lacks the "bianhao" extra.
     */
    public static String ordernumber;
    XiaoxiFragment1 fragment1;
    XiaoxiFragment2 fragment3;

    public TextView txt11, txt33;
    private ImageView image1, image3;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetail);
        ordernumber=getIntent().getStringExtra("bianhao");
        initview();
        onclick();
        inval();
    }

    private void initview(){
        ll_back=(RelativeLayout) findViewById(R.id.ll_back);
        mViewPager = (ViewPager) findViewById(R.id.vps);
        txt11 = (TextView) findViewById(R.id.txt1);
        txt33 = (TextView) findViewById(R.id.txt3);
        image1 = (ImageView) findViewById(R.id.image1);
        image3 = (ImageView) findViewById(R.id.image3);
        fragment1=new XiaoxiFragment1();
        fragment3=new XiaoxiFragment2();
        mFragments.add(fragment1);
        mFragments.add(fragment3);
        // With only two pages, a limit of one keeps the page not on screen alive, so switching
        // tabs does not recreate either fragment.
        mViewPager.setOffscreenPageLimit(1);
    }

    private void onclick(){
        txt11.setOnClickListener(this);
        txt33.setOnClickListener(this);
        ll_back.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.txt1:
                mViewPager.setCurrentItem(0, true);
                break;
            case R.id.txt3:
                mViewPager.setCurrentItem(1, true);
                break;

        }
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    private void inval(){
        // The page count and order come straight from mFragments. Index 0 is the first fragment
        // and index 1 the second, matching the indices the tab labels use in onClick.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        };
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clearing both tabs first leaves exactly one highlighted. A position other than 0
                // or 1 would leave both cleared, but with two pages none can arrive.
                resetTabBtn();
                switch (position) {
                    case 0:
                        txt11.setTextColor(Color.parseColor("#064AB9"));
                        image1.setImageResource(R.color.theme_color);
                        break;
                    case 1:
                        txt33.setTextColor(Color.parseColor("#064AB9"));
                        image3.setImageResource(R.color.theme_color);
                        break;

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * The unselected style, applied to both tabs: black text and a white indicator image.
     */
    private void resetTabBtn() {
        txt11.setTextColor(Color.parseColor("#000000"));
        txt33.setTextColor(Color.parseColor("#000000"));
        image1.setImageResource(R.color.white);
        image3.setImageResource(R.color.white);
    }
}

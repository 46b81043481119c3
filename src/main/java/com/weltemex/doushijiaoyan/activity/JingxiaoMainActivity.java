/*
 * Hosts two fragments in a ViewPager and keeps a pair of tab labels, each with an underline image,
 * in step with the visible page. Tapping a label scrolls the pager. Every page change, whether
 * from a tap or a swipe, goes through onPageSelected, which first resets both tabs and then
 * highlights the selected one.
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
import com.weltemex.doushijiaoyan.fragment.JingxiaoFragment1;
import com.weltemex.doushijiaoyan.fragment.JingxiaoFragment2;

import java.util.ArrayList;
import java.util.List;

/**
 * 经销商管理: two tabs over a ViewPager, dealers (JingxiaoFragment1) and managers
 * (JingxiaoFragment2).
 */
public class JingxiaoMainActivity extends FragmentActivity implements View.OnClickListener {
    private RelativeLayout ll_back;
    /**
     * The order here fixes the tab positions: index 0 is tied to txt11 and image1, and index 1 to
     * txt33 and image3, in both onClick and onPageSelected.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;

    public TextView txt11, txt33;
    private ImageView image1, image3;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jingxiaomain);
        ll_back = (RelativeLayout) findViewById(R.id.ll_back);
        mViewPager = (ViewPager) findViewById(R.id.vps);
        txt11 = (TextView) findViewById(R.id.txt1);
        txt33 = (TextView) findViewById(R.id.txt3);
        image1 = (ImageView) findViewById(R.id.image1);
        image3 = (ImageView) findViewById(R.id.image3);
        mFragments.add(new JingxiaoFragment1());
        mFragments.add(new JingxiaoFragment2());
        // With only two pages, a limit of 1 keeps both fragments alive, so switching tabs does not
        // rebuild either one.
        mViewPager.setOffscreenPageLimit(1);
        txt11.setOnClickListener(this);
        txt33.setOnClickListener(this);
        ll_back.setOnClickListener(this);

        // The adapter returns the same fragment instances held in mFragments instead of creating a
        // new one for each position.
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
                // Clearing both tabs first leaves exactly one tab highlighted. A position other
                // than 0 or 1 would leave none highlighted.
                resetTabBtn();
                switch (position) {
                    case 0:
                        txt11.setTextColor(Color.parseColor("#064AB9"));
                        // The colour resource itself is used as the image, which draws a solid
                        // theme-coloured bar under the label.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.txt1:
                // Only moves the pager; the tab colours change through onPageSelected, not here.
                mViewPager.setCurrentItem(0, true);
                break;
            case R.id.txt3:
                mViewPager.setCurrentItem(1, true);
                break;
        }
    }

    /**
     * Returns both tabs to black text with a white bar, which is the unselected look.
     */
    private void resetTabBtn() {
        txt11.setTextColor(Color.parseColor("#000000"));
        txt33.setTextColor(Color.parseColor("#000000"));
        image1.setImageResource(R.color.white);
        image3.setImageResource(R.color.white);
    }
}

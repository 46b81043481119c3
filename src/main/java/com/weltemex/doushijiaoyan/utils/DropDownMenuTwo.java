package com.weltemex.doushijiaoyan.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltemex.doushijiaoyan.R;

import java.util.List;

/**
 * Drop-down filter bar: a row of tabs above the screen's content. Tapping a tab opens its popup
 * view over the content with a dimming mask below it; tapping the open tab or the mask closes it.
 */
public class DropDownMenuTwo extends LinearLayout {
    /**
     * The tab row; one TextView per tab.
     */
    private LinearLayout tabMenuView;
    /**
     * Holds the content, then the mask, then the popup container, so the popups draw on top.
     */
    private FrameLayout containerView;
    private FrameLayout popupMenuViews;
    private View maskView;
    /**
     * Index of the open tab, -1 when none is open.
     */
    private int current_tab_position = -1;
    /**
     * Text colour of a closed tab; the open tab's colour comes from the theme resource in the
     * constructor.
     */
    private int textUnselectedColor = 0xff333333;
    private int textSelectedColor;

    public DropDownMenuTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textSelectedColor = context.getResources().getColor(R.color.theme_color);

        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(Color.WHITE);
        addView(tabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        View underLine = new View(context);
        underLine.setBackgroundColor(0xffdddddd);
        addView(underLine, new LayoutParams(LayoutParams.MATCH_PARENT, dp(1)));

        containerView = new FrameLayout(context);
        // Height 0 with weight 1 lets the container take all the height left under the tab row and
        // the 1 dp line.
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /**
     * Builds one tab per text, each opening the popup view at the same index, and puts contentView
     * below the tabs; its views can be looked up through the activity right after this call.
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // Tabs and popups are paired by index, so popupViews needs an entry for every entry of
        // tabTexts.
        for (int i = 0; i < tabTexts.size(); i++) {
            addTab(tabTexts.get(i));
        }
        containerView.addView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        maskView = new View(getContext());
        maskView.setBackgroundColor(0x88888888);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        // The mask starts hidden and shows only while a popup is open.
        maskView.setVisibility(GONE);
        containerView.addView(maskView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        popupMenuViews = new FrameLayout(getContext());
        popupMenuViews.setBackgroundColor(Color.WHITE);
        popupMenuViews.setVisibility(GONE);
        // WRAP_CONTENT keeps the popup as tall as its view, so the mask stays visible and tappable
        // below it.
        containerView.addView(popupMenuViews, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < popupViews.size(); i++) {
            // Every popup starts hidden; switchMenu shows only the one at the open tab's index.
            popupViews.get(i).setVisibility(GONE);
            popupMenuViews.addView(popupViews.get(i), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void addTab(String text) {
        final TextView tab = new TextView(getContext());
        tab.setText(text);
        tab.setSingleLine();
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setTextColor(textUnselectedColor);
        tab.setPadding(dp(5), dp(12), dp(5), dp(12));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMenu(tab);
            }
        });
        // Width 0 with weight 1 gives every tab an equal share of the row.
        tabMenuView.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
    }

    /**
     * Relabels the open tab; does nothing when none is open.
     */
    public void setTabText(String text) {
        if (current_tab_position != -1) {
            ((TextView) tabMenuView.getChildAt(current_tab_position)).setText(text);
        }
    }

    /**
     * Closes the open popup; does nothing when none is open.
     */
    public void closeMenu() {
        if (current_tab_position != -1) {
            ((TextView) tabMenuView.getChildAt(current_tab_position)).setTextColor(textUnselectedColor);
            // Only this child is hidden; the others are already hidden, because at most one popup
            // is shown at a time.
            popupMenuViews.getChildAt(current_tab_position).setVisibility(GONE);
            popupMenuViews.setVisibility(GONE);
            maskView.setVisibility(GONE);
            current_tab_position = -1;
        }
    }

    private void switchMenu(View target) {
        // The tab's index in the row is also the index of its popup.
        int position = tabMenuView.indexOfChild(target);
        // Tapping the open tab again only closes it.
        if (position == current_tab_position) {
            closeMenu();
            return;
        }
        // Closing first hides the previous popup and resets its tab colour before the new one
        // opens.
        closeMenu();
        current_tab_position = position;
        ((TextView) target).setTextColor(textSelectedColor);
        popupMenuViews.getChildAt(position).setVisibility(VISIBLE);
        popupMenuViews.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
    }

    /**
     * Converts dp to pixels for this screen, and the cast drops the fraction: at density 1.5, 5 dp
     * is 7.5, which becomes 7 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}

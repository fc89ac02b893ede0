package com.beltaria.burmesetv.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarMenuView;

/**
 * The main screen's bottom navigation: it holds six tabs, one more than the library's bottom
 * navigation allows (its menu view measures at most five), so the items share the width equally.
 */
public final class MainBottomNavigationView extends BottomNavigationView {
    public MainBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getMaxItemCount() {
        return 6;
    }

    @Override
    protected NavigationBarMenuView createNavigationBarMenuView(Context context) {
        return new BottomNavigationMenuView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                int height = getResources().getDimensionPixelSize(com.google.android.material.R.dimen.design_bottom_navigation_height);
                int count = getChildCount();
                for (int i = 0; i < count; i++) {
                    getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width / count, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                }
                setMeasuredDimension(width, height);
            }
        };
    }
}

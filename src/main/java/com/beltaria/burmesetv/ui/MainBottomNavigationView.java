package com.beltaria.burmesetv.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/** The main screen's bottom navigation: it holds six tabs, one more than the library allows. */
public final class MainBottomNavigationView extends BottomNavigationView {
    public MainBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getMaxItemCount() {
        return 6;
    }
}

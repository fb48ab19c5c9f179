package com.app.tpdd.activity.base;

import android.os.Bundle;

/**
 * A screen in four steps: read the intent, set the layout, find the views, load the data.
 */
public abstract class BaseActivity1 extends BaseActivity2 {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadData();
    }

    protected abstract void loadData();
}

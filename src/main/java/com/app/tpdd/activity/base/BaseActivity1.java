package com.app.tpdd.activity.base;

import android.os.Bundle;

/**
 * A screen in four steps: read the intent, set the layout, find the views, load the data.
 */
public abstract class BaseActivity1 extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLoadData();
        initViews(savedInstanceState);
        initVariables();
        loadData();
    }

    protected abstract void initLoadData();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initVariables();

    protected abstract void loadData();
}

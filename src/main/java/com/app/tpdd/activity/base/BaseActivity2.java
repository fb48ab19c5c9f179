package com.app.tpdd.activity.base;

import android.os.Bundle;

/** As BaseActivity1 without the data step; subclasses also build their screen in onCreate. */
public abstract class BaseActivity2 extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLoadData();
        initViews(savedInstanceState);
        initVariables();
    }

    protected abstract void initLoadData();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initVariables();
}

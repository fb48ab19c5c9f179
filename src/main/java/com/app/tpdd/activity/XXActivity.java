/*
 * Shows the text passed as the "title" extra as an announcement's body under a fixed title. The
 * back button closes the screen.
 */
package com.app.tpdd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.BaseActivity2;

/**
 * 公告详情：显示 XXActivity1 传入的 "title"
 */
public class XXActivity extends BaseActivity2 implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xx_activity);
        TextView title = findViewById(R.id.tool_bar_title);
        TextView iv_back = findViewById(R.id.iv_back);
        title.setText("公告详情");
        iv_back.setOnClickListener(this);
        TextView content = findViewById(R.id.tv_xx_content);
        // The extra fills the body, not the toolbar; a missing extra leaves it empty.
        content.setText(getIntent().getStringExtra("title"));
    }

    /**
     * BaseActivity2 calls these three hooks during super.onCreate; they are empty because
     * everything is set up in onCreate.
     */
    @Override
    protected void initLoadData() {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}

package com.app.tpdd.activity.base;

import androidx.appcompat.app.AppCompatActivity;

/** The plain base of the app's screens. */
public class BaseActivity extends AppCompatActivity {
}

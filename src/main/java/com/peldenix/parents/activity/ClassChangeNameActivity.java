package com.peldenix.parents.activity;

import com.peldenix.parents.STUBaseActivity;

public class ClassChangeNameActivity extends STUBaseActivity {


    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void getData() {

    }
}

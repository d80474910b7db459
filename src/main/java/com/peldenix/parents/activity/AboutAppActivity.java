/*
 * Shows the about screen: init inflates the layout, hides the top bar's more and comment buttons
 * and sets its title. A shared click listener opens AgreementActivity from the license text or
 * finishes the screen from the bar's back icon.
 */
package com.peldenix.parents.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.view.TopBar;

/**
 * 关于app
 */
public class AboutAppActivity extends STUBaseActivity {

    private TopBar barAboutApp;
    private TextView txtLicense;

    @Override
    protected void init() {
        setContentView(R.layout.activity_about_app);
        barAboutApp = (TopBar) finder.find(R.id.bar_about_app);
        barAboutApp.setMoreVisibility(View.GONE);
        barAboutApp.setCommentVisibility(View.GONE);
        barAboutApp.setTitle(getResources().getString(R.string.str_about));
        txtLicense = (TextView) finder.find(R.id.txt_license);
    }

    @Override
    protected void setListener() {
        // The back icon is looked up inside the TopBar's own view tree, because it belongs to that
        // bar's layout rather than to this screen's.
        barAboutApp.findViewById(R.id.img_bar_back).setOnClickListener(onclick);
        txtLicense.setOnClickListener(onclick);
    }

    @Override
    protected void getData() {

    }

    private View.OnClickListener onclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txt_license:

                    startActivity(new Intent(AboutAppActivity.this,
                            AgreementActivity.class));
                    break;

                case R.id.img_bar_back:
                    finish();
                    break;
            }

        }
    };
}

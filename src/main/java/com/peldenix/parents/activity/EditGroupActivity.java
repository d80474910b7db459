/*
 * A small text-editing screen: it shows an optional title and starting text taken from the intent
 * extras, and hands the edited text back to the caller. The confirm button returns it under "data"
 * with RESULT_OK, while the back control just finishes, so the caller receives no data.
 */
package com.peldenix.parents.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;

public class EditGroupActivity extends STUBaseActivity {
    private EditText editText;
    private TextView enterTV;
    private LinearLayout backLL;

    @Override
    protected void init() {
        setContentView(R.layout.activity_group_edit);
        editText = (EditText) finder.find(R.id.edittext);
        enterTV = (TextView) finder.find(R.id.enterTV);
        backLL = (LinearLayout) finder.find(R.id.back);
        String title = getIntent().getStringExtra("title");
        String data = getIntent().getStringExtra("data");
        if (title != null) {
            ((TextView) findViewById(R.id.tv_title)).setText(title);
        }
        if (data != null) {
            editText.setText(data);
        }
        // Puts the cursor after the existing text, or at 0 when there is none.
        editText.setSelection(editText.length());
    }

    @Override
    protected void setListener() {
        enterTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The text is returned as typed, including an empty string.
                setResult(Activity.RESULT_OK,
                        new Intent().putExtra("data", editText.getText().toString()));
                finish();
            }
        });
        backLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishing without setResult gives the caller RESULT_CANCELED.
                finish();
            }
        });
    }

    @Override
    protected void getData() {
    }
}

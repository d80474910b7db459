/*
 * A clickable, focusable row that inflates a label and a value text view into itself and lets
 * callers set both strings.
 */
package com.peldenix.parents.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldenix.parents.R;

public class UserinfoTextItem extends LinearLayout {
    private TextView txtAttribute;
    private TextView txtValue;
    public UserinfoTextItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_userinfo_item, this, true);
        this.setFocusable(true);
        this.setClickable(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children are found once inflation finishes. setAttributeText and setValueText rely on
        // these fields, so calling them earlier would hit null references.
        txtAttribute = (TextView) findViewById(R.id.txt_attribute);
        txtValue = (TextView)findViewById(R.id.txt_value);
    }
    public void setAttributeText(String strAttribute){
        txtAttribute.setText(strAttribute);
    }
    public void setValueText(String strValue){
        txtValue.setText(strValue);
    }

}

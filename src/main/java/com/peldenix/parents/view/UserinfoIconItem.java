/*
 * A clickable, focusable row that inflates a label and a circular image into itself. It exposes
 * setters for the label text and for the image, which can come from a resource id, a bitmap, or a
 * URL handed to ImageLoaderUtil.
 */
package com.peldenix.parents.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldenix.parents.R;
import com.peldenix.parents.utils.ImageLoaderUtil;

public class UserinfoIconItem extends LinearLayout {
    private TextView txtAttribute;
    private CircleImageView imgValue;
    public UserinfoIconItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_usericon_item, this, true);
        this.setFocusable(true);
        this.setClickable(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children are looked up here rather than in the constructor. The setters below depend on
        // these fields, so they only work after inflation has finished.
        txtAttribute = (TextView) findViewById(R.id.txt_attribute);
        imgValue = (CircleImageView)findViewById(R.id.img_value);
    }
    public void setAttributeText(String strAttribute){
        txtAttribute.setText(strAttribute);
    }
    public void setUserIcon(int sourceId){
        imgValue.setImageResource(sourceId);
    }
    public void setUserIcon(Bitmap bitmap){ imgValue.setImageBitmap(bitmap);
    }
    public void setUserIcon(String strUrl){
        ImageLoaderUtil.loadImage(strUrl,imgValue);
    }
}

/*
 * List adapter that shows sorted contacts grouped under letter headers, with per-row call, chat
 * and checkbox controls. `updateListView` installs the data. Each `getView` bind uses
 * `getSectionForPosition` and `getPositionForSection` to decide whether the row opens a new letter
 * group. Selection lives in a separate list that `toggleChecked` edits and that every bind reads
 * to set the checkbox. Clicking the chat icon builds a chat account name from the contact's id and
 * identity, then opens `ChatActivity` only while the app reports a chat connection.
 */
package com.peldenix.parents.contacts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.peldenix.parents.MyApplication;
import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseAdapter;
import com.peldenix.parents.activity.ChatActivity;
import com.peldenix.parents.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactsSortAdapter extends STUBaseAdapter<SortModel> implements SectionIndexer {
    private Context mContext;
    LayoutInflater mInflater;
    /**
     * Separate from `datas`, so selections survive `updateListView`. Membership is tested with
     * `contains`, which relies on `SortModel` equality.
     */
    private List<SortModel> mSelectedList;

    public ContactsSortAdapter(Context context) {
        mContext = context;
        mSelectedList = new ArrayList<SortModel>();
    }

    /**
     * A null list becomes an empty one. Any other list is used directly by reference, and it must
     * be an `ArrayList` or the cast throws.
     */
    public void updateListView(List<SortModel> list) {
        if (list == null) {
            datas = new ArrayList<SortModel>();
        } else {
            datas = (ArrayList<SortModel>) list;
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder;
        final SortModel mContent = datas.get(position);
        // Rows are recycled. Child views are looked up once and kept in the tag through
        // `ViewHolder`.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.fragment_contact_item, null);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
            viewHolder.headimg = (ImageView) view.findViewById(R.id.headimg);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            viewHolder.cbChecked = (CheckBox) view.findViewById(R.id.cbChecked);
            viewHolder.callPhoneIV = (ImageView) view.findViewById(R.id.callPhoneIV);
            viewHolder.sendMessageIV = (ImageView) view.findViewById(R.id.sendMessageIV);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The header shows only on the first row of a letter group. With letters A, A, B, rows 0
        // and 2 find themselves as the first position of their section (65 and 66), so only those
        // show a header.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.sortLetters);
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        // Only the exact value "0" hides the call icon; null or any other value shows it.
        if (mContent.isShowTel != null && "0".equals(mContent.isShowTel)) {
            viewHolder.callPhoneIV.setVisibility(View.GONE);
        } else {
            viewHolder.callPhoneIV.setVisibility(View.VISIBLE);
            viewHolder.callPhoneIV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // `ACTION_CALL` dials straight away instead of opening the dialer, which needs
                    // the call-phone permission.
                    Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + mContent.number));
                    mContext.startActivity(intent);
                }
            });
        }
        viewHolder.sendMessageIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = "";
                // 聊天账号为 id 加身份后缀
                switch (mContent.identity) {
                    case "1":
                        username = mContent.id + "_1";
                        break;
                    case "2":
                        username = mContent.id + "_2";
                        break;
                    case "3":
                        username = mContent.id + "_3";
                        break;
                    default:
                        break;
                }
                // When the app reports no chat connection, the click does nothing. Chatting with
                // the account currently logged in only shows a toast.
                if(MyApplication.getInstance().isConnectChat){
                    if (username.equals(EMChatManager.getInstance().getCurrentUser())) {
                        Toast.makeText(mContext, R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(mContext, ChatActivity.class);
                        intent.putExtra("userId", username);
                        mContext.startActivity(intent);
                    }
                }
            }
        });
        viewHolder.tvTitle.setText(mContent.name);
        ImageLoaderUtil.loadImage(mContent.headUrl, viewHolder.headimg);
        // 更新cb状态
        viewHolder.cbChecked.setChecked(isSelected(mContent));
        return view;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the character code of the first sort letter, for example "B" gives 66.
        // Here it is taken without upper-casing.
        return datas.get(position).sortLetters.charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan that returns the first row whose upper-cased first letter matches the
        // section, or -1 when none does.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = datas.get(i).sortLetters;
            char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * 判断此条目是否被选中
     */
    private boolean isSelected(SortModel model) {
        return mSelectedList.contains(model);
    }

    /**
     * 切换checkBox状态
     *
     */
    public void toggleChecked(int position) {
        // Only the selection list changes here. The caller must call `notifyDataSetChanged` for
        // the checkbox to redraw.
        if (isSelected(datas.get(position))) {
            removeSelected(position);
        } else {
            setSelected(position);
        }
    }

    /**
     * 从mSelectedList中移除对象
     *
     */
    private void removeSelected(int position) {
        if (mSelectedList.contains(datas.get(position))) {
            mSelectedList.remove(datas.get(position));
        }
    }

    /**
     * 往mSelectedList中添加对象
     *
     */
    private void setSelected(int position) {
        if (!mSelectedList.contains(datas.get(position))) {
            mSelectedList.add(datas.get(position));
        }
    }

    /**
     * Returns the live list, so changes by the caller alter what the checkboxes show.
     */
    public List<SortModel> getSelectedList() {
        return mSelectedList;
    }

    /**
     * Holds the child views of one inflated row so recycled rows skip the lookups.
     */
    public static class ViewHolder {
        public TextView tvTitle;
        public TextView tvLetter;
        public ImageView headimg;
        public CheckBox cbChecked;
        public ImageView callPhoneIV;
        public ImageView sendMessageIV;
    }
}

/*
 * Builds the rows of a ranking list from a list of AboutRanklistBean, numbering each entry by its
 * list position and colouring the first three ranks differently from the rest. When the list is
 * null or empty, getCount reports one row and getView returns a blank placeholder layout for it,
 * so the list always draws at least one row. Data rows cache their text views in a Holder stored
 * as the view's tag, so a recycled row skips the findViewById lookups.
 */
package com.peldenix.parents.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldenix.parents.R;
import com.peldenix.parents.bean.AboutRanklistBean;

import java.util.List;

public class AboutRanklistPaimingAdapter extends BaseAdapter{
	private Context mContext;
	private List<AboutRanklistBean> mData;
	

	public AboutRanklistPaimingAdapter(Context context,List<AboutRanklistBean> mAboutRanklistBeanList) {
		mData=mAboutRanklistBeanList;
		mContext=context;
		
	}

	@Override
	public int getCount() {
		// Returns 1 rather than 0 for a null or empty list so that the single blank placeholder
		// row from getView is drawn.
		return mData==null||mData.size()==0?1:mData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(mData!=null&&mData.size()!=0){
			Holder holder=null;
			// The blank placeholder inflated in the else branch carries no tag, so requiring a tag
			// here makes a recycled placeholder be replaced by a freshly inflated row instead of
			// being cast to Holder.
			if(convertView!=null&&convertView.getTag()!=null){
				holder=(Holder)convertView.getTag();
			}else {
				holder=new Holder();
				convertView=LayoutInflater.from(mContext).inflate(R.layout.activity_about_ranklist_paiming_adapter,null,false);
				holder.mpaiming_adapter_shuzi=(TextView)convertView.findViewById(R.id.paiming_adapter_shuzi);
				holder.mpaiming_adapter_number=(TextView)convertView.findViewById(R.id.paiming_adapter_number);
				holder.mpaiming_adapter_name=(TextView)convertView.findViewById(R.id.paiming_adapter_name);
				holder.mpaiming_adapter_person=(TextView)convertView.findViewById(R.id.paiming_adapter_person);
				holder.mpaiming_adapter_piaoshu=(TextView)convertView.findViewById(R.id.paiming_adapter_piaoshu);
				holder.paiming_adapter_schoolName=(TextView)convertView.findViewById(R.id.paiming_adapter_schoolName);
				convertView.setTag(holder);
		}
			// The rank shown is position plus one, so positions 0 to 2 become ranks 1 to 3 in red;
			// position 4, for example, shows 5 in gray.
			if(position<=2){
				holder.mpaiming_adapter_shuzi.setText(String.valueOf(position+1));
				holder.mpaiming_adapter_shuzi.setTextColor(Color.parseColor("#ff0000"));
			}else{
				holder.mpaiming_adapter_shuzi.setText(String.valueOf(position+1));
				holder.mpaiming_adapter_shuzi.setTextColor(Color.parseColor("#666666"));
			}
				holder.paiming_adapter_schoolName.setText(String.valueOf(mData.get(position).getSchoolName()));
				// Each bean field is read again from mData on every bind, so a recycled row always
				// shows this position's entry and none from its previous one.
				holder.mpaiming_adapter_number.setText(String.valueOf(mData.get(position).getId()+"号"+"作品"));
				holder.mpaiming_adapter_name.setText(String.valueOf(mData.get(position).getName()));
				holder.mpaiming_adapter_person.setText(String.valueOf(mData.get(position).getAuthor()));
				holder.mpaiming_adapter_piaoshu.setText(String.valueOf(mData.get(position).getVotenum())+"票");
		}else{
			// The placeholder has nothing to fill, so it is inflated fresh and given no Holder.
			convertView=LayoutInflater.from(mContext).inflate(R.layout.activity_about_ranklist_blank,null,false);
		}
		return convertView;
	}
	class Holder {
		public TextView mpaiming_adapter_shuzi;
		public TextView mpaiming_adapter_number;
		public TextView mpaiming_adapter_name;
		public TextView mpaiming_adapter_person;
		public TextView mpaiming_adapter_piaoshu;
		public TextView paiming_adapter_schoolName;
	}
}

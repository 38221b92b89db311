/*
 * Shows news or course items with a picture, title, date label, address and teacher. The current
 * time and the qianTime value are read from Constant once, in the constructor, and each bind
 * compares an item's creation date with them to pick the label. Pictures are loaded through the
 * universal image loader from a fixed base address plus the item's picture name, and the name is
 * also kept as the image view's tag.
 */
package com.talneren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnoren.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talneren.entivity.ContextEntity;
import com.talneren.util.Constant;
import com.talneren.util.ShowUtils;

import java.util.List;

public class ZiXunAdapter extends BaseAdapter{
	private Context context;
	private List<ContextEntity> mList;
	private LayoutInflater layoutInflater;
	private ImageLoader mLoader;
	private String time;
	private String qianTime;
	
	public ZiXunAdapter(Context mContext,List<ContextEntity> list,ListView listView){
		context=mContext;
		mList=list;
		layoutInflater=LayoutInflater.from(context);
		mLoader=ImageLoader.getInstance();
		// Both values are fixed at construction, so an adapter kept across midnight still labels
		// items by the day it was created.
		time=Constant.getTime();
		qianTime=Constant.getQianDayTime(time);
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=layoutInflater.inflate(R.layout.zactivity_courseitem, null);
			
			holder.texttitle=(TextView) convertView.findViewById(R.id.texttitle);
			holder.textpress=(TextView)convertView.findViewById(R.id.text_time);
			holder.text_address=(TextView)convertView.findViewById(R.id.text_address);
			holder.image_item=(ImageView)convertView.findViewById(R.id.image_item);
			holder.text_teacher=(TextView)convertView.findViewById(R.id.textpress);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		
		String url=mList.get(position).getPicture();
		holder.image_item.setTag(url);
		mLoader.displayImage("http://static.newsfeed.example/upload/article/"+mList.get(position).getPicture(), holder.image_item,ShowUtils.getDisPlay());
		holder.texttitle.setText(mList.get(position).getTitle());
		// compare dates only (yyyy-MM-dd)
		String xiTongTime=time.subSequence(0, 10).toString();
		String Time=mList.get(position).getCreateTime().subSequence(0, 10).toString();
		// An exact match of the first ten characters gives 今天. Otherwise, a date ending with
		// qianTime gives 昨天. Anything else shows getAddTime with a 时间 prefix, not the creation
		// date.
		if(Time.equals(xiTongTime)){
			holder.textpress.setText("今天");
		}else if(Time.endsWith(qianTime)){
			holder.textpress.setText("昨天");
		}else{
			holder.textpress.setText("时间:  "+mList.get(position).getAddTime());
		}

		holder.text_address.setText("地址:  "+mList.get(position).getAddress());
		holder.text_teacher.setText("讲师:  "+mList.get(position).getTeacher());
		return convertView;
	}
	class ViewHolder{
		TextView texttitle,textpress;
		ImageView image_item;
		TextView text_address,text_teacher;
	}
}

/*
 * Shows course logos in a row of image cells, one per CourseAllEntivity. Each newly inflated cell
 * sizes its image from the screen width. Each bind then either puts the logo address in the
 * image's tag and starts a new AsyncImageLoaders task for that view, or, when there is no logo,
 * sets a placeholder background.
 */
package com.talneren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valnoren.app.R;
import com.talneren.entivity.CourseAllEntivity;
import com.talneren.imageloader.AsyncImageLoaders;
import com.talneren.util.Address;
import com.talneren.util.ScreenUtil;

import java.util.List;

public class HorizontalListViewAdapter extends BaseAdapter {
	private List<CourseAllEntivity> list;
	private Context context;
	private LayoutInflater inflater;
	public HorizontalListViewAdapter(Context context,List<CourseAllEntivity> list) {
		this.context=context;
		this.list=list;
		inflater=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView==null) {
			convertView=inflater.inflate(R.layout.horizontal_list_item, null);
			holder=new ViewHolder();
			holder.linea_list=(LinearLayout)convertView.findViewById(R.id.linea_list);
			holder.imageView=(ImageView)convertView.findViewById(R.id.img_list_item);
			ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();  
			int width = ScreenUtil.getInstance(context).getScreenWidth(); 
			int height = ScreenUtil.getInstance(context).getScreenHeight(); 
			// Sizing happens only on inflation, and recycled cells keep it: a cell is a third of
			// the screen wide and three quarters of that high, with integer division first, so
			// 1080 px gives 360 by (360/4)*3 = 270.
			params.width=width/3;
			params.height=(params.width/4)*3;
			holder.imageView.setLayoutParams(params);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder)convertView.getTag();
		}
		String str = list.get(position).getLogo();
		if (str!=null) {
			// The full address goes into the tag just before the view is handed to the task, and a
			// fresh task is started on every bind, recycled cells included.
			holder.imageView.setTag(Address.MSJT_IMAGE_URL+str);
			AsyncImageLoaders loader=new AsyncImageLoaders(context,null);
			loader.execute(holder.imageView);
		}else {
			holder.imageView.setBackgroundResource(R.drawable.jtloadimage);
		}
		return convertView;
	}
	class ViewHolder{
		private ImageView imageView;
		private LinearLayout linea_list;
	}
}

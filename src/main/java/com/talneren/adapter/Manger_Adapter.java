/*
 * Fills a grid of courses, each cell showing the course logo and its name. On inflation the image
 * is sized to half the screen width with a 4:3 shape, and the sizes are logged. On every bind the
 * logo address goes into the image's tag and a new AsyncImageLoaders task is started for the view,
 * or, with no logo, the placeholder is shown. The holder kept in the view tag lets recycled cells
 * skip the layout lookups.
 */
package com.talneren.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnoren.app.R;
import com.talneren.entivity.CourseAllEntivity;
import com.talneren.imageloader.AsyncImageLoaders;
import com.talneren.util.Address;
import com.talneren.util.ScreenUtil;

import java.util.List;

public class Manger_Adapter extends BaseAdapter {
	private List<CourseAllEntivity> url_List;
	private Context context;
	private LayoutInflater inflater;
	public Manger_Adapter(Context context,List<CourseAllEntivity> url) {
		this.context=context;
		inflater=LayoutInflater.from(context);
		this.url_List=url;
	}
	@Override
	public int getCount() {
		return url_List.size();
	}
	@Override
	public Object getItem(int position) {
		return url_List.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.item_manger_gridview, null);
			viewHolder=new ViewHolder();
			viewHolder.imageView=(ImageView)convertView.findViewById(R.id.itemimage_mager);
			ViewGroup.LayoutParams params = viewHolder.imageView.getLayoutParams();
			int width = ScreenUtil.getInstance(context).getScreenWidth();
			ScreenUtil.getInstance(context).getScreenHeight();
			// Half the screen width, then three quarters of that with integer division first: 1082
			// px gives 541 wide and (541/4)*3 = 135*3 = 405 high.
			params.width=width/2;
			params.height=(params.width/4)*3;
			Log.i("inff", width+"---"+params.width+"---"+params.height);
			viewHolder.imageView.setLayoutParams(params);
			viewHolder.textView=(TextView)convertView.findViewById(R.id.itemtext_mager);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		String str = url_List.get(position).getLogo();
		if (str!=null) {
			viewHolder.imageView.setTag(Address.MSJT_IMAGE_URL+str);
			AsyncImageLoaders loader=new AsyncImageLoaders(context,null);
			loader.execute(viewHolder.imageView);
		}else {
			// A null logo falls back to the placeholder background; a recycled cell's image and
			// address are dropped.
			viewHolder.imageView.setImageDrawable(null);
			viewHolder.imageView.setTag(null);
			viewHolder.imageView.setBackgroundResource(R.drawable.jtloadimage);
		}
		// The name is set on every bind, whichever logo branch ran, so recycled cells never show a
		// stale name.
		viewHolder.textView.setText(url_List.get(position).getName());
		return convertView;
	}
	class ViewHolder{
		private ImageView imageView;
		private RelativeLayout manger_list_Relative;
		private TextView textView;
	}
}

/*
 * Shows sale items (ParseSellWay) as rows with teacher, cover image, title, price and start time.
 * setData swaps the list reference and getData returns it. Neither one refreshes the view, so
 * after setData the caller must call notifyDataSetChanged to redraw. getView recycles rows through
 * ViewHolder and loads the cover from Address.MSJT_IMAGE_URL plus the item's relative image path.
 */
package com.talneren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnoren.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talneren.entivity.ParseSellWay;
import com.talneren.util.Address;
import com.talneren.util.ShowUtils;

import java.util.List;

public class BookListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Every method indexes into this list directly, so it must not be null.
	 */
	private List<ParseSellWay> datas;
	private ImageLoader mLoader;

	public BookListAdapter(Context context, List<ParseSellWay> datas) {
		this.datas = datas;
		inflater = LayoutInflater.from(context);
		mLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(List<ParseSellWay> datasList) {
		// Only the reference changes, and getCount reports the new size at once, but rows are not
		// redrawn until the caller notifies.
		this.datas = datasList;
	}
	public List<ParseSellWay> getData(){
		// Returns the live list, so edits made through it change what the adapter shows.
		return datas;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_readmain_listview,
					null);
			mHolder = new ViewHolder();
			mHolder.mAuthor = (TextView) convertView
					.findViewById(R.id.item_readMain_author);
			mHolder.mLogo = (ImageView) convertView
					.findViewById(R.id.item_readMain_ImageView);
			mHolder.mPrice = (TextView) convertView
					.findViewById(R.id.item_readMain_price);
			mHolder.mTitle = (TextView) convertView
					.findViewById(R.id.item_readMain_title);
			mHolder.time = (TextView) convertView
					.findViewById(R.id.readmain_time);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		mHolder.mAuthor.setText(datas.get(position).getTeacherName());
		mLoader.displayImage(Address.MSJT_IMAGE_URL
				+ datas.get(position).getImagesUrl(), mHolder.mLogo,
				ShowUtils.getDisPlay());
		mHolder.mTitle.setText(datas.get(position).getSellName());
		// Appending "" makes setText receive text, whereas a bare int would be read as a resource
		// id.
		mHolder.mPrice.setText(datas.get(position).getSellPrice()+"");
		// The start time is shown after a fixed label prefix.
		mHolder.time.setText("上线时间："+datas.get(position).getStartTime());
		return convertView;
	}

	class ViewHolder {
		ImageView mLogo;
		TextView mTitle;
		TextView mAuthor;
		TextView mPrice;
		TextView time;
	}

}

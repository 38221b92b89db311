/*
 * Builds a two-level list: each outer row is one entry of the subjects list, with its name, a
 * "more" link and a non-scrolling nested list of related entries taken from the full data list. On
 * each bind the data list is scanned for entries that are the row's subject or its direct
 * children. That same list feeds both a fresh ChildSubjectAdapter and a fresh click listener, so a
 * tapped nested position indexes the entry drawn there. Tapping "more" opens Activity_Catalogue
 * with the subject name and outer position, and tapping a nested entry opens Activity_BookDetails
 * with its sellId. Both launches cast the context to Activity, so the adapter must be built with
 * an Activity context.
 */
package com.talneren.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnoren.app.Activity_BookDetails;
import com.valnoren.app.Activity_Catalogue;
import com.valnoren.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talneren.entivity.ParseSubject;
import com.talneren.util.Address;
import com.talneren.util.ShowUtils;
import com.talneren.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class SubjectAdapter extends BaseAdapter {
    private Context context;
    private ImageLoader mLoader;
    /**
     * This is the full pool scanned for every outer row; its order sets the order of the nested
     * rows.
     */
    private List<ParseSubject> datas;
    /**
     * These are the outer rows, one per entry; getCount and getItem go by this list, not by datas.
     */
    private List<ParseSubject> mSubjects;
    private LayoutInflater inflater;

    public SubjectAdapter(Context context, List<ParseSubject> datas, List<ParseSubject> subjects) {
        this.context = context;
        this.datas = datas;
        this.mSubjects = subjects;
        mLoader = ImageLoader.getInstance();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mSubjects.size();
    }

    @Override
    public Object getItem(int i) {
        return mSubjects.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder mHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_subject_list, null);
            mHolder = new ViewHolder();
            mHolder.mMore = (TextView) convertView.findViewById(R.id.subject_more);
            mHolder.mName = (TextView) convertView.findViewById(R.id.subject_name);
            mHolder.mList = (NoScrollListView) convertView.findViewById(R.id.subject_list);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();

        }
        mHolder.mName.setText(mSubjects.get(position).getSubjectName());
        // The listener is replaced on every bind, so a recycled row opens the catalogue for its
        // current position, not the one it was created for.
        mHolder.mMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, Activity_Catalogue.class);
                intent.putExtra("classify", mSubjects.get(position).getSubjectName());
                intent.putExtra("position",position);
                ((Activity) context).startActivity(intent);
            }
        });
        // collect the subject itself and its direct children
        List<ParseSubject> subjects = new ArrayList<ParseSubject>();
        for (int j = 0; j < datas.size(); j++) {
            // The scan makes one pass over datas per bind: 10 outer rows over 200 entries means
            // 2000 checks each time the whole list is drawn.
            if (datas.get(j).getParentId()==mSubjects.get(position).getSubjectId()||datas.get(j).getSubjectId()==mSubjects.get(position).getSubjectId()) {
                subjects.add(datas.get(j));
            }
        }

        // With no matches a recycled row's nested list is emptied, like the list its clicks use.
        if (subjects.size() > 0) {
            ChildSubjectAdapter mAdapter = new ChildSubjectAdapter(subjects,position);
            mHolder.mList.setAdapter(mAdapter);
        } else {
            mHolder.mList.setAdapter(null);
        }
        // This listener is built from the same list as the adapter above, so its positions line up
        // with the nested rows; with no matches the list is empty and there is nothing to click.
        SubjectItemClickListener mListener = new SubjectItemClickListener(subjects, position);
        mHolder.mList.setOnItemClickListener(mListener);
        return convertView;
    }

    ;

    /**
     * This is the nested adapter for one outer row. It holds the filtered list given at
     * construction and uses the outer adapter's inflater and image loader.
     */
    class ChildSubjectAdapter extends BaseAdapter {
        private List<ParseSubject> mSubjectList;
        private int p=0;

        public ChildSubjectAdapter(List<ParseSubject> subject,int position) {
            mSubjectList = subject;
            this.p=position;
        }

        @Override
        public int getCount() {
            return mSubjectList.size();
        }

        @Override
        public Object getItem(int i) {
            return mSubjectList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder2 mHolder2 = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_readmain_listview, null);
                mHolder2 = new ViewHolder2();
                mHolder2.mLogo = (ImageView) convertView.findViewById(R.id.item_readMain_ImageView);
                mHolder2.mAuthor = (TextView) convertView.findViewById(R.id.item_readMain_author);
                mHolder2.mPrice = (TextView) convertView.findViewById(R.id.item_readMain_price);
                mHolder2.mTitle = (TextView) convertView.findViewById(R.id.item_readMain_title);
                mHolder2.time = (TextView) convertView.findViewById(R.id.readmain_time);
                convertView.setTag(mHolder2);
            } else {
                mHolder2 = (ViewHolder2) convertView.getTag();
            }

            mHolder2.mTitle.setText(mSubjectList.get(position).getSellName());
            // The image address is the base address plus getImagesUrl, shown by the universal
            // image loader with the options from ShowUtils.getDisPlay().
            mLoader.displayImage(Address.MSJT_IMAGE_URL + mSubjectList.get(position).getImagesUrl(), mHolder2.mLogo, ShowUtils.getDisPlay());
            mHolder2.mAuthor.setText(mSubjectList.get(position).getTeacherName());
            mHolder2.mPrice.setText(mSubjectList.get(position).getSellPrice()+"");
            mHolder2.time.setText("上线时间："+mSubjectList.get(position).getStartTime());

            return convertView;
        }

        class ViewHolder2 {
            TextView mTitle;
            ImageView mLogo;
            TextView mAuthor;
            TextView mPrice;
            TextView time;
        }
    }

    class SubjectItemClickListener implements AdapterView.OnItemClickListener {
        private List<ParseSubject> datas2;
        private int p = 0;

        public SubjectItemClickListener(List<ParseSubject> subjects, int position) {
            datas2 = subjects;
            p = position;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            intent.setClass(context, Activity_BookDetails.class);
            // Only sellId is passed. The position comes from the nested list and indexes datas2,
            // the filtered list built in the same bind.
            intent.putExtra("sellId", datas2.get(position).getSellId());
            ((Activity) context).startActivity(intent);
        }
    }

    class ViewHolder {
        NoScrollListView mList;
        TextView mName;
        TextView mMore;
        TextView tv_dingyue;
        ImageView mDingyue;
    }
}

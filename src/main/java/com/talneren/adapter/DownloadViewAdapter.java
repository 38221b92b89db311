/*
 * Presents a list of DownloadInfo records as rows, each showing a title, a status line, a progress
 * text and a progress bar filled from the record's progress value. The boolean given to the
 * constructor is kept for the adapter's lifetime and decides, for all rows at once, whether the
 * selection image is shown. Rows are recycled through a holder stored as the view tag, so the row
 * layout is inflated and searched only when no old row is passed in.
 */
package com.talneren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valnoren.app.R;
import com.talneren.entivity.DownloadInfo;

import java.util.List;

public class DownloadViewAdapter extends BaseAdapter {
    private List<DownloadInfo> downloadInfos;
    private Context context;
    /**
     * When true every row shows its selection image; when false the image is GONE, so it takes no
     * space. It cannot change after construction.
     */
    private boolean flag;
    public DownloadViewAdapter(Context context,List<DownloadInfo> infos,boolean flag){
        this.context=context;
        this.downloadInfos=infos;
        this.flag=flag;
    }


    @Override
    public int getCount() {
        return downloadInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return downloadInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        viewHolder vh;
        if (view==null){
            vh=new viewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.item_download_view_adapter, null);
            vh.title=(TextView)view.findViewById(R.id.download_title);
            vh.status=(TextView)view.findViewById(R.id.download_status);
            vh.velocity=(TextView)view.findViewById(R.id.download_velocity);
            vh.progressBar=(ProgressBar)view.findViewById(R.id.download_progressbar);
            vh.downloading_select=(ImageView)view.findViewById(R.id.downloading_select);
            vh.downloading_start_stop_lin=(LinearLayout)view.findViewById(R.id.downloading_start_stop_lin);
            view.setTag(vh);
        }
        else{
            vh=(viewHolder)view.getTag();
        }
        // Every bound field is rewritten on each call, so a recycled row never keeps text or
        // progress from the item it showed before.
        vh.title.setText(downloadInfos.get(i).getTitle());
        vh.status.setText(downloadInfos.get(i).getStatusInfo());
        vh.velocity.setText(downloadInfos.get(i).getProgressText());
        vh.progressBar.setProgress(downloadInfos.get(i).getProgress());
        if(flag){
            vh.downloading_select.setVisibility(View.VISIBLE);
        }else{vh.downloading_select.setVisibility(View.GONE);}

        return view;
    }
    class viewHolder{
        private TextView title;
        private ProgressBar progressBar;
        private LinearLayout downloading_start_stop_lin;
        private ImageView downloading_select;
        private TextView status;
        private TextView velocity;
    }
}

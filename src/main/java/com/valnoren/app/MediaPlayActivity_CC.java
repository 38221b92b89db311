/*
 * Plays one video in a VideoView and lets the viewer pause, resume, leave, or step through a
 * course's chapters. onCreate picks the source from the intent. With playType set, URL is a local
 * file path, and the chapter list and index come from the group and child positions. Otherwise URL
 * is appended to VIDEO_HOST and also shown as the title. play sets the title and source and starts
 * playback, and move shifts position within chapters before reusing play.
 */
package com.valnoren.app;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import com.talneren.base.BaseActivity;
import com.talneren.entivity.DownloadInfo;
import com.talneren.util.ShowUtils;

import java.io.File;
import java.util.List;

/**
 * 视频播放: a CC video by its id from the video host, or (playType) a downloaded file, with the
 * previous and next chapters of its course.
 */
public class MediaPlayActivity_CC extends BaseActivity {
	static final String VIDEO_HOST = "http://media.example/cc/video/";
	private VideoView videoView;
	private TextView titleText;
	private Button pauseButton;
	/**
	 * Set only in the playType branch and null for streamed videos, so move refuses both
	 * directions for those.
	 */
	private List<DownloadInfo> chapters;
	/**
	 * Index into chapters of the video now shown; move changes it only after its bounds check
	 * passes.
	 */
	private int position;

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mediaplay);
		videoView = (VideoView) findViewById(R.id.mediaplay_video);
		titleText = (TextView) findViewById(R.id.mediaplay_title);
		pauseButton = (Button) findViewById(R.id.mediaplay_pause);
		findViewById(R.id.back_layout).setOnClickListener(this);
		pauseButton.setOnClickListener(this);
		findViewById(R.id.mediaplay_prev).setOnClickListener(this);
		findViewById(R.id.mediaplay_next).setOnClickListener(this);
		String url = getIntent().getStringExtra("URL");
		if (getIntent().getBooleanExtra("playType", false)) {
			List<List<DownloadInfo>> groups = (List<List<DownloadInfo>>) getIntent().getSerializableExtra("ListURL");
			chapters = groups.get(getIntent().getIntExtra("groupPosition", 0));
			position = getIntent().getIntExtra("childPosition", 0);
			play(Uri.fromFile(new File(url)), chapters.get(position).getTitle());
		} else {
			play(Uri.parse(VIDEO_HOST + url), url);
		}
	}

	private void play(Uri uri, String title) {
		titleText.setText(title);
		videoView.setVideoURI(uri);
		videoView.start();
		// Resets the label because a new video starts playing even when the previous one was
		// paused.
		pauseButton.setText("暂停");
	}

	/** Moves to the chapter at offset from the current one, if the course has it. */
	private void move(int offset) {
		// With 3 chapters at position 2, next gives 3 >= 3 and is refused; at position 0, previous
		// gives -1 and is refused.
		if (chapters == null || position + offset < 0 || position + offset >= chapters.size()) {
			// The message depends on the sign of offset, not on which bound failed.
			ShowUtils.showMsg(this, offset < 0 ? "已经是第一节" : "已经是最后一节");
			return;
		}
		position += offset;
		DownloadInfo info = chapters.get(position);
		play(Uri.fromFile(new File(info.getPath())), info.getTitle());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.mediaplay_pause:
			// The label names what the next click will do: pausing shows the play label, and
			// resuming shows the pause label.
			if (videoView.isPlaying()) {
				videoView.pause();
				pauseButton.setText("播放");
			} else {
				videoView.start();
				pauseButton.setText("暂停");
			}
			break;
		case R.id.mediaplay_prev:
			move(-1);
			break;
		case R.id.mediaplay_next:
			move(1);
			break;
		}
	}
}

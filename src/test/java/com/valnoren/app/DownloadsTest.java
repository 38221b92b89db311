/*
 * Exercises chapter downloads: requesting one from a course detail screen, running it through the
 * download service, and managing stored records on the downloads screen. Progress is read back
 * from DataSet records, where status 400 is treated as finished and 300 seeds a paused entry.
 * nextService takes the next started-service intent that carries a title, runDownload runs the
 * service on it and waits for status 400, and record seeds a record with its file before the
 * downloads screen opens.
 */
package com.valnoren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talneren.database.DataSet;
import com.talneren.entivity.DownloadInfo;
import com.talneren.fragment.CopyOfDownloadedFragment;
import com.talneren.fragment.DownloadListActivity;
import com.talneren.service.DownloadService;
import com.talneren.util.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest extends AppRunner {

	/** The next download the service was asked to start (binding to it is recorded too, without one). */
	private static Intent nextService() {
		Intent intent;
		// Intents without a "title" extra are taken off the queue and skipped.
		do {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (intent.getStringExtra("title") == null);
		return intent;
	}

	private static void runDownload(Intent intent) throws Exception {
		// The service is driven through a controller built from the captured intent, with no flags
		// and start id 1, because Robolectric records started services rather than running them.
		Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
		String title = intent.getStringExtra("title");
		// The record is looked up by the intent's title, so the title also serves as the record's
		// key.
		until(() -> DataSet.getDownloadInfo(title).getStatus() == 400);
	}

	/** A download record, with its file when it is finished. */
	private static DownloadInfo record(String title, String course, int status) throws Exception {
		File file = Const.createFile(title);
		DownloadInfo info = new DownloadInfo(title, file.getAbsolutePath(), course);
		info.setStatus(status);
		DataSet.addDownloadInfo(info);
		FileOutputStream out = new FileOutputStream(file);
		// A finished record gets a 100-byte file and any other status an empty one.
		out.write(new byte[status == 400 ? 100 : 0]);
		out.close();
		return info;
	}

	@Test
	public void courseDetailDownloadsAChapterBehindThePurchaseCheck() throws Exception {
		login(1);
		Activity_PlayVideo closed = start(Activity_PlayVideo.class, new Intent().putExtra("courseId", 1005));
		until(() -> "宏观经济形势解读".equals(((TextView) closed.findViewById(R.id.playvideo_title)).getText().toString()));
		// Course 1005 is not bought: choosing item 1 in the download dialog gives the
		// cannot-download dialog and writes no record.
		closed.findViewById(R.id.playvideo_download).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
		Dialog refused = ShadowDialog.getLatestDialog();
		assertTrue(texts(refused.getWindow().getDecorView()).contains("暂无法下载"));
		assertTrue(DataSet.getDownloadInfos().isEmpty());

		Activity_PlayVideo bought = start(Activity_PlayVideo.class, new Intent().putExtra("courseId", 1002));
		until(() -> "团队管理实战".equals(((TextView) bought.findViewById(R.id.playvideo_title)).getText().toString()));
		bought.findViewById(R.id.playvideo_download).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
		// For bought course 1002, the same choice starts the service with a title made of the
		// video id and the chapter name, and a record under that title, with the course name as
		// its parent, exists before the service runs.
		Intent download = nextService();
		assertEquals("v10022-第二讲 方法", download.getStringExtra("title"));
		assertEquals("团队管理实战", DataSet.getDownloadInfo("v10022-第二讲 方法").getParentName());
		runDownload(download);
		DownloadInfo done = DataSet.getDownloadInfo("v10022-第二讲 方法");
		assertEquals(100, done.getProgress());
		// The finished file must have the same length as the stub server's video file.
		assertEquals(new File("stubs/server/files/video/v10022").length(), new File(done.getPath()).length());
	}

	@Test
	public void downloadsScreenResumesFinishesDeletesAndPlaysOffline() throws Exception {
		// DataSet is initialised first because record writes to it directly.
		DataSet.init(context());
		record("v10021-第一讲 导论", "团队管理实战", 400);
		record("v10023-第三讲 案例", "团队管理实战", 400);
		DownloadInfo other = record("v10051-第一讲 导论", "宏观经济形势解读", 400);
		// There are three finished records across two courses plus one paused record, and only the
		// paused one appears in the downloading list.
		DownloadInfo paused = record("v10022-第二讲 方法", "团队管理实战", 300);
		DownloadListActivity screen = start(DownloadListActivity.class, new Intent());
		ListView downloading = (ListView) screen.findViewById(R.id.downloading_listview);
		assertEquals(1, downloading.getAdapter().getCount());
		assertTrue(texts(downloading.getAdapter().getView(0, null, downloading)).contains("暂停中"));

		// Tapping the paused row resumes it with the record's own file path; once it finishes, the
		// downloading list empties.
		downloading.performItemClick(null, 0, 0);
		Intent resume = nextService();
		assertEquals(paused.getPath(), resume.getStringExtra("path"));
		runDownload(resume);
		until(() -> downloading.getAdapter().getCount() == 0);

		screen.findViewById(R.id.btn_downloaded_fragment).performClick();
		CopyOfDownloadedFragment downloaded = (CopyOfDownloadedFragment) screen.getSupportFragmentManager()
				.findFragmentById(R.id.fragment_downloaded);
		ExpandableListView groups = (ExpandableListView) screen.findViewById(R.id.download_listview);
		ExpandableListAdapter adapter = groups.getExpandableListAdapter();
		// Finished downloads are grouped by course: two groups, the first holding three chapters
		// now that the resumed one is done.
		assertEquals(2, adapter.getGroupCount());
		assertEquals(3, adapter.getChildrenCount(0));

		// onChildClick is called directly with a freshly built child view instead of a real tap,
		// and the player is started from the intent it fired.
		downloaded.onChildClick(groups, adapter.getChildView(0, 0, false, null, groups), 0, 0, 0);
		MediaPlayActivity_CC player = start(MediaPlayActivity_CC.class, shadowOf(screen).getNextStartedActivity());
		TextView title = (TextView) player.findViewById(R.id.mediaplay_title);
		assertEquals("v10021-第一讲 导论", title.getText().toString());
		// Next moves to the v10023 chapter, and two taps on previous then go past the first
		// chapter and show the already-first toast.
		player.findViewById(R.id.mediaplay_next).performClick();
		assertEquals("v10023-第三讲 案例", title.getText().toString());
		player.findViewById(R.id.mediaplay_prev).performClick();
		player.findViewById(R.id.mediaplay_prev).performClick();
		assertEquals("已经是第一节", toast());

		screen.findViewById(R.id.downloadlist_edit).performClick();
		until(() -> screen.findViewById(R.id.download_lin_delete).isShown());
		// In edit mode, child clicks select rows instead of playing them: group 1's only chapter
		// and group 0's third are marked, and delete removes both records and the other course's
		// file, leaving one group.
		downloaded.onChildClick(groups, adapter.getChildView(1, 0, false, null, groups), 1, 0, 0);
		// The check mark is read from a newly built child view, so it reflects the adapter's
		// selection state.
		ImageView checked = (ImageView) adapter.getChildView(1, 0, false, null, groups).findViewById(R.id.expan_delete);
		assertEquals(R.drawable.shop_pitch_on, shadowOf(checked.getDrawable()).getCreatedFromResId());
		downloaded.onChildClick(groups, adapter.getChildView(0, 2, false, null, groups), 0, 2, 2);
		screen.findViewById(R.id.download_exit_login).performClick();
		assertNull(DataSet.getDownloadInfo("v10051-第一讲 导论"));
		assertNull(DataSet.getDownloadInfo("v10022-第二讲 方法"));
		assertFalse(new File(other.getPath()).exists());
		assertEquals(1, groups.getExpandableListAdapter().getGroupCount());
	}
}

/*
 * Tests the audio tab, audio search, the subject course list and the audio player against the
 * backend. The player test registers clip lengths and a load failure with ShadowMediaPlayer and
 * checks that playback is gated on membership. It then drives AudioPlayService from the screen's
 * buttons and from the "next", "exit", screen and "Position" broadcasts, counting the plays the
 * backend recorded. Static player fields are cleared after each test.
 */
package com.valnoren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.talneren.apliction.DemoApplication;
import com.talneren.service.AudioPlayService;
import com.valnoren.backend.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AudioTest extends AppRunner {

	/** The threads that report the playing position to the player screen. */
	private static long progressThreads() {
		// A thread counts when its stack trace names StartSubThread, so only threads alive at that
		// moment are seen.
		return Thread.getAllStackTraces().values().stream()
				.filter(stack -> Arrays.toString(stack).contains("StartSubThread")).count();
	}

	@After
	public void forgetThePlayer() {
		// These statics can outlive a test; clearing them keeps one test's player out of the next.
		AudioPlayService.audioMediaPlayer = null;
		AudioPlayService.audioPlayService = null;
		DemoApplication.setAudioPlayService(null);
	}

	@Test
	public void audioTabLeadsToListsPlayerAndSearch() throws Exception {
		Activity_Audio audio = host(new Activity_Audio());
		ListView sections = (ListView) audio.getView().findViewById(R.id.audio_List);
		// Four sections, the first of which lists two courses in its own nested list.
		until(() -> rows(sections) == 4);
		View first = sections.getAdapter().getView(0, null, sections);
		ListView courses = (ListView) first.findViewById(R.id.audio_SpecialtyList);
		until(() -> rows(courses) == 2);
		courses.getAdapter().getView(1, null, courses).findViewById(R.id.audio_cl_list).performClick();
		// The second course's row opens the player with its sell id.
		assertEquals(3002, started().getIntExtra("sellId", 0));
		first.findViewById(R.id.audio_more).performClick();
		assertEquals(Activiy_CourseList.class.getName(), started().getComponent().getClassName());
		// Reusing the first section's row view for the fourth section rebinds it and empties its
		// nested course list.
		sections.getAdapter().getView(3, first, sections);
		assertEquals(0, rows(courses));

		audio.getView().findViewById(R.id.audio_policy).performClick();
		Intent list = started();
		// The policy entry opens the course list for subject 127 with its name.
		assertEquals(127, list.getIntExtra("subjectId", 0));
		assertEquals("经济政策", list.getStringExtra("name"));
		audio.getView().findViewById(R.id.image_shousuo).performClick();
		assertEquals(Activity_Audio_search.class.getName(), started().getComponent().getClassName());

		ViewPager banner = (ViewPager) audio.getView().findViewById(R.id.audio_pager);
		until(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2);
		tap(banner);
		// Tapping the banner opens the course its current page points at.
		assertEquals(3001, started().getIntExtra("sellId", 0));

		// The now-playing bar opens the player for the sell id stored here.
		context().getSharedPreferences("sellIdd", 0).edit().putInt("sellIdd", 3005).commit();
		audio.getView().findViewById(R.id.audio_playing_linear).performClick();
		Intent playing = started();
		assertEquals(Activity_Audio_play.class.getName(), playing.getComponent().getClassName());
		assertEquals(3005, playing.getIntExtra("sellId", 0));
		long running = rotations(Activity_Audio.class);
		rebuild(audio);
		ViewPager again = (ViewPager) audio.getView().findViewById(R.id.audio_pager);
		until(() -> again.getAdapter() != null && again.getAdapter().getCount() == 2 && rotations(Activity_Audio.class) == running);
		close(audio);
		// Rebuilding kept the rotation thread count unchanged, and closing the tab ends exactly
		// one.
		until(() -> rotations(Activity_Audio.class) == running - 1);
	}

	@Test
	public void audioSearchFindsByNameWithinTheChosenSubject() throws Exception {
		Activity_Audio_search search = start(Activity_Audio_search.class, new Intent());
		ListView list = (ListView) search.findViewById(R.id.cl_listView);
		// Opens with 2 results before any subject is chosen.
		until(() -> rows(list) == 2);
		search.findViewById(R.id.cl_policy_te).performClick();
		until(() -> rows(list) == 10);
		PullToRefreshBase scroll = (PullToRefreshBase) search.findViewById(R.id.cl_scrollview);
		// Both pull directions are on after the first page of 10.
		assertEquals(PullToRefreshBase.Mode.BOTH, scroll.getMode());
		pull(scroll, true);
		until(() -> rows(list) == 11);
		// After the second page adds a single row, pulling up is switched off and only pull-down
		// remains.
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, scroll.getMode());
		pull(scroll, false);
		// Pulling down reloads page one and turns paging back on.
		until(() -> rows(list) == 10 && scroll.getMode() == PullToRefreshBase.Mode.BOTH);
		pull(scroll, true);
		until(() -> rows(list) == 11);
		EditText text = (EditText) search.findViewById(R.id.seachtwo);
		text.setText("政策");
		// The keyboard search action and, below, the search button give the same 3 matches for the
		// typed name.
		text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		until(() -> rows(list) == 3);
		// Clearing the text returns to the full subject list.
		search.findViewById(R.id.edittextclean).performClick();
		until(() -> rows(list) == 10);
		pull(scroll, true);
		until(() -> rows(list) == 11);
		text.setText("政策");
		search.findViewById(R.id.seachimage).performClick();
		until(() -> rows(list) == 3);
		View row = list.getAdapter().getView(0, null, list);
		assertTrue(texts(row).contains("政策"));
		row.findViewById(R.id.audio_cl_list).performClick();
		assertEquals(Activity_Audio_play.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void audioListBySubjectTabPagesAndOpensThePlayer() throws Exception {
		Activiy_CourseList screen = start(Activiy_CourseList.class,
				new Intent().putExtra("subjectId", 127).putExtra("typeId", 4).putExtra("name", "经济政策"));
		// Subject 127 with type 4 gives 10 rows, and pulling up adds 1.
		ListView list = (ListView) screen.findViewById(R.id.cl_listView);
		until(() -> rows(list) == 10);
		pull((PullToRefreshBase) screen.findViewById(R.id.cl_scrollview), true);
		until(() -> rows(list) == 11);
		screen.findViewById(R.id.cl_wisdom_te).performClick();
		until(() -> rows(list) == 2);
		// Switching the subject tab changes both the list and the title.
		assertEquals("国学智慧", ((TextView) screen.findViewById(R.id.cl_title)).getText().toString());
		list.getAdapter().getView(0, null, list).findViewById(R.id.audio_cl_list).performClick();
		assertEquals(3005, started().getIntExtra("sellId", 0));

		backend.stop();
		Activiy_CourseList offline = start(Activiy_CourseList.class,
				new Intent().putExtra("subjectId", 127).putExtra("typeId", 4).putExtra("name", "经济政策"));
		// With the backend down, the refresh only has to finish without throwing; the backend is
		// then started again.
		pull((PullToRefreshBase) offline.findViewById(R.id.cl_scrollview), false);
		backend = Backend.start();
	}

	@Test
	public void playerGatesThenPlaysPausesMovesSeeksAndAnswersTheNotification() throws Exception {
		// Each of clips 30011 and 30012 gets a length of 60000 ms, so ShadowMediaPlayer can
		// prepare and play them.
		for (int point = 30011; point <= 30012; point++) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/upload/vedio/a" + point + ".wav"),
					new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
		// Clip 30013 fails to load with an IOException.
		ShadowMediaPlayer.addException(DataSource.toDataSource("http://media.example/upload/vedio/a30013.wav"), new IOException("gone"));
		login(1);
		Activity_Audio_play closed = start(Activity_Audio_play.class, new Intent().putExtra("sellId", 3001));
		ListView closedList = (ListView) closed.findViewById(R.id.pl_audio_List);
		until(() -> rows(closedList) == 3);
		closedList.performItemClick(null, 0, 0);
		// User 1 gets the not-a-member dialog instead of playback.
		assertTrue(dialogText().contains("抱歉，您还不是会员"));

		login(2);
		Activity_Audio_play player = start(Activity_Audio_play.class, new Intent().putExtra("sellId", 3001));
		ListView list = (ListView) player.findViewById(R.id.pl_audio_List);
		until(() -> rows(list) == 3);
		list.performItemClick(null, 0, 0);
		Intent playlist = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Robolectric records started services without running them, so the test builds
		// AudioPlayService from the intent the screen sent.
		ServiceController<AudioPlayService> service = Robolectric.buildService(AudioPlayService.class, playlist).create().startCommand(0, 1);
		TextView title = (TextView) player.findViewById(R.id.play_audio_namee);
		// Playing the first episode reports one play of clip 30011 and shows its title.
		until(() -> backend.playCount(30011) == 1 && "第1集".equals(title.getText().toString()));
		assertTrue(AudioPlayService.audioMediaPlayer.isPlaying());

		MediaPlayer first = AudioPlayService.audioMediaPlayer;
		player.findViewById(R.id.audio_play_nextimg).performClick();
		until(() -> backend.playCount(30012) == 1 && "第2集".equals(title.getText().toString()));
		// Moving on releases the previous MediaPlayer, leaving it in END.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		player.findViewById(R.id.audio_play_lastimg).performClick();
		until(() -> backend.playCount(30011) == 2 && "第1集".equals(title.getText().toString()));
		// The same button pauses and then resumes.
		player.findViewById(R.id.audio_play_img).performClick();
		assertFalse(AudioPlayService.audioMediaPlayer.isPlaying());
		player.findViewById(R.id.audio_play_img).performClick();
		assertTrue(AudioPlayService.audioMediaPlayer.isPlaying());

		Field duration = Activity_Audio_play.class.getDeclaredField("duration");
		duration.setAccessible(true);
		// duration is static, hence null as the target; the wait lasts until it holds the clip's
		// length.
		until(() -> duration.getInt(null) == 60000);
		SeekBar seek = (SeekBar) player.findViewById(R.id.skbProgress);
		seek.setProgress(50);
		player.onStopTrackingTouch(seek);
		// Progress 50 is expected to land at 30000 ms or later, half of the clip's 60000 ms.
		until(() -> AudioPlayService.audioMediaPlayer.getCurrentPosition() >= 30000);

		// The "next" broadcast moves on as the next button does, counted as a second play of
		// 30012.
		context().sendBroadcast(new Intent("next"));
		until(() -> backend.playCount(30012) == 2);
		// After all the moves, exactly one progress thread remains and one notification is shown.
		until(() -> progressThreads() == 1);
		NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		context().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		context().sendBroadcast(new Intent("exit"));
		// Playback stops after the screen-off and exit broadcasts.
		until(() -> !AudioPlayService.audioMediaPlayer.isPlaying());
		context().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		// Once the screen is back on, the notification is gone.
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());

		context().sendBroadcast(new Intent("next"));
		// The title moves to the third episode even though its clip fails to load.
		until(() -> "第3集".equals(title.getText().toString()));
		backend.stop();
		Activity_Audio_play again = start(Activity_Audio_play.class, new Intent().putExtra("sellId", 3001));
		// With the backend down, a fresh player screen takes its title from the broadcast
		// position, where index 1 is the second episode.
		context().sendBroadcast(new Intent("Position").putExtra("presentPosition", 1));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("第2集", ((TextView) again.findViewById(R.id.play_audio_namee)).getText().toString());
		backend = Backend.start();
		service.destroy();
	}
}

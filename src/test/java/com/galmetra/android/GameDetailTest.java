/*
 * Opens DetailGameActivity for game 502 in category 5 after TestHost.login and follows one
 * session. The head view fills in the name, the related games and the rating, a comment is posted
 * from the dialog, and the two collect buttons toggle the game in PreferenceStore's COLLECT_GAME
 * entry. The game reaches the activity through the static DetailGameActivity.gameModel, so it must
 * be set before the activity is built. The head view is reached through its static instance rather
 * than through the activity.
 */
package com.galmetra.android;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.model.CommonModel;
import com.galmetra.android.view.DetailGameHeadView;
import com.galmetra.android.view.DetailGameView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Game detail with related games, posting a comment (silent re-login), collect and uncollect. */
@RunWith(RobolectricTestRunner.class)
public class GameDetailTest {

	@BeforeClass
	public static void server() {
		TestHost.server();
	}

	@Test
	public void detailShowsGameRelatedCommentsAndCollects() throws Exception {
		PreferenceStore prefs = TestHost.login();
		CommonModel game = new CommonModel();
		game.app_id = "502";
		game.cate_id = "5";
		DetailGameActivity.gameModel = game;
		DetailGameActivity a = Robolectric.buildActivity(DetailGameActivity.class).setup().get();
		DetailGameHeadView head = DetailGameHeadView.instance;
		TextView name = (TextView) head.findViewById(R.id.name);
		// Both the name and the related-games horizontal list fill in asynchronously, so the wait
		// needs a name and at least one related item in the list's adapter.
		assertTrue(TestHost.waitFor(() -> name.getText().length() > 0 && head.findViewById(R.id.game_relate_listview) != null
				&& ((android.widget.Adapter) ((com.galmetra.android.custom.MyHorizontalListView) head.findViewById(R.id.game_relate_listview)).getAdapter()).getCount() > 0));
		assertEquals("com.galmetra.game.racer", DetailGameView.gameModel.pack_name);
		// 502's 4.1 of 5 on the bar's half-star steps
		assertEquals(4.0f, ((RatingBar) head.findViewById(R.id.ratingbar)).getRating(), 0f);

		head.findViewById(R.id.comment).performClick();
		// The latest dialog is the comment box opened by the head's comment button.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.comment)).setText("好玩的赛车");
		d.findViewById(R.id.send).performClick();
		// Waiting first for the dialog to close and then for more than one comment covers both the
		// post and the list reload after it.
		assertTrue(TestHost.waitFor(() -> !d.isShowing()));
		View comments = a.findViewById(R.id.game_comment_listview);
		assertTrue(TestHost.waitFor(() -> ((android.widget.ListView) comments).getAdapter().getCount() > 1));

		// Tapping collect_cancel makes the composite COLLECT_GAME value for category 5 and app 502
		// non-empty, and collect_sure then empties it again; the assertions fix which button does
		// which.
		a.findViewById(R.id.collect_cancel).performClick();
		assertTrue(TestHost.waitFor(() -> !prefs.getCompositeString("COLLECT_GAME", "5", "502").isEmpty()));
		a.findViewById(R.id.collect_sure).performClick();
		assertTrue(TestHost.waitFor(() -> prefs.getCompositeString("COLLECT_GAME", "5", "502").isEmpty()));
	}
}

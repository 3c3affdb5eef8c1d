package co.renletia.c2live.features.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.renletia.c2live.livestream1.LiveStreamActivity;
import co.renletia.c2live.livestream1.battle.LiveStreamBattleFragment;
import stubs.server.ApiServer;

/** Issue 16: a viewer of a host who starts a battle sees the battle screen and its scores. */
@RunWith(RobolectricTestRunner.class)
public class BattleViewerTest extends WatchTestBase {

    @Test
    public void aViewerSeesTheBattleAndItsRoundsScores() throws Exception {
        ApiServer.Stream ann = hostLive("ann");
        hostHears(ann); // ann's phone on her stream's channel
        ApiServer.Stream bob = server.startStream(member("bob@example.com", "secret12", "bob"));
        watchFirstStream();
        LiveStreamActivity screen = (LiveStreamActivity) top();

        server.challenge(ann.publisher, bob.publisher).state = 1; // bob accepted ann's challenge: her app tells her stream
        hostRtm.publish(ann.channelName, new JSONObject().put("type", "battle_info").put("battle_start_is_challenger", 1).toString(), null, null);
        assertTrue(waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("LiveStream/Viewer/Battle_") != null));
        LiveStreamBattleFragment battle = (LiveStreamBattleFragment) screen.getSupportFragmentManager().findFragmentByTag("LiveStream/Viewer/Battle_");
        assertTrue(waitFor(() -> "bob".equals(battle.opponentName())));

        hostRtm.publish(ann.channelName, new JSONObject().put("type", "battle_result").put("battle_challenger_user_gems", 30)
                .put("battle_challengee_user_gems", 50).put("battle_challengee_user_wins", 1).toString(), null, null);
        assertTrue(waitFor(() -> "30".contentEquals(battle.getViewBinding().timeText.getText())));
        assertEquals("50", battle.getViewBinding().descText.getText().toString());
    }
}

package co.renletia.c2live.features.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import co.renletia.c2live.R;
import co.renletia.c2live.livestream1.host.HostFragment;
import co.renletia.c2live.livestream1.host.LiveStreamHostFragment;
import io.agora.rtm.MessageEvent;
import io.agora.rtm.SubscribeOptions;
import io.agora.rtm.PublishOptions;
import io.agora.rtm.RtmConstants;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmConfig;
import io.agora.rtm.RtmEventListener;
import stubs.server.ApiServer;

/** A live host battles another live host. */
@RunWith(RobolectricTestRunner.class)
public class BattleTest extends HostTestBase {

    private ApiServer.Member bob;
    private ApiServer.Stream bobsStream;
    /** What bob's phone (an RTM client logged in as bob) gets sent directly. */
    private final List<JSONObject> bobGets = new CopyOnWriteArrayList<>();

    private RtmClient phone;

    /** Bob is live on his phone; the host (validated, as battles need) goes live and opens the battle panel. */
    private HostFragment openBattlePanel() throws Exception {
        bobAndHostLive();
        return openPanel();
    }

    /** Bob is live on his phone (an RTM client logged in as him); the host, validated as battles need, goes live. */
    private void bobAndHostLive() throws Exception {
        bob = member("bob@example.com", "secret12", "bob");
        bobsStream = server.startStream(bob);
        phone = RtmClient.create(new RtmConfig.Builder("c2live", String.valueOf(bob.numericId)).eventListener(new RtmEventListener() {
            @Override
            public void onMessageEvent(MessageEvent event) {
                try {
                    bobGets.add(new JSONObject(String.valueOf(event.getMessage().getData())));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        }).build());
        phone.login("", null);
        validatedPhone = "+15550100";
        startStream();
    }

    /** The host taps the Battle button: the battle panel lists bob. */
    private HostFragment openPanel() throws Exception {
        click(R.id.lsh_challenge_button);
        HostFragment panel = (HostFragment) ((androidx.fragment.app.FragmentActivity) top()).getSupportFragmentManager()
                .findFragmentByTag("LiveStream/Host/PreBattle_");
        assertTrue(waitFor(() -> panel.getOpponents().size() == 1));
        return panel;
    }

    @Test
    public void aLiveHostChallengesAnotherLiveHost() throws Exception {
        HostFragment panel = openBattlePanel();
        assertEquals("bob", panel.getOpponents().get(0).getUser().displayName);

        clickText("Challenge");
        assertTrue(waitFor(() -> hasType(bobGets, "send_battle_invitation")));
        JSONObject invitation = bobGets.get(0);
        assertEquals(server.streamOf(me).channelName, invitation.getString("channel_name"));
        assertEquals(me.numericId, invitation.getLong("user_id_numeric"));
        assertEquals("Gift Battle", invitation.getString("battle_type_text"));
        ApiServer.Battle battle = server.battleOf(bob);
        assertEquals(me, battle.challenger);
        assertEquals(0, battle.state);
        assertTrue(waitFor(() -> panel.getOpponents().get(0).inviteState == -2));

        battle.state = 1; // bob accepts in his app (live_stream_battle/join), which answers the host by RTM
        bobAnswers("battle_invitation_accept");
        assertTrue(waitFor(() -> ((androidx.fragment.app.FragmentActivity) top()).getSupportFragmentManager()
                .findFragmentByTag("LiveStream/Host/Battle_") != null));
        assertTrue(service.streamInfo.battle.inBattle && service.streamInfo.isBattleFirst());
        assertEquals("bob", service.streamInfo.battle.guestProfile.user.displayName);
    }

    /** Bob's app answers the host's invitation by RTM (accept or decline). */
    private void bobAnswers(String type) throws Exception {
        PublishOptions toUser = new PublishOptions();
        toUser.setChannelType(RtmConstants.RtmChannelType.USER);
        phone.publish(String.valueOf(me.numericId), new JSONObject().put("type", type)
                .put("spi", String.valueOf(bob.numericId)).put("user_id_numeric", me.numericId).toString(), toUser, null);
    }

    @Test
    public void bobDeclinesTheHostsChallengeAndHisRowShowsChallengeAgain() throws Exception {
        HostFragment panel = openBattlePanel();
        clickText("Challenge");
        assertTrue(waitFor(() -> panel.getOpponents().get(0).inviteState == -2 && !screenText().contains("Challenge")));
        click(R.id.lsh_challenge_button); // the panel closes and opens again: the invitation sent to bob offers no Accept
        click(R.id.lsh_challenge_button);
        assertTrue(waitFor(() -> count(screenText(), "bob\n") == 2 && !screenText().contains("Accept")));

        bobAnswers("battle_invitation_decline");
        assertTrue(waitFor(() -> panel.getOpponents().get(0).inviteState == 0 && service.invitations.isEmpty()
                && screenText().contains("Challenge")));
        assertTrue(!service.streamInfo.battle.inBattle);
    }

    @Test
    public void thePanelShowsARowForEachHostWithTheOneButtonItsStateMeans() throws Exception {
        server.startStream(member("carl@example.com", "secret12", "carl"));
        bobAndHostLive();
        bobChallengesTheHost();
        click(R.id.lsh_challenge_button);
        assertTrue(waitFor(() -> screenText().contains("carl\n") && screenText().contains("Accept\n")));
        String text = screenText();
        assertEquals(text, 2, count(text, "Challenge\n")); // bob's and carl's rows
        assertEquals(text, 1, count(text, "Accept\n")); // bob's invitation
        for (String label : new String[]{"Keep Error Logs", "Privacy Code", "Report a Bug", "Help & Support"}) assertTrue(text, !text.contains(label));
    }

    private static int count(String text, String word) {
        return text.split(word, -1).length - 1;
    }

    @Test
    public void aHostWhoEndedTheStreamCannotBeChallenged() throws Exception {
        HostFragment panel = openBattlePanel();
        server.streams.remove(bobsStream.channelName);

        clickText("Challenge");
        assertTrue(waitFor(() -> dialogText().contains("bob is not live right now.")));
        assertEquals(0, panel.getOpponents().get(0).inviteState);
        assertTrue(server.battles.isEmpty());
        assertTrue(bobGets.isEmpty());
    }

    /** Bob challenges the host from his phone: the server keeps his invitation and his app sends it to the host. */
    private void bobChallengesTheHost() throws Exception {
        server.challenge(bob, me);
        JSONObject invitation = new JSONObject().put("type", "send_battle_invitation").put("spi", String.valueOf(bob.numericId))
                .put("battle_type", 1).put("battle_type_text", "Gift Battle").put("user_id_numeric", bob.numericId)
                .put("channel_name", bobsStream.channelName).put("my_rtc_token_for_opponent", "rtc-a").put("opponent_rtc_token_for_me", "rtc-b")
                .put("userId", bob.userId).put("userName", "bob").put("userPhoto", "");
        PublishOptions toUser = new PublishOptions();
        toUser.setChannelType(RtmConstants.RtmChannelType.USER);
        phone.publish(String.valueOf(me.numericId), invitation.toString(), toUser, null);
        assertTrue(waitFor(() -> service.invitations.size() == 1));
    }

    /** Bob challenges the host, who accepts in the battle panel: the battle screen, its first round started on the server. */
    private ApiServer.Battle acceptBobsChallenge() throws Exception {
        bobAndHostLive();
        phone.subscribe(bobsStream.channelName, new SubscribeOptions(), null); // bob's app is on his stream's channel
        bobChallengesTheHost();
        openPanel();
        assertTrue(screenText().contains("Gift Battle"));

        clickText("Accept");
        assertTrue(waitFor(() -> hasType(bobGets, "battle_invitation_accept")));
        assertTrue(waitFor(() -> ((androidx.fragment.app.FragmentActivity) top()).getSupportFragmentManager()
                .findFragmentByTag("LiveStream/Host/Battle_") != null));
        ApiServer.Battle battle = server.battleOf(bob);
        assertTrue(waitFor(() -> battle.round == 1 && battle.roundRunning));
        return battle;
    }

    @Test
    public void aChallengedHostAcceptsAndTheBattleStarts() throws Exception {
        ApiServer.Battle battle = acceptBobsChallenge();
        assertEquals(1, battle.state);
        assertEquals(me, battle.challengee);
        assertTrue(service.streamInfo.battle.inBattle);
        assertTrue(service.streamInfo.isBattleOpponent());
        assertEquals("bob", service.streamInfo.battle.hostProfile.user.displayName);
    }

    @Test
    public void aRoundCountsEachSidesPointsAndEndsWhenItsTimeIsUp() throws Exception {
        ApiServer.Battle battle = acceptBobsChallenge();
        server.giftOnStream(bobsStream, me, 30); // gifts sent to either host during the round
        server.giftOnStream(server.streamOf(me), bob, 50);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(126)); // the 3 s countdown, the 120 s round, 2 s
        assertTrue(waitFor(() -> hasType(bobGets, "battle_result")));
        JSONObject result = null;
        for (JSONObject m : bobGets) if ("battle_result".equals(m.optString("type"))) result = m;
        assertEquals(30, result.getLong("battle_challenger_user_gems"));
        assertEquals(50, result.getLong("battle_challengee_user_gems"));
        assertEquals(0, result.getInt("battle_challenger_user_wins"));
        assertEquals(1, result.getInt("battle_challengee_user_wins"));
        assertTrue(!battle.roundRunning);
        assertEquals(1, battle.roundWins[1]);
        // the host's own battle screen shows the round's points too (bob challenged: his side first)
        assertTrue(waitFor(() -> shows(R.id.battle_host_date_text, "30") && shows(R.id.battle_host_subtitle_text, "50")));
    }

    private boolean shows(int id, String text) {
        View v = find(id);
        return v != null && v.isShown() && v.getHeight() > 0 && text.contentEquals(((TextView) v).getText());
    }

    @Test
    public void theHostEndsTheBattleAndItsWinnerIsRecorded() throws Exception {
        ApiServer.Battle battle = acceptBobsChallenge();
        server.giftOnStream(server.streamOf(me), bob, 20);

        click(R.id.battle_host_close_icon);
        assertTrue(dialogText().contains("Quit the battle?"));
        clickText("QUIT");
        assertTrue(waitFor(() -> battle.state == 2));
        assertEquals(me, battle.winner);
        assertEquals(1, me.battleWins);
        assertTrue(hasType(bobGets, "battle_quit"));
        assertTrue(!service.streamInfo.battle.inBattle);
        assertTrue(waitFor(() -> ((androidx.fragment.app.FragmentActivity) top()).getSupportFragmentManager().getFragments()
                .stream().anyMatch(f -> f instanceof LiveStreamHostFragment)));
        // the screen is the own live stream again: no battle screen, the live controls, not the preview's "Go Live"
        assertTrue(waitFor(() -> find(R.id.battle_host_root_layout) == null && find(R.id.lsh_challenge_button).isShown()
                && !screenText().contains("Go Live")));
    }

    @Test
    public void bobQuitsTheBattleAndTheHostIsBackOnTheOwnStream() throws Exception {
        acceptBobsChallenge();
        phone.publish(service.streamInfo.getChannelName(), new JSONObject().put("type", "battle_quit").put("userId", bob.userId).toString(),
                new PublishOptions(), null); // bob's app, on his QUIT
        assertTrue(waitFor(() -> find(R.id.battle_host_root_layout) == null && find(R.id.lsh_challenge_button).isShown()));
    }

    @Test
    public void aChallengedHostDeclines() throws Exception {
        bobAndHostLive();
        bobChallengesTheHost();
        openPanel();

        tap(find(R.id.background_view));
        assertTrue(waitFor(() -> hasType(bobGets, "battle_invitation_decline")));
        assertTrue(service.invitations.isEmpty());
        assertEquals(0, server.battleOf(bob).state);
        assertTrue(!service.streamInfo.battle.inBattle);
    }
}

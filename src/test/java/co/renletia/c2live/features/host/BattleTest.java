package co.renletia.c2live.features.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import co.renletia.c2live.R;
import co.renletia.c2live.livestream1.host.HostFragment;
import io.agora.rtm.MessageEvent;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmConfig;
import io.agora.rtm.RtmEventListener;
import stubs.server.ApiServer;

/** Issue 16 (and issue 14's invitations): a live host battles another live host. */
@RunWith(RobolectricTestRunner.class)
public class BattleTest extends HostTestBase {

    private ApiServer.Member bob;
    private ApiServer.Stream bobsStream;
    /** What bob's phone (an RTM client logged in as bob) gets sent directly. */
    private final List<JSONObject> bobGets = new CopyOnWriteArrayList<>();

    /** Bob is live on his phone; the host (validated, as battles need) goes live and opens the battle panel. */
    private HostFragment openBattlePanel() throws Exception {
        bob = member("bob@example.com", "secret12", "bob");
        bobsStream = server.startStream(bob);
        RtmClient phone = RtmClient.create(new RtmConfig.Builder("c2live", String.valueOf(bob.numericId)).eventListener(new RtmEventListener() {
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
}

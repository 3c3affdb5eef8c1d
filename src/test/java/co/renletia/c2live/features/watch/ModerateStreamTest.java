package co.renletia.c2live.features.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.renletia.c2live.R;
import co.renletia.c2live.livestream1.LiveStreamActivity;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmConfig;
import stubs.server.ApiServer;

/** What a viewer does to another member of the stream from the member's chat line: block (mute) and unblock, report, ban as a moderator. */
@RunWith(RobolectricTestRunner.class)
public class ModerateStreamTest extends WatchTestBase {

    private ApiServer.Stream bob;
    private ApiServer.Member cat;
    private RtmClient catRtm;

    /** bob is live; cat, another viewer, chats on his stream. */
    private void catWatchesBob() throws Exception {
        bob = hostLive("bob");
        cat = member("cat@example.com", "secret12", "cat");
        catRtm = RtmClient.create(new RtmConfig.Builder("c2live", String.valueOf(cat.numericId)).build());
        catRtm.login("", null);
        catRtm.subscribe(bob.channelName, null, null);
    }

    private void catSays(String text) {
        catRtm.publish(bob.channelName, "{\"type\":\"text\",\"content\":\"" + text + "\",\"userId\":\"" + cat.userId
                + "\",\"userName\":\"cat\"}", null, null);
    }

    /** cat says something; tapping cat's picture on the line opens cat's banner, and its menu. */
    private void openMenuOnCat() throws Exception {
        // the viewer is on the stream's channels (the video joins once the chat channel is)
        assertTrue(waitFor(() -> service.rtcEngine != null && bob.channelName.equals(service.rtcEngine.getChannel())));
        catSays("meow");
        assertTrue(waitFor(() -> screenText().contains("cat\nmeow\n")));
        openBannerMenuOnLastLine((RecyclerView) find(R.id.viewer_chat_list)); // cat's line
    }

    @Test
    public void blockingAChatAuthorMutesThemAndHidesTheirLinesUntilUnblocked() throws Exception {
        catWatchesBob();
        watchFirstStream();
        openMenuOnCat();
        clickText("Block");
        assertTrue(waitFor(() -> me.muted.contains(cat.userId)));
        catSays("purr");
        settle(1000);
        assertFalse(screenText().contains("purr"));

        // the menu on cat's earlier line now offers Unblock: cat is unmuted and their lines show again
        openBannerMenuOnLastLine((RecyclerView) find(R.id.viewer_chat_list)); // cat's line
        clickText("Unblock");
        assertTrue(waitFor(() -> !me.muted.contains(cat.userId)));
        catSays("hiss");
        assertTrue(waitFor(() -> screenText().contains("hiss")));
    }

    @Test
    public void reportingAMemberSendsTheReportWithItsReason() throws Exception {
        catWatchesBob();
        watchFirstStream();
        openMenuOnCat();
        clickText("Report");
        clickText("Spam");
        assertTrue(waitFor(() -> server.reports.size() == 1));
        assertEquals(cat.userId, server.reports.get(0).getString("user_id"));
        assertEquals(12, server.reports.get(0).getInt("category"));
    }

    @Test
    public void aModeratorBansAMemberFromTheStream() throws Exception {
        catWatchesBob();
        main = logInAsMe();
        bob.moderators.add(me.userId);
        LiveStreamActivity screen = tapFirstStream();
        assertTrue(waitFor(() -> viewer(screen) != null && screenText().contains("bob")));
        openMenuOnCat();
        clickText("Ban");
        assertTrue(dialogText().contains("Ban"));
        clickText("Yes");
        assertTrue(waitFor(() -> bob.banned.contains(cat.userId)));
    }
}

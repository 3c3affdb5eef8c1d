// Stand-in for the Agora RTM SDK (io.agora:agora-rtm, not served). There is no Agora server here:
// every RtmClient of this process shares one channel table, and a message published on a channel is
// delivered to the event listeners of every other client subscribed to that channel (a USER-type publish
// goes to the client logged in with that user id). Results and events are posted to the main looper,
// as the SDK posts them from its own thread (run at once when there is no main looper).
package io.agora.rtm;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class RtmClient {
  private static RtmClient instance;
  private static final List<RtmClient> clients = new CopyOnWriteArrayList<>();
  private static final Map<String, Set<RtmClient>> channels = new LinkedHashMap<>();

  private final RtmConfig config;
  private final List<RtmEventListener> listeners = new CopyOnWriteArrayList<>();
  private final RtmPresence presence = new RtmPresence();
  private boolean loggedIn;
  private RtmConstants.RtmLinkState linkState = RtmConstants.RtmLinkState.IDLE;

  protected RtmClient(RtmConfig config) {
    this.config = config;
    if (config.getEventListener() != null) {
      listeners.add(config.getEventListener());
    }
  }

  public static synchronized RtmClient create(RtmConfig config) throws Exception {
    if (config == null || config.getUserId() == null || config.getUserId().isEmpty()) {
      throw new Exception("RtmClient.create: invalid user id");
    }
    // Every create() makes a client of its own (a test may log a second user in from the same
    // process); release() frees the latest one, as the app only keeps the latest.
    instance = new RtmClient(config);
    clients.add(instance);
    return instance;
  }

  public static synchronized int release() {
    if (instance != null) {
      instance.releaseClient();
      instance = null;
    }
    return 0;
  }

  private void releaseClient() {
    unsubscribeAll();
    loggedIn = false;
    listeners.clear();
    clients.remove(this);
  }

  public String getUserId() {
    return config.getUserId();
  }

  public void addEventListener(RtmEventListener listener) {
    if (listener != null && !listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public void removeEventListener(RtmEventListener listener) {
    listeners.remove(listener);
  }

  public void login(String token, ResultCallback<Void> resultCallback) {
    loggedIn = true;
    setLinkState(RtmConstants.RtmLinkState.CONNECTED, "login", RtmConstants.RtmLinkStateChangeReason.LOGIN_SUCCESS);
    deliver(resultCallback, null, null);
  }

  public void logout(ResultCallback<Void> resultCallback) {
    unsubscribeAll();
    loggedIn = false;
    setLinkState(RtmConstants.RtmLinkState.IDLE, "logout", RtmConstants.RtmLinkStateChangeReason.LOGOUT);
    deliver(resultCallback, null, null);
  }

  public void renewToken(String token, ResultCallback<Void> resultCallback) {
    deliver(resultCallback, null, null);
  }

  public void subscribe(String channelName, SubscribeOptions options, ResultCallback<Void> resultCallback) {
    if (!loggedIn) {
      deliver(resultCallback, null, notConnected("subscribe"));
      return;
    }
    synchronized (channels) {
      Set<RtmClient> members = channels.get(channelName);
      if (members == null) {
        members = new LinkedHashSet<>();
        channels.put(channelName, members);
      }
      members.add(this);
    }
    deliver(resultCallback, null, null);
    PresenceEvent joined = new PresenceEvent(RtmConstants.RtmPresenceEventType.getValue(
        RtmConstants.RtmPresenceEventType.REMOTE_JOIN), RtmConstants.RtmChannelType.getValue(
        RtmConstants.RtmChannelType.MESSAGE), channelName, getUserId(), new java.util.HashMap<>(), null, null,
        System.currentTimeMillis());
    for (RtmClient other : subscribersExcept(channelName, this)) {
      other.dispatchPresence(joined);
    }
  }

  public void unsubscribe(String channelName, ResultCallback<Void> resultCallback) {
    boolean removed;
    synchronized (channels) {
      Set<RtmClient> members = channels.get(channelName);
      removed = members != null && members.remove(this);
      if (members != null && members.isEmpty()) {
        channels.remove(channelName);
      }
    }
    deliver(resultCallback, null, null);
    if (removed) {
      PresenceEvent left = new PresenceEvent(RtmConstants.RtmPresenceEventType.getValue(
          RtmConstants.RtmPresenceEventType.REMOTE_LEAVE), RtmConstants.RtmChannelType.getValue(
          RtmConstants.RtmChannelType.MESSAGE), channelName, getUserId(), new java.util.HashMap<>(), null, null,
          System.currentTimeMillis());
      for (RtmClient other : subscribersExcept(channelName, null)) {
        other.dispatchPresence(left);
      }
    }
  }

  public void publish(String channelName, String message, PublishOptions options, ResultCallback<Void> resultCallback) {
    publishData(channelName, message, options, resultCallback);
  }

  public void publish(String channelName, byte[] message, PublishOptions options, ResultCallback<Void> resultCallback) {
    publishData(channelName, message, options, resultCallback);
  }

  private void publishData(String channelName, Object message, PublishOptions options, ResultCallback<Void> resultCallback) {
    if (!loggedIn) {
      deliver(resultCallback, null, notConnected("publish"));
      return;
    }
    RtmConstants.RtmChannelType type = options == null ? RtmConstants.RtmChannelType.MESSAGE
        : RtmConstants.RtmChannelType.getEnum((int) options.getChannelType());
    String customType = options == null ? "" : options.getCustomType();
    List<RtmClient> receivers = new ArrayList<>();
    if (type == RtmConstants.RtmChannelType.USER) {
      for (RtmClient client : clients) {
        if (client.loggedIn && channelName.equals(client.getUserId())) {
          receivers.add(client);
        }
      }
      if (receivers.isEmpty()) {
        deliver(resultCallback, null, new ErrorInfo(RtmConstants.RtmErrorCode.CHANNEL_RECEIVER_OFFLINE,
            "receiver offline", "publish"));
        return;
      }
    } else {
      receivers.addAll(subscribersExcept(channelName, this));
    }
    deliver(resultCallback, null, null);
    MessageEvent event = new MessageEvent(type, type == RtmConstants.RtmChannelType.USER ? getUserId() : channelName,
        "", new RtmMessage(message), getUserId(), customType, System.currentTimeMillis());
    for (RtmClient receiver : receivers) {
      receiver.dispatchMessage(event);
    }
  }

  public RtmPresence getPresence() {
    return presence;
  }

  private void dispatchMessage(final MessageEvent event) {
    post(() -> {
      for (RtmEventListener listener : listeners) {
        listener.onMessageEvent(event);
      }
    });
  }

  private void dispatchPresence(final PresenceEvent event) {
    post(() -> {
      for (RtmEventListener listener : listeners) {
        try {
          listener.onPresenceEvent(event);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  private void setLinkState(RtmConstants.RtmLinkState state, String operation,
      RtmConstants.RtmLinkStateChangeReason reason) {
    final LinkStateEvent event = new LinkStateEvent(state, linkState, operation, reason, reason.name());
    linkState = state;
    post(() -> {
      for (RtmEventListener listener : listeners) {
        listener.onLinkStateEvent(event);
      }
    });
  }

  private void unsubscribeAll() {
    List<String> names;
    synchronized (channels) {
      names = new ArrayList<>(channels.keySet());
    }
    for (String name : names) {
      Set<RtmClient> members = channels.get(name);
      if (members != null && members.contains(this)) {
        unsubscribe(name, null);
      }
    }
  }

  private static ErrorInfo notConnected(String operation) {
    return new ErrorInfo(RtmConstants.RtmErrorCode.NOT_CONNECTED, "not logged in", operation);
  }

  static List<String> subscribersOf(String channelName) {
    List<String> ids = new ArrayList<>();
    synchronized (channels) {
      Set<RtmClient> members = channels.get(channelName);
      if (members != null) {
        for (RtmClient client : members) {
          ids.add(client.getUserId());
        }
      }
    }
    return ids;
  }

  private static List<RtmClient> subscribersExcept(String channelName, RtmClient except) {
    synchronized (channels) {
      Set<RtmClient> members = channels.get(channelName);
      if (members == null) {
        return Collections.emptyList();
      }
      List<RtmClient> result = new ArrayList<>(members);
      result.remove(except);
      return result;
    }
  }

  static <T> void deliver(final ResultCallback<? super T> callback, final T result, final ErrorInfo error) {
    if (callback == null) {
      return;
    }
    post(() -> {
      if (error == null) {
        callback.onSuccess(result);
      } else {
        callback.onFailure(error);
      }
    });
  }

  private static void post(Runnable runnable) {
    Looper main = Looper.getMainLooper();
    if (main != null) {
      new Handler(main).post(runnable);
    } else {
      runnable.run();
    }
  }
}

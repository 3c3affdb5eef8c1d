package co.renletia.c2live.ModelClasses;

import android.os.Parcel;
import android.os.Parcelable;

// A push notification as handed to the in-app notification screens: the alert (title/body)
// and the custom data sent with it.
public class PushNotificationObject implements Parcelable {
    public static final Creator<PushNotificationObject> CREATOR = new Creator<PushNotificationObject>() {
        @Override
        public PushNotificationObject createFromParcel(Parcel in) {
            PushNotificationObject notification = new PushNotificationObject();
            notification.payload = (PushAlert) PushAlert.CREATOR.createFromParcel(in);
            notification.custom = (PushCustom) PushCustom.CREATOR.createFromParcel(in);
            return notification;
        }

        @Override
        public PushNotificationObject[] newArray(int size) {
            return new PushNotificationObject[size];
        }
    };

    public PushAlert payload = new PushAlert();
    public PushCustom custom = new PushCustom();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        payload.writeToParcel(dest, flags);
        custom.writeToParcel(dest, flags);
    }

    public static class PushAlert implements Parcelable {
        public static final Creator CREATOR = new AlertCreator();

        public String title = "";
        public String body = "";

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(body);
        }
    }

    public static class PushCustom implements Parcelable {
        public static final Creator CREATOR = new CustomCreator();

        public String type = "";
        public String title = "";
        public String message = "";
        public String senderId = "";
        public String senderName = "";
        public String senderPhoto = "";
        public String receiverId = "";
        public String streamId = "";
        public String channelName = "";
        public int badgeCount;
        public int status;
        public String roomId = "";
        public String callId = "";
        public String callType = "";
        public String groupId = "";
        public String groupName = "";
        public String postId = "";
        public String commentId = "";
        public String imageUrl = "";
        public String link = "";
        public String category = "";
        public String createdAt = "";
        public String expiresAt = "";
        public int priority;
        public String tag = "";
        public String sound = "";
        public String icon = "";
        public String color = "";
        public String clickAction = "";
        public int notificationId;
        public String threadId = "";
        public int unreadCount;
        public String extra = "";

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeString(title);
            dest.writeString(message);
            dest.writeString(senderId);
            dest.writeString(senderName);
            dest.writeString(senderPhoto);
            dest.writeString(receiverId);
            dest.writeString(streamId);
            dest.writeString(channelName);
            dest.writeInt(badgeCount);
            dest.writeInt(status);
            dest.writeString(roomId);
            dest.writeString(callId);
            dest.writeString(callType);
            dest.writeString(groupId);
            dest.writeString(groupName);
            dest.writeString(postId);
            dest.writeString(commentId);
            dest.writeString(imageUrl);
            dest.writeString(link);
            dest.writeString(category);
            dest.writeString(createdAt);
            dest.writeString(expiresAt);
            dest.writeInt(priority);
            dest.writeString(tag);
            dest.writeString(sound);
            dest.writeString(icon);
            dest.writeString(color);
            dest.writeString(clickAction);
            dest.writeInt(notificationId);
            dest.writeString(threadId);
            dest.writeInt(unreadCount);
            dest.writeString(extra);
        }
    }
}

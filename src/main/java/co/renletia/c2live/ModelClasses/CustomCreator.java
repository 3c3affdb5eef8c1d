/*
 * Rebuilds a PushNotificationObject.PushCustom from a Parcel and supplies typed PushCustom arrays.
 * It reads 33 fields in one fixed sequence: 28 strings and 5 ints (badgeCount, status, priority,
 * notificationId and unreadCount). A Parcel stores no field names, so this sequence must match the
 * writer field for field and type for type.
 */
package co.renletia.c2live.ModelClasses;

import android.os.Parcel;
import android.os.Parcelable;

public final class CustomCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        PushNotificationObject.PushCustom custom = new PushNotificationObject.PushCustom();

        // Each read takes the next value in the parcel. One missing, extra or reordered read
        // shifts every field after it into the wrong slot.
        custom.type = in.readString();
        custom.title = in.readString();
        custom.message = in.readString();
        custom.senderId = in.readString();
        custom.senderName = in.readString();
        custom.senderPhoto = in.readString();
        custom.receiverId = in.readString();
        custom.streamId = in.readString();
        custom.channelName = in.readString();

        // These two ints sit between runs of strings. Reading them as strings would consume the
        // wrong bytes and misalign everything after them.
        custom.badgeCount = in.readInt();
        custom.status = in.readInt();
        custom.roomId = in.readString();
        custom.callId = in.readString();
        custom.callType = in.readString();
        custom.groupId = in.readString();
        custom.groupName = in.readString();
        custom.postId = in.readString();
        custom.commentId = in.readString();
        custom.imageUrl = in.readString();
        custom.link = in.readString();
        custom.category = in.readString();
        custom.createdAt = in.readString();
        custom.expiresAt = in.readString();
        custom.priority = in.readInt();
        custom.tag = in.readString();
        custom.sound = in.readString();
        custom.icon = in.readString();
        custom.color = in.readString();
        custom.clickAction = in.readString();
        // notificationId is read as an int, unlike the id fields above, which are strings.
        custom.notificationId = in.readInt();
        custom.threadId = in.readString();
        custom.unreadCount = in.readInt();
        custom.extra = in.readString();

        return custom;
    }

    @Override
    public final Object[] newArray(int size) {
        return new PushNotificationObject.PushCustom[size];
    }
}

package io.agora.rtm;

import io.agora.rtm.internal.CalledByNative;

import java.util.ArrayList;
import java.util.Arrays;

public class TopicOptions {
    private ArrayList<String> users;
    /**
     * Constructs a TopicOptions object with default values.
     * <ul>
     *     <li>users: empty list of users.</li>
     * </ul>
     */
    public TopicOptions() {
        users = new ArrayList<>();
    }

    /**
     * Set the users
     *
     * @param users List of users.
     */
    public void setUsers(ArrayList<String> users) {
        this.users = users;
    }

    /**
     * Set the users
     *
     * @param users Strings of users.
     */
    @CalledByNative
    public void setUsers(String[] users) {
        this.users = new ArrayList<>(Arrays.asList(users));
    }

    /**
     * Gets the users list.
     *
     * @return the users list.
     */
    @CalledByNative
    public ArrayList<String> getUsers() {
        return users;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TopicOptions {")
            .append("users: ").append(users)
            .append("}");
        return sb.toString();
    }
}

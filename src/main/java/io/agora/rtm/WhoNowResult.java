package io.agora.rtm;

import io.agora.rtm.internal.CalledByNative;

import java.util.ArrayList;

public class WhoNowResult {
    private final String nextPage;
    private final int totalOccupancy;
    private final ArrayList<UserState> userStateList;

    /**
     * An internal class used to encapsulate current user information.
     *
     * @param nextPage The next consecutive page number for the query
     * @param userStateList The list of current user information.
     * @param totalOccupancy The total number of users in the query.
     */
    @CalledByNative
    public WhoNowResult(String nextPage, ArrayList<UserState> userStateList, int totalOccupancy) {
        this.nextPage = nextPage;
        this.totalOccupancy = totalOccupancy;
        this.userStateList = userStateList;
    }

    /**
     * Gets the next page for the query.
     *
     * @return the next page for the query.
     */
    public String getNextPage() {
        return nextPage;
    }

    /**
     * Gets the total number of users in the query.
     *
     * @return the total number of users in the query.
     */
    public int getTotalOccupancy() {
        return totalOccupancy;
    }

    /**
     * Gets a list containing the information of all queried users.
     *
     * @return the list of the queried users' information.
     */
    public ArrayList<UserState> getUserStateList() {
        return userStateList;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("WhoNowResult {")
                .append(" totalOccupancy: ").append(totalOccupancy)
                .append(", nextPage: ").append(nextPage)
                .append(", userStateList").append(userStateList)
                .append("}");
        return sb.toString();
    }
}

// Stand-in for Firebase KTX (com.google.firebase.ktx.Firebase): the receiver object of the ktx accessors.
package com.google.firebase.ktx;

public final class Firebase {
    public static final Firebase INSTANCE = new Firebase();

    private Firebase() {
    }
}

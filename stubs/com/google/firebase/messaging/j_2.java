package com.google.firebase.messaging;

import push.PushParams;

/** Stand-in for Firebase Cloud Messaging (not served here): a message's parsed notification, title in a and body in b. */
public final class j_2 {
    public final Object a;
    public final Object b;

    public j_2(PushParams params) {
        this.a = params.getString("title");
        this.b = params.getString("body");
    }
}

/*
 * Part of the stand-in server (see StubServer): the forum, topics and comments.
 */
package com.example.tz.stub;

class ForumApi {

    static void register(StubServer s) {
    }
}

/*
 * Part of the stand-in server (see StubServer): videos, courses and video sets, and buying them with coins.
 */
package com.example.tz.stub;

class VideoApi {

    static void register(StubServer s) {
    }
}

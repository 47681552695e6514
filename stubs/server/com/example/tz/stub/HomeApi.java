/*
 * Part of the stand-in server (see StubServer): the splash ad, the home banners and the home feed.
 */
package com.example.tz.stub;

class HomeApi {

    static void register(StubServer s) {
    }
}

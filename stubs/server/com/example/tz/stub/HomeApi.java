/*
 * Part of the stand-in server (see StubServer): the home feed, banners, the designer list, sign-in and the app's version.
 */
package com.example.tz.stub;

class HomeApi {

    static void register(StubServer s) {
    }
}

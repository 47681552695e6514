/*
 * Part of the stand-in server (see StubServer): registers the endpoints of every part of the app.
 */
package com.example.tz.stub;

class Api {

    static void registerAll(StubServer s) {
        AccountApi.register(s);
        HomeApi.register(s);
        CaseApi.register(s);
        VideoApi.register(s);
        ForumApi.register(s);
        ShopApi.register(s);
    }
}

/*
 * Part of the stand-in server (see StubServer): cases, designers' pages, videos and courses, the inspiration library, search and collections.
 */
package com.example.tz.stub;

class CaseApi {

    static void register(StubServer s) {
    }
}

/*
 * Part of the stand-in server (see StubServer): cases and articles, designers and their pages, the inspiration library, cities, search and collections.
 */
package com.example.tz.stub;

class CaseApi {

    static void register(StubServer s) {
    }
}

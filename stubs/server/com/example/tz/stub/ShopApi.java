/*
 * Part of the stand-in server (see StubServer): the shop: goods, cart, addresses and orders.
 */
package com.example.tz.stub;

class ShopApi {

    static void register(StubServer s) {
    }
}

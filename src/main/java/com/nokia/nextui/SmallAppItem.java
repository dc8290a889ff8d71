package com.nokia.nextui;

/**
 * A fixed web preset from the array smallappitems.
 */
public class SmallAppItem extends AppItem {
    public SmallAppItem(String name, String url) {
        super(name, url);
    }
}

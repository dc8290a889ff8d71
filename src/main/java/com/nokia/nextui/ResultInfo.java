package com.nokia.nextui;

/**
 * Holder for the text fields of a single result.
 */
final class ResultInfo {
    /**
     * The key for the item.
     */
    public String key;

    /**
     * Image of the item.
     */
    public String imageUrl;

    /**
     * The label for the item to be displayed.
     */
    public String label;

    /**
     * The category of the item.
     */
    public String category;

    /**
     * Summary description of the item.
     */
    public String summary;

    /**
     * URL of the item.
     */
    public String url;
}

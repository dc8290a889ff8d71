package com.nokia.nextui;

/**
 * A web link (bookmark or preset): the name is shown, the url is kept in label and opened on launch.
 */
public class AppItem extends NextItem {
    public String label;

    public AppItem(String name, String url) {
        this.name = name;
        this.label = url;
        this.flags = 512;

        final String IdData = "NextItemLink" + this.name + this.label;
        try {
            this.hash = toHex(sha1(IdData));
        } catch (Exception e) {
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        return this.hash.equals(((AppItem) o).hash);
    }
}

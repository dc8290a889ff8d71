/*
 * Represents a named value whose flags are fixed at 8192. Its identity is the SHA-1 hex of name,
 * flags and value, so items with the same name and value are equal.
 */
package com.nokia.nextui;

public final class ValueItem extends NextItem {
    public final String value;

    public ValueItem(final String name, final String value) {
        this.flags = 8192;
        this.name = name;
        this.value = value;

        // For name "a" and value "b" the hashed string is "a8192b"; a null name contributes
        // nothing.
        final String IdData = ((this.name != null ? this.name : "") + this.flags)
                + (this.value != null ? this.value : "noValue");

        try {
            this.hash = toHex(sha1(IdData));
        } catch (Exception e) {
        }

    }

    @Override
    public final boolean equals(final Object o) {

        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        } else {

            final ValueItem that = (ValueItem) o;
            return this.hash.equals(that.hash);
        }
    }
}

/*
 * Serializable holder for a single string id attached to a Norm.
 */
package com.nokia.tech.hwr.norms;

import java.io.Serializable;

public class NormCharMeta implements Serializable {
    public String id;

    public NormCharMeta() {

    }
}

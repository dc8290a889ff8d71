package com.nokia.tech.hwr;

import java.io.Serializable;

/**
 * Holds the id that NormReadStream copies into Norm.id.
 */
public class NormCharMeta implements Serializable {
    public String id;
}

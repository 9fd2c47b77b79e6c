/*
 * Ad object that can be serialized and carries an integer type code that can be read and set.
 */
package com.veltanex.sdk;

import java.io.Serializable;

public interface Ad extends Serializable {

    public int getType();

   
    public void setType(int type);
}

/*
 * Single-method contract by which an implementer receives a Bundle of arguments.
 */
package com.talriren.everybodyraise.core;

import android.os.Bundle;

public interface PluginFragmentCallback {
    void setArguments(Bundle bundle);
}

/*
 * Single-method callback that hands a selected Shader to its listener.
 */
package com.km.textartfragstylishname.shader;

import android.graphics.Shader;

public interface ShaderCallback {
    void onShaderSelected(Shader shader);
}

package com.km.textartfrag;

import android.graphics.Shader;

/**
 * Host side of the shader page of AddTextStylishNameScreen.
 */
public interface ShaderListener {
    void onShaderChanged(Shader shader);
}

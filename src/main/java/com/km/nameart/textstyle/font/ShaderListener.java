package com.km.nameart.textstyle.font;

import android.graphics.Shader;

/**
 * Callback that hands a shader to whichever receiver applies it.
 */
public interface ShaderListener {

    /**
     * Applies the given shader.
     * @param shader  the shader to apply
     */
    void applyShader(Shader shader);

}

package com.km.textartfrag;

import android.graphics.Shader;

/**
 * Host side of the shader page of the image editor.
 */
public interface TextEffectsPanel {

    interface OnTextEffectChangedListener {
        void onShaderSelected(Shader shader);
    }
}

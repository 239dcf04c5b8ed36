package com.km.nameart.stylish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.km.nameart.R;
import com.km.nameart.Util.StickerItem;
import com.km.nameart.stylishname.StylishNameActivity;
import com.km.nameart.stylishname.StylishNameView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StylishEditorTest {

    private StylishNameActivity openEditor(Intent intent) {
        StylishNameActivity editor = Robolectric.buildActivity(StylishNameActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /** A free template opens the editor with both names in the template's slots. */
    @Test
    public void freeTemplateOpensTheEditorWithBothNamesInTheirSlots() {
        Intent intent = StylishTestSupport.tapTemplate(StylishTestSupport.openPicker(), 0, 0);
        assertEquals(StylishNameActivity.class.getName(), intent.getComponent().getClassName());
        StylishNameActivity editor = openEditor(intent);
        StylishNameView view = editor.findViewById(R.id.sticker);
        assertEquals(2, view.getImages().size());
        StickerItem first = (StickerItem) view.getImages().get(0);
        StickerItem second = (StickerItem) view.getImages().get(1);
        assertEquals("Romeo", first.getText());
        assertEquals("Juliet", second.getText());
        assertTrue(first.getCenterY() < second.getCenterY());
    }
}

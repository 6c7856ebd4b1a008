/*
 * Robolectric check that DrawableResources.getDrawable returns a non-null drawable for
 * card_background, of the same concrete class that Context.getDrawable gives for that id.
 */
package app.drawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.wellania.scancode.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrawableResourcesTest {

    @Test
    public void getDrawableLoadsTheAppDrawable() {
        Context context = RuntimeEnvironment.getApplication();
        Drawable drawable = DrawableResources.getDrawable(context, R.drawable.card_background);
        assertNotNull(drawable);
        // Classes are compared rather than instances, so the check does not depend on whether the
        // two calls share an object.
        assertEquals(context.getDrawable(R.drawable.card_background).getClass(), drawable.getClass());
    }
}

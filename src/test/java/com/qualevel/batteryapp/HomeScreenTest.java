/*
 * Starts the home activity with two lines already in the cart and waits for the slider's two
 * images from the shop. It then checks the slide URLs, the shimmer placeholder, the six cards, the
 * five tabs and the cart badge count. Native graphics mode lets the view tree draw real pixels for
 * the PNG screenshot, and the visible texts are printed. The reflection helper field is also used
 * by OrdersAndTrackerTest to read private state.
 */
package com.qualevel.batteryapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.qualevel.batteryapp.model.SliderUtils;
import com.qualevel.batteryapp.ui.activities.SepereateOrder;
import com.qualevel.batteryapp.utils.AddtocartDatabaseHelper;
import com.qualevel.batteryapp.utils.CountDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

/** Job 1, the start: the launcher shows the home screen filled from the shop. Also the README's run command. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest {

    @Test
    public void launcherShowsSliderCardsTabsAndCartBadge() throws Exception {
        AddtocartDatabaseHelper cart = new AddtocartDatabaseHelper(RuntimeEnvironment.getApplication());
        // The fifth arguments are quantities, 2 and 1 (13000 = 2 × 6500), and the badge is
        // expected to show their sum, 3.
        cart.addDate("k1", "201", "0", "", "2", "h", "", "", "13000", "0", "6500", "0", "", "AGS NS40");
        cart.addDate("k2", "203", "0", "", "1", "h", "", "", "12500", "0", "12500", "0", "", "AGS N70");

        ActivityController<SepereateOrder> controller = Robolectric.buildActivity(SepereateOrder.class).setup();
        SepereateOrder home = controller.get();
        ViewPager slider = home.findViewById(R.id.viewpager);
        Shop.until("the slider images", () -> slider.getAdapter() != null && slider.getAdapter().getCount() == 2);

        // The adapter's slide list is private, so it is read by reflection; the cast is unchecked
        // because only the raw object is returned.
        @SuppressWarnings("unchecked")
        List<SliderUtils> slides = (List<SliderUtils>) field(slider.getAdapter(), "sliderImg");
        // one slide a media answer, in the order the answers arrive
        assertEquals(java.util.Set.of("https://battery-shop.example/wp-content/uploads/slide-901.png",
                        "https://battery-shop.example/wp-content/uploads/slide-902.png"),
                java.util.Set.of(slides.get(0).getSliderImageUrl(), slides.get(1).getSliderImageUrl()));
        // The shimmer placeholder must be hidden once the slides have loaded.
        assertEquals(View.GONE, home.findViewById(R.id.shimmer_layout).getVisibility());

        for (int card : new int[]{R.id.gameId, R.id.ItemViewId, R.id.media_centre, R.id.MaintainaceTracker, R.id.DealerId, R.id.warrantyClaim}) {
            assertEquals(View.VISIBLE, home.findViewById(card).getVisibility());
        }
        BottomNavigationView tabs = home.findViewById(R.id.bottom_navigation);
        assertEquals(5, tabs.getMenu().size());

        ActionMenuItemView cartIcon = home.findViewById(R.id.ic_group);
        assertNotNull(cartIcon);
        LayerDrawable icon = (LayerDrawable) cartIcon.getItemData().getIcon();
        CountDrawable badge = (CountDrawable) icon.findDrawableByLayerId(R.id.ic_group_count);
        // The badge's count is a private field and is compared as the string "3".
        assertEquals("3", field(badge, "mCount"));

        screenshot(home.getWindow().getDecorView(), new File("target/home.png"));
        List<String> texts = Shop.texts(home.getWindow().getDecorView());
        System.out.println("Home screen texts: " + texts);
        assertTrue(texts.contains("Batteries"));
    }

    /**
     * getDeclaredField looks only in the object's own class, not its superclasses, and throws
     * NoSuchFieldException for any other name; setAccessible allows reading private fields.
     */
    static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    static void screenshot(View view, File file) throws Exception {
        // The bitmap takes the view's laid-out size, so the view must have been measured; a width
        // or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Creates the target directory when it is missing, so the first run can write the file.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}

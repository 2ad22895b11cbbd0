/*
 * Tests IsoActivity with the country-picker library. The stored country fills the ISO and
 * dial-code fields at start. A pick from the picker dialog replaces the name, ISO, dial code and
 * flag, then closes the picker. findList digs the ListView out of the dialog fragment's view so a
 * row can be clicked by position.
 */
package com.peldalix.callerid.global.numbertracer.blocker;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mukesh.countrypicker.Country;
import com.peldalix.callerid.global.numbertracer.blocker.util.PreferenceStore;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IsoActivityTest {

    private static String text(IsoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStoredCountryAndAPickShowsThePickedOne() {
        PreferenceStore.putString(RuntimeEnvironment.getApplication(), "country_code", "PK");
        IsoActivity activity = Robolectric.buildActivity(IsoActivity.class).setup().get();
        // With PK stored, the screen shows PK and +92 as soon as setup returns.
        assertEquals("PK", text(activity, R.id.selected_country_iso_text_view));
        assertEquals("+92", text(activity, R.id.selected_country_dial_code_text_view));
        ImageView flag = activity.findViewById(R.id.selected_country_flag_image_view);
        // The flag is cleared so the later drawable check sees only the image set by the pick.
        flag.setImageDrawable(null);

        activity.findViewById(R.id.country_picker_button).performClick();
        // Idling commits the fragment transaction; before that, findFragmentByTag would not find
        // the picker.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("COUNTRY_PICKER");
        assertTrue(picker.getDialog().isShowing());
        ListView list = findList(picker.getView());
        int count = list.getAdapter().getCount();
        assertEquals(Country.getAllCountries().size(), count);
        // The UK name comes from Locale in the JVM's default language. The loop compares adapter
        // rows with this same text.
        String uk = new Locale("", "GB").getDisplayCountry();
        int gb = -1;
        // Every row is scanned and the last match wins. If no row matched, gb stays -1.
        for (int i = 0; i < count; i++) {
            if (uk.equals(list.getAdapter().getItem(i))) {
                gb = i;
            }
        }
        // performItemClick calls the list's item listener with position gb, just as a tap on that
        // row would.
        list.performItemClick(null, gb, gb);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(uk, text(activity, R.id.selected_country_name_text_view));
        assertEquals("GB", text(activity, R.id.selected_country_iso_text_view));
        assertEquals("+44", text(activity, R.id.selected_country_dial_code_text_view));
        // getCreatedFromResId shows which resource the drawable was loaded from. The pick sets
        // flag_placeholder.
        assertEquals(R.drawable.flag_placeholder, shadowOf(flag.getDrawable()).getCreatedFromResId());
        // After a pick the picker fragment must be removed, not just hidden.
        assertFalse(picker.isAdded());
    }

    /**
     * Checks the view itself, then only its direct children. A ListView nested deeper gives null.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        android.view.ViewGroup group = (android.view.ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ListView) {
                return (ListView) group.getChildAt(i);
            }
        }
        return null;
    }
}

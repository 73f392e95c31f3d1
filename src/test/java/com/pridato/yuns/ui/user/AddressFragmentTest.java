/*
 * Tests the delivery address screens reached from the profile: adding, listing, editing, choosing
 * a default and deleting, plus the add form's input checks. A shadow Geocoder is installed for the
 * whole class, so every location lookup names the same province, city and district. The first test
 * grants fine location and sets a last known GPS fix so the form's locate tap fills the region.
 * Helpers open the list from the profile row, fill and save the form, force a refetch by clearing
 * the adapter and resuming, and read each row's texts and default mark.
 */
package com.pridato.yuns.ui.user;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.TestBackend;

import com.pridato.yuns.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static backend.TestBackend.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AddressFragmentTest.ShadowPlaceGeocoder.class)
public class AddressFragmentTest {

    /** Names the place of every fix, as a device's geocoder does. */
    @Implements(Geocoder.class)
    public static class ShadowPlaceGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The three parts join into the region text that add() expects, province then city
            // then district.
            Address place = new Address(Locale.CHINA);
            place.setAdminArea("福建省");
            place.setLocality("厦门市");
            place.setSubLocality("思明区");
            return Collections.singletonList(place);
        }
    }

    @Test
    public void addTwoTheTickedOneDefaultEditTheSecondMakeTheFirstDefaultDeleteIt() throws Exception {
        TestBackend.signedInUser();
        // The permission and a last known GPS fix are set before any form opens, so a locate tap
        // has a location to geocode.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(24.58);
        here.setLongitude(118.10);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ActivityController<AddressActivity> addresses = openAddresses();
        ListView list = (ListView) addresses.get().findViewById(R.id.address_list);

        // The first entry is saved unticked and the second ticked, so the mark checks below show
        // which box state decided the default.
        add(addresses.get(), "张三", "13800000001", "1号楼101", false);
        add(addresses.get(), "李四", "13800000002", "2号楼202", true);
        assertEquals(2, reload(addresses, list));
        // Rows keep the order in which they were added.
        assertRow(list, 0, "张三", "13800000001");
        assertRow(list, 1, "李四", "13800000002");
        // The 默认 box decides: the unticked one is not the default, the ticked one is.
        assertEquals(0, selectedImage(list, 0));
        assertEquals(R.drawable.address_selected, selectedImage(list, 1));

        // The change button is searched inside the second row's view, so the edit targets that
        // entry.
        Activity edit = build(UpdateAddressActivity.class, click(addresses.get(), list.getChildAt(1), R.id.up_add_address_change));
        ((TextView) edit.findViewById(R.id.up_add_address_address_name)).setText("王五");
        click(edit, edit.getWindow().getDecorView(), R.id.up_add_address_address_save);
        TestBackend.idleUntil(edit::isFinishing);
        // Still two rows after the edit, so the save updated the entry instead of adding one.
        assertEquals(2, reload(addresses, list));
        assertRow(list, 0, "张三", "13800000001");
        assertRow(list, 1, "王五", "13800000002");

        // The edit keeps the second the default; the edit screen's box makes the first one the default.
        assertEquals(R.drawable.address_selected, selectedImage(list, 1));
        edit = build(UpdateAddressActivity.class, click(addresses.get(), list.getChildAt(0), R.id.up_add_address_change));
        // Ticking the box on the first entry's form and saving moves the default to it and clears
        // it from the second.
        edit.findViewById(R.id.up_add_address_checkbox).performClick();
        click(edit, edit.getWindow().getDecorView(), R.id.up_add_address_address_save);
        TestBackend.idleUntil(edit::isFinishing);
        reload(addresses, list);
        assertEquals(R.drawable.address_selected, selectedImage(list, 0));
        assertEquals(0, selectedImage(list, 1));

        // Deleting finishes the list screen, so a new one is opened to check what remains.
        click(addresses.get(), list.getChildAt(0), R.id.up_add_address_delete);
        TestBackend.idleUntil(addresses.get()::isFinishing);
        addresses = openAddresses();
        list = (ListView) addresses.get().findViewById(R.id.address_list);
        // Only the renamed second entry remains, so the first row's entry was the one deleted.
        assertEquals(1, list.getAdapter().getCount());
        assertRow(list, 0, "王五", "13800000002");
    }

    @Test
    public void theAddFormRefusesAnEmptyReceiverABadPhoneAndAnEmptyAddress() throws Exception {
        TestBackend.signedInUser();
        ActivityController<AddressActivity> addresses = openAddresses();
        Activity form = build(AddAddressActivity.class,
                click(addresses.get(), addresses.get().getWindow().getDecorView(), R.id.up_address_add_button));
        // A refused save leaves the form open, so the same form is reused with one more field
        // corrected each time.
        save(form, "", "13800000001", "1号楼101");
        assertEquals(form.getString(R.string.error_receiver_too_short), ShadowToast.getTextOfLatestToast());
        // Ten digits, one short of the eleven in the valid number.
        save(form, "张三", "1380000000", "1号楼101");
        assertEquals(form.getString(R.string.error_mobile), ShadowToast.getTextOfLatestToast());
        // No location fix here, so no address; nothing reaches the server.
        save(form, "张三", "13800000001", "1号楼101");
        assertEquals(form.getString(R.string.error_address_null), ShadowToast.getTextOfLatestToast());
        // Zero rows confirms that none of the three attempts was saved.
        assertEquals(0, reload(addresses, (ListView) addresses.get().findViewById(R.id.address_list)));
    }

    /** From the profile screen's address row. */
    static ActivityController<AddressActivity> openAddresses() {
        Activity profile = Robolectric.buildActivity(ProfileActivityV3.class).setup().get();
        ActivityController<AddressActivity> addresses = Robolectric.buildActivity(AddressActivity.class,
                click(profile, profile.getWindow().getDecorView(), R.id.profile_address_button)).setup();
        ListView list = (ListView) addresses.get().findViewById(R.id.address_list);
        // The adapter is set only once the list answer arrives, so a non-null adapter marks the
        // load as done.
        TestBackend.idleUntil(() -> list.getAdapter() != null);
        return addresses;
    }

    static void add(Activity addresses, String receiver, String mobile, String detail, boolean isDefault) {
        Activity form = build(AddAddressActivity.class,
                click(addresses, addresses.getWindow().getDecorView(), R.id.up_address_add_button));
        // The fix asked for on resume comes before Robolectric shows the form, so it is dropped; tap the locate icon.
        click(form, form.getWindow().getDecorView(), R.id.up_add_address_address_baidu);
        TextView region = (TextView) form.findViewById(R.id.up_add_address_address_normal);
        // The region text fills once the geocoded place comes back.
        TestBackend.idleUntil(() -> region.length() > 0);
        assertEquals("福建省厦门市思明区", region.getText().toString());
        ((CheckBox) form.findViewById(R.id.up_add_address_checkbox)).setChecked(isDefault);
        save(form, receiver, mobile, detail);
        // A successful save finishes the form; waiting for that keeps one add from overlapping the
        // next.
        TestBackend.idleUntil(form::isFinishing);
    }

    static void save(Activity form, String receiver, String mobile, String detail) {
        ((TextView) form.findViewById(R.id.up_add_address_address_name)).setText(receiver);
        ((TextView) form.findViewById(R.id.up_add_address_address_number)).setText(mobile);
        ((TextView) form.findViewById(R.id.up_add_address_address_detail)).setText(detail);
        click(form, form.getWindow().getDecorView(), R.id.up_add_address_address_save);
    }

    /** The list is fetched again when the screen comes back; returns the rows then. */
    static int reload(ActivityController<AddressActivity> addresses, ListView list) {
        // Clearing the adapter first lets the wait tell the new answer apart from the list already
        // shown.
        list.setAdapter(null);
        addresses.pause().resume();
        TestBackend.idleUntil(() -> list.getAdapter() != null);
        return list.getAdapter().getCount();
    }

    static Activity build(Class<? extends Activity> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void assertRow(ListView list, int row, String receiver, String mobile) {
        // Reads the laid-out child, so the row must be on screen.
        View v = list.getChildAt(row);
        assertEquals(receiver, ((TextView) v.findViewById(R.id.address_item_receiver)).getText().toString());
        assertEquals(mobile, ((TextView) v.findViewById(R.id.address_item_mobile)).getText().toString());
    }

    /** The default mark's image of a row, or 0 for none. */
    static int selectedImage(ListView list, int row) {
        Drawable mark = ((ImageView) list.getChildAt(row).findViewById(R.id.address_item_select)).getDrawable();
        // Robolectric records the resource a drawable was created from; that id is compared with
        // the selected-mark drawable.
        return mark == null ? 0 : shadowOf(mark).getCreatedFromResId();
    }
}

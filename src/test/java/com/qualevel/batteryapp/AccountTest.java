/*
 * Runs the account screens of the app under Robolectric: registration, login, forgotten password,
 * My Account with logout, and the billing and shipping address forms. Each test types into fields
 * and clicks buttons. It then checks field errors, the last toast, the User values the screens
 * stored, the activity started next, and for server-side effects the customer record read back
 * through Shop.get on the shop's /wp-json/wc/v3 paths. Screens answer the shop asynchronously, so
 * each test passes the awaited condition to until before asserting. Tests that open account
 * screens first store a signed-in user on the home activity with Shop.signIn.
 */
package com.qualevel.batteryapp;

import static com.qualevel.batteryapp.Shop.click;
import static com.qualevel.batteryapp.Shop.lastToast;
import static com.qualevel.batteryapp.Shop.type;
import static com.qualevel.batteryapp.Shop.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.qualevel.batteryapp.ui.activities.ActivityLogin;
import com.qualevel.batteryapp.ui.activities.ForgetPassword;
import com.qualevel.batteryapp.ui.activities.RegisterActivity;
import com.qualevel.batteryapp.ui.activities.SepereateOrder;
import com.qualevel.batteryapp.ui.fragments.BillingInformation;
import com.qualevel.batteryapp.ui.fragments.MyAccount;
import com.qualevel.batteryapp.ui.fragments.ShippingInformation;
import com.qualevel.batteryapp.ui.fragments.loginFragment;
import com.qualevel.batteryapp.utils.User;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2, 3, 4, 10, 11 and 12: register, log in, forgot password, my account and logout, billing, shipping. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The decor view is the root of the whole window, so the Shop type and click helpers given it
     * can reach any field or button on screen.
     */
    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        // Returns null when the field has no error set, so a field that passed validation compares
        // unequal to any message.
        return error == null ? null : error.toString();
    }

    @Test
    public void registerMakesTheCustomerOnTheShopAndStoresTheUser() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // System.nanoTime makes the name, and the email built from it, differ on each run, so the
        // shop does not refuse the address as already registered.
        String name = "user" + System.nanoTime();
        type(root(register), R.id.name, name);
        type(root(register), R.id.email, name + "@example.com");
        type(root(register), R.id.password, "pass1234");
        type(root(register), R.id.contact, "03214567890");
        ((RadioButton) register.findViewById(R.id.female)).setChecked(true);
        register.findViewById(R.id.btn_sign_up).performClick();

        // User reads what the register screen stored; gender and phone arrive after the shop
        // answers, so the test waits on gender before checking the other values.
        User user = new User(register);
        until("gender and phone from the shop", () -> user.getGender().equals("Female"));
        assertEquals(name, user.getName());
        assertEquals("03214567890", user.getPhone());
        assertEquals("Welcome", lastToast());
        assertNotNull(Shop.follow(register, SepereateOrder.class));
        // Reading the customer back by the stored id proves the shop created it with the typed
        // email, not only that the app saved it locally.
        JSONObject customer = Shop.get("/wp-json/wc/v3/customers/" + user.getId());
        assertEquals(name + "@example.com", customer.getString("email"));
    }

    @Test
    public void registerWithATakenEmailShowsTheShopsMessage() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(root(register), R.id.name, "someone" + System.nanoTime());
        // This address is the one the login tests use, so the shop already has it and must refuse
        // it.
        type(root(register), R.id.email, "ali@example.com");
        type(root(register), R.id.password, "pass1234");
        type(root(register), R.id.contact, "03214567890");
        register.findViewById(R.id.btn_sign_up).performClick();

        until("the shop's refusal", () -> lastToast() != null && lastToast().startsWith("An account is already registered"));
        // No user is stored on refusal; an unset name reads as the empty string rather than null.
        assertEquals("", new User(register).getName());
    }

    /**
     * Each click reports only the first field still wrong, checked in the order name, email,
     * contact, password, so fields are filled one at a time before the next click.
     */
    @Test
    public void registerFormChecksEachField() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        View button = register.findViewById(R.id.btn_sign_up);
        button.performClick();
        assertEquals("Please enter username", error(register, R.id.name));
        type(root(register), R.id.name, "bob");
        type(root(register), R.id.email, "bob-at-example");
        button.performClick();
        assertEquals("Enter a valid email", error(register, R.id.email));
        type(root(register), R.id.email, "bob@example.com");
        button.performClick();
        assertEquals("Please enter your contact", error(register, R.id.contact));
        type(root(register), R.id.contact, "03001234567");
        button.performClick();
        assertEquals("Enter a password", error(register, R.id.password));
        // With the password still missing, no activity may have been started.
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void loginStoresTheUserWithGenderAndPhoneAndOpensHome() {
        // Customer id 5, "ali", with phone 03001234567 and gender Male, is the fixed account these
        // tests expect the shop to hold.
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        type(root(login), R.id.email, "ali@example.com");
        type(root(login), R.id.password, "secret123");
        click(root(login), "Login");

        User user = new User(login);
        // The phone comes from the customer's meta data, which arrives after the login answer, so
        // waiting on it means the id, name and gender are already stored too.
        until("the customer's meta data", () -> user.getPhone().equals("03001234567"));
        assertEquals("5", user.getId());
        assertEquals("ali", user.getName());
        assertEquals("Male", user.getGender());
        // The typed password is kept as entered in the stored user.
        assertEquals("secret123", user.getPass());
        assertNotNull(Shop.follow(login, SepereateOrder.class));
    }

    @Test
    public void loginWithAWrongPasswordStoresNothing() {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        type(root(login), R.id.email, "ali@example.com");
        type(root(login), R.id.password, "wrong");
        click(root(login), "Login");

        until("the refusal", () -> lastToast() != null);
        assertEquals("Invalid username/email and/or password.", lastToast());
        // After a refused login, the id stays the empty string and no screen is opened.
        assertEquals("", new User(login).getId());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginFormChecksEmailAndPassword() {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        // The email is checked first: empty gives the username message, and a value without "@"
        // gives the email message before the password is looked at.
        click(root(login), "Login");
        assertEquals("Please enter username", error(login, R.id.email));
        type(root(login), R.id.email, "ali.example.com");
        click(root(login), "Login");
        assertEquals("Enter a valid email", error(login, R.id.email));
        type(root(login), R.id.email, "ali@example.com");
        click(root(login), "Login");
        assertEquals("Please enter password", error(login, R.id.password));
    }

    @Test
    public void forgotPasswordToastsTheShopsAnswer() {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        // Buttons are found by their shown text, and Shop.follow returns the activity the click
        // opened.
        click(root(login), "Forgot password?");
        ForgetPassword forget = Shop.follow(login, ForgetPassword.class);

        click(root(forget), "Reset password");
        assertEquals("Please enter username", error(forget, R.id.email));
        type(root(forget), R.id.email, "nobody@example.com");
        click(root(forget), "Reset password");
        // An unknown address and then a known one are both sent to the shop; each wait ends only
        // on that case's toast text.
        until("the shop's error", () -> "There is no user registered with that email address.".equals(lastToast()));
        type(root(forget), R.id.email, "ali@example.com");
        click(root(forget), "Reset password");
        until("the shop's message", () -> lastToast().startsWith("Link for password reset has been emailed"));
    }

    /**
     * Stores a signed-in user on a fresh home activity, so screens opened from it see the given
     * id, username and email.
     */
    private static SepereateOrder homeSignedInAs(String id, String username, String email) {
        SepereateOrder home = Robolectric.buildActivity(SepereateOrder.class).setup().get();
        Shop.signIn(home, id, username, email);
        return home;
    }

    private static Fragment shown(SepereateOrder home) {
        // The fragment in the container at the moment of the call; tab selection and links replace
        // it, so it is read again after each step.
        return home.getSupportFragmentManager().findFragmentById(R.id.fragement_container);
    }

    @Test
    public void myAccountShowsTheUserAndLogoutClearsEverything() {
        SepereateOrder home = homeSignedInAs("5", "ali", "ali@example.com");
        User user = new User(home);
        // Phone, gender and password are set directly, as a login would, so all four My Account
        // labels have values.
        user.setPhone("03001234567");
        user.setGender("Male");
        user.setPass("secret123");
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.More);
        until("my account", () -> shown(home) instanceof MyAccount);
        View account = shown(home).getView();
        // The labels are formatted differently: "Name:", "Email:" and "Gender:" have no space
        // after the colon, while "Contact: " has one.
        assertEquals("Name:ali", Shop.text(account, R.id.username));
        assertEquals("Contact: 03001234567", Shop.text(account, R.id.usercontact));
        assertEquals("Email:ali@example.com", Shop.text(account, R.id.useremail));
        assertEquals("Gender:Male", Shop.text(account, R.id.usergender));

        account.findViewById(R.id.Logout).performClick();
        until("the signed-out view", () -> shown(home) instanceof loginFragment);
        assertEquals("Logout !!!", lastToast());
        // Logout must clear every stored field, each to the empty string, not only the id.
        for (String value : new String[]{user.getId(), user.getName(), user.getUsername(), user.getEmail(),
                user.getPhone(), user.getGender(), user.getPass()}) {
            assertEquals("", value);
        }
        // The signed-out fragment's Login button leads to ActivityLogin.
        click(shown(home).getView(), "Login");
        assertNotNull(Shop.follow(home, ActivityLogin.class));
    }

    /** The customer's address form, opened from My Account's link. */
    private static View addressForm(String id, int link, Class<? extends Fragment> form) {
        // Opens My Account for the given customer id and clicks the given link, then returns the
        // view of the form fragment once it is in the container; the id decides which customer's
        // addresses the form loads.
        SepereateOrder home = homeSignedInAs(id, "sara", "sara@example.com");
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.More);
        until("my account", () -> shown(home) instanceof MyAccount);
        shown(home).getView().findViewById(link).performClick();
        until("the form", () -> form.isInstance(shown(home)));
        return shown(home).getView();
    }

    @Test
    public void billingDetailsLoadCheckAndUpdateOnTheShop() throws Exception {
        // Customer 6 is expected on the shop with billing first name Sara and address "4 Garden
        // East".
        View form = addressForm("6", R.id.BillingInfoId, BillingInformation.class);
        until("the stored billing address", () -> Shop.text(form, R.id.firstnameuser).equals("Sara"));
        assertEquals("4 Garden East", Shop.text(form, R.id.addressuser));
        assertEquals("sara@example.com", Shop.text(form, R.id.emailuser));

        // An invalid email is reported while the other fields are filled; emptying the first name
        // is tested only after the email is valid again.
        type(form, R.id.emailuser, "sara.example.com");
        form.findViewById(R.id.updatebillinginfobtn).performClick();
        assertEquals("Enter a valid email", ((EditText) form.findViewById(R.id.emailuser)).getError().toString());
        type(form, R.id.emailuser, "sara@example.com");
        type(form, R.id.firstnameuser, "");
        form.findViewById(R.id.updatebillinginfobtn).performClick();
        assertEquals("Please enter first name", ((EditText) form.findViewById(R.id.firstnameuser)).getError().toString());

        type(form, R.id.firstnameuser, "Sara");
        type(form, R.id.addressuser, "9 Billing Street");
        form.findViewById(R.id.updatebillinginfobtn).performClick();
        ((SepereateOrder) form.getContext()).getOnBackPressedDispatcher().onBackPressed();
        // The back press comes right after the update click, yet the success toast and the shop
        // record are still expected, so the update has to complete after the form is left.
        until("the update", () -> "Billing Detail Update SuccessFully".equals(lastToast()));
        assertEquals("9 Billing Street", Shop.get("/wp-json/wc/v3/customers/6").getJSONObject("billing").getString("address_1"));
    }

    @Test
    public void billingFailuresOnTheShopAreShown() {
        // Customer 99 is not on the shop, so the load fails and the toast shows the Volley error's
        // class name.
        View form = addressForm("99", R.id.BillingInfoId, BillingInformation.class);
        until("the failed load", () -> "com.android.volley.ClientError".equals(lastToast()));
        // The toast count is taken first because the failed update shows the same text as the
        // failed load; only a rise in the count shows that a new toast came.
        int shown = ShadowToast.shownToastCount();
        for (int id : new int[]{R.id.firstnameuser, R.id.lastnameuser, R.id.phoneuser, R.id.addressuser, R.id.cityuser}) {
            type(form, id, "Sara");
        }
        type(form, R.id.emailuser, "sara@example.com");
        form.findViewById(R.id.updatebillinginfobtn).performClick();
        until("the failed update", () -> ShadowToast.shownToastCount() > shown);
        assertEquals("com.android.volley.ClientError", lastToast());
    }

    @Test
    public void shippingDetailsLoadCheckAndUpdateOnTheShop() throws Exception {
        // Customer 6's stored shipping address has last name Ahmed and zip code 74550.
        View form = addressForm("6", R.id.ShippingInfoId, ShippingInformation.class);
        until("the stored shipping address", () -> Shop.text(form, R.id.lastnameuser).equals("Ahmed"));
        assertEquals("74550", Shop.text(form, R.id.zipcodeuser));

        type(form, R.id.addressuser, "");
        form.findViewById(R.id.updateshippinginfobtn).performClick();
        assertEquals("Please enter address", ((EditText) form.findViewById(R.id.addressuser)).getError().toString());

        type(form, R.id.addressuser, "77 Shipping Lane");
        form.findViewById(R.id.updateshippinginfobtn).performClick();
        until("the update", () -> "Shipping Detail Update SuccessFully".equals(lastToast()));
        JSONObject shipping = Shop.get("/wp-json/wc/v3/customers/6").getJSONObject("shipping");
        assertEquals("77 Shipping Lane", shipping.getString("address_1"));
        // The first name, left untouched on the form, is still Sara on the shop after the update.
        assertEquals("Sara", shipping.getString("first_name"));
    }
}

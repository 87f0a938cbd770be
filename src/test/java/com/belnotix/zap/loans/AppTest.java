/*
 * Drives the app's screens under Robolectric, from Start through registration, LogIn and
 * ShortLoans to Send, by typing into fields, clicking views and reading back errors, toasts and
 * started intents. Work posted to the main looper runs only when a test idles it, so delayed
 * results are checked after runFor with a long enough span. FirebaseAuth and FirebaseDatabase keep
 * their data in memory for the process, so accounts from earlier tests may remain. newAccount
 * numbers its emails to keep each sign-up new, and it leaves that user signed in.
 */
package com.belnotix.zap.loans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Ten digits. Its first nine, padded with spaces, serve as the number that
     * register2RejectsShortPhoneAndEmptyId expects to be refused.
     */
    private static final String NUMBER = "0712345678";
    private static int accounts;

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume, so its click listeners are
        // in place before a test taps.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent());
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static CharSequence error(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getError();
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static void runFor(long seconds) {
        // Advances the main looper's clock and runs whatever falls due. With zero seconds it runs
        // only what is already queued, such as FirebaseDatabase's posted deliveries.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static Intent started(Activity screen) {
        // getNextStartedActivity consumes the intent it returns, so successive calls walk through
        // the starts in order, and null means none is left.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void assertStarted(Activity screen, Class<?> next) {
        assertEquals(next.getName(), started(screen).getComponent().getClassName());
    }

    private static void goOffline() {
        // With no active network info, Network.isOnline returns false, because it needs a non-null
        // NetworkInfo that is connected.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /** Signs a new account up through Register4 as handed on from Register3; returns its email. */
    private static String signUp(Register4 register, String email) {
        type(register, R.id.email, email);
        // password1 has nine characters, past the eight-character minimum that
        // register4RejectsBadEmailShortPasswordAndMismatch exercises.
        type(register, R.id.password, "password1");
        type(register, R.id.confirm_password, "password1");
        tap(register, R.id.signup);
        // Lets replies queued on the main looper arrive before the caller checks the toast or the
        // started screen.
        runFor(0);
        return email;
    }

    /** A new signed-in account whose record holds what the intent hands on; returns its email. */
    private static String newAccount(Intent handedOn) {
        Register4 register = open(Register4.class, handedOn);
        String email = signUp(register, "user" + (++accounts) + "@mail.com");
        // Reaching LogIn confirms the account was made, and FirebaseAuth has left it as the
        // current user.
        assertStarted(register, LogIn.class);
        return email;
    }

    private static Object stored(String path) {
        // A one-slot array lets the anonymous listener hand its value out, since it can capture
        // only effectively final locals.
        Object[] value = new Object[1];
        // listen registers the listener and posts a first delivery of the current value. The
        // listener stays registered, so later writes at or around this path deliver into this slot
        // again.
        FirebaseDatabase.getInstance().getReference().child(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
        runFor(0);
        // Null when nothing is stored at the path, because FirebaseDatabase.get returns null for a
        // missing key.
        return value[0];
    }

    @Test
    public void startShowsLoadingThenMainWhenOnline() {
        Start start = open(Start.class);
        tap(start, R.id.next);
        assertEquals("Loading...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        // Idling one second and then another shows that Main starts more than one and at most two
        // seconds after the tap.
        runFor(1);
        assertNull(started(start));
        runFor(1);
        assertStarted(start, Main.class);
    }

    @Test
    public void startOfflineOnlyToasts() {
        // Goes offline before the screen opens, so the tap meets no connection.
        goOffline();
        Start start = open(Start.class);
        tap(start, R.id.next);
        // Three seconds is past the two-second span the online test needs, showing that nothing
        // starts later either.
        runFor(3);
        assertEquals("Error in connecting to the internet", ShadowToast.getTextOfLatestToast());
        assertNull(started(start));
    }

    @Test
    public void mainLeadsToRegistrationAndLogIn() {
        Main main = open(Main.class);
        tap(main, R.id.register);
        assertStarted(main, Register2.class);
        tap(main, R.id.login);
        assertStarted(main, LogIn.class);
    }

    @Test
    public void register2RejectsShortPhoneAndEmptyId() {
        Register2 register = open(Register2.class);
        // The padding is trimmed, leaving nine digits, 071234567, which are rejected, while
        // NUMBER's ten pass in the next test.
        type(register, R.id.phone_number, " 071234567 ");
        tap(register, R.id.next);
        runFor(3);
        assertEquals("Enter the correct Mobile Number", error(register, R.id.phone_number).toString());
        assertEquals("Enter your ID Number", error(register, R.id.id_number).toString());
        assertEquals("please fill any empty fields!", ShadowToast.getTextOfLatestToast());
        assertNull(started(register));
    }

    @Test
    public void register2HandsTheNumberToRegister3() {
        Register2 register = open(Register2.class);
        type(register, R.id.phone_number, " " + NUMBER + " ");
        type(register, R.id.id_number, "12345678");
        tap(register, R.id.next);
        // Two seconds pass before Register3 starts, and the number arrives without its padding.
        runFor(2);
        Intent next = started(register);
        assertEquals(Register3.class.getName(), next.getComponent().getClassName());
        assertEquals(NUMBER, next.getStringExtra("number"));
    }

    @Test
    public void register3HandsTheNumberOn() {
        // Register3 copies every extra of its own intent with putExtras, so the number reaches
        // Register4 unchanged.
        Register3 register = open(Register3.class, new Intent().putExtra("number", NUMBER));
        tap(register, R.id.next);
        Intent next = started(register);
        assertEquals(Register4.class.getName(), next.getComponent().getClassName());
        assertEquals(NUMBER, next.getStringExtra("number"));
    }

    @Test
    public void register4RejectsBadEmailShortPasswordAndMismatch() {
        Register4 register = open(Register4.class);
        // Each field fails its own rule: user@mail is refused as an email, the padded password
        // trims to seven characters, and the confirmation differs.
        type(register, R.id.email, "user@mail");
        type(register, R.id.password, " 1234567 ");
        type(register, R.id.confirm_password, "12345678");
        tap(register, R.id.signup);
        assertEquals("Please enter a valid Email Id", error(register, R.id.email).toString());
        assertEquals("8 characters minimum!", error(register, R.id.password).toString());
        assertEquals("Password don't match", error(register, R.id.confirm_password).toString());
        assertEquals("please fill any empty fields!", ShadowToast.getTextOfLatestToast());

        // With the same bad fields, going offline turns the latest toast into the connection
        // error.
        goOffline();
        tap(register, R.id.signup);
        assertEquals("Error in connecting to the internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void register4CreatesTheAccountAndItsRecord() {
        String email = newAccount(new Intent().putExtra("number", NUMBER));
        // newAccount left the new user signed in, so the current uid names its record.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The record is stored at Users/<uid> as a map holding email, uid and number.
        Map<?, ?> record = (Map<?, ?>) stored("Users/" + uid);
        assertEquals(email, record.get("email"));
        assertNotNull(record.get("uid"));
        assertEquals(NUMBER, record.get("number"));

        // A second tap before the lookup answers creates the account again; that create fails.
        Register4 twice = open(Register4.class);
        type(twice, R.id.email, "twice@mail.com");
        type(twice, R.id.password, "password1");
        type(twice, R.id.confirm_password, "password1");
        // Both taps run before the looper idles. fetchSignInMethodsForEmail fixes known at call
        // time, so both lookups report no account and both go on to create it.
        tap(twice, R.id.signup);
        tap(twice, R.id.signup);
        runFor(0);
        // The first create succeeded, so LogIn starts even though the latest toast is the second
        // create's failure.
        assertEquals("Inter error", ShadowToast.getTextOfLatestToast());
        assertStarted(twice, LogIn.class);
    }

    @Test
    public void register4RefusesAnEmailThatHasAnAccount() {
        // Registers the email first so that the second sign-up meets an existing account.
        String email = newAccount(new Intent());
        Register4 again = open(Register4.class);
        // A trailing space is trimmed before the lookup, so the account is still found.
        signUp(again, email + " ");
        assertEquals("Email already exist!", ShadowToast.getTextOfLatestToast());
        assertNull(started(again));
    }

    @Test
    public void logInChecksFieldsAndPassword() {
        String email = newAccount(new Intent());
        LogIn logIn = open(LogIn.class);
        // Tapping with both fields empty sets both errors at once.
        tap(logIn, R.id.login);
        assertEquals("Enter Email", error(logIn, R.id.email).toString());
        assertEquals("Enter Password", error(logIn, R.id.password).toString());
        assertEquals("please fill any empty fields!", ShadowToast.getTextOfLatestToast());

        type(logIn, R.id.email, email);
        // password2 differs from the password1 that signUp set, so FirebaseAuth fails and LogIn
        // stays open.
        type(logIn, R.id.password, "password2");
        tap(logIn, R.id.login);
        runFor(0);
        assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());
        assertNull(started(logIn));

        // The email field keeps its text, so only the password changes before the retry.
        type(logIn, R.id.password, "password1");
        tap(logIn, R.id.login);
        runFor(0);
        assertStarted(logIn, ShortLoans.class);
    }

    @Test
    public void shortLoansShowsUidThenNumberAndChecksFields() {
        // A record without a number leaves the uid on the label.
        newAccount(new Intent());
        ShortLoans without = open(ShortLoans.class);
        // setup() has already run, and runFor(0) delivers the record, which has no number, so the
        // label keeps the uid.
        runFor(0);
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), ((TextView) without.findViewById(R.id.number)).getText().toString());

        newAccount(new Intent().putExtra("number", NUMBER));
        // Only create() runs here, so the label can be read before the queued database delivery
        // arrives.
        ShortLoans loans = Robolectric.buildActivity(ShortLoans.class).create().get();
        TextView number = loans.findViewById(R.id.number);
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), number.getText().toString());
        runFor(0);
        // Once the queued delivery runs, the label shows the stored number in place of the uid.
        assertEquals(NUMBER, number.getText().toString());

        type(loans, R.id.amount, "1000");
        type(loans, R.id.duration, "6 months");
        tap(loans, R.id.apply);
        // Amount and duration are filled, so only the purpose is flagged.
        assertEquals("Enter the Purpose of the loan", error(loans, R.id.purpose).toString());
        assertEquals("please fill any empty fields!", ShadowToast.getTextOfLatestToast());

        type(loans, R.id.purpose, "School fees");
        tap(loans, R.id.apply);
        // Two seconds let the delayed start of Send happen.
        runFor(2);
        assertStarted(loans, Send.class);
    }

    @Test
    public void sendMailsTheRequestThroughGmail() {
        newAccount(new Intent());
        // newAccount left this user signed in, and Send puts its uid in the mail's subject.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Send send = open(Send.class);
        tap(send, R.id.submit);
        // One second passes before the mail intent is started.
        runFor(1);
        Intent mail = started(send);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@lender.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(uid, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("The customer requested a loan of 1000", mail.getStringExtra(Intent.EXTRA_TEXT));
        // No component: with no mail app registered to resolve it, the intent stays implicit.
        assertNull(mail.getComponent());

        ResolveInfo gmail = new ResolveInfo();
        gmail.activityInfo = new ActivityInfo();
        gmail.activityInfo.packageName = "com.google.android.gm";
        gmail.activityInfo.name = "com.google.android.gm.ComposeActivityGmail";
        // Registers an activity that resolves ACTION_SEND with text/plain, so the next tap
        // addresses that activity by component.
        shadowOf(send.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), gmail);
        tap(send, R.id.submit);
        runFor(1);
        assertEquals(gmail.activityInfo.name, started(send).getComponent().getClassName());
    }
}

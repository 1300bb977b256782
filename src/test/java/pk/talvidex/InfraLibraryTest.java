/*
 * Exercises a base library's push service, form binding, ContentValues adapter and SQL helper
 * through small subclasses declared here. The push tests register the test object on the default
 * EventBus before starting a service that connects to a local XMPP server on the xmpp.port
 * property. They collect connection and push events into one list and wait on it, and each test
 * unregisters in finally so that later tests don't receive its events. The form test copies a row
 * into views found by column name and reads it back. The SQL and adapter tests insert rows, query
 * them and list them.
 */
package pk.talvidex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ef.android.BaseActivity;
import com.ef.android.BaseContentValuesAdapter;
import com.ef.android.BaseService;
import com.ef.android.BaseSqlHelper;
import com.ef.android.event.cn.ConnectionNotification;
import com.ef.android.event.pn.PushEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.pubsub.LeafNode;
import org.jivesoftware.smackx.pubsub.PayloadItem;
import org.jivesoftware.smackx.pubsub.PubSubManager;
import org.jivesoftware.smackx.pubsub.SimplePayload;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import de.greenrobot.event.EventBus;
import de.triplet.simpleprovider.Column;
import de.triplet.simpleprovider.Table;

import standin.Host;

/**
 * The com.ef.android base library through small subclasses of its own, as a caller uses it: the
 * XMPP push service (against the local prosody that .ci/prosody starts), form binding, the
 * ContentValues adapter and the SQL rows.
 */
public class InfraLibraryTest extends AppTest {

    /**
     * One account name serves as the XMPP user and password and as the local part of the
     * subscriber JID.
     */
    static final String USER = "talvidex";
    static final String JID = USER + "@localhost";

    /** A push service as a caller writes one: connects, then subscribes to the node it is given. */
    public static class NewsService extends BaseService {
        /**
         * Connects before subscribing to the node named in the intent extra. Any failure is
         * rethrown unchecked so it surfaces instead of being lost, and START_NOT_STICKY keeps the
         * system from restarting the service.
         */
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            try {
                nsConnect("127.0.0.1", Integer.getInteger("xmpp.port"), "localhost", USER, USER);
                nsSubscribe(intent.getStringExtra("node"), JID);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return START_NOT_STICKY;
        }
    }

    /**
     * Synchronized because EventBus handlers add to it while the test thread reads it in waitFor
     * and the assertions.
     */
    final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    /**
     * EventBus finds this handler by its onEvent name; it records the static connection flag, not
     * a field of the event object.
     */
    public void onEvent(ConnectionNotification notification) {
        events.add("connected=" + ConnectionNotification.is_Connected);
    }

    /**
     * Records the node and message from PushEvent's static fields as "node: message".
     */
    public void onEvent(PushEvent event) {
        events.add(PushEvent.node + ": " + PushEvent.message);
    }

    @Test
    public void serviceReceivesEachItemPublishedToItsNode() throws Exception {
        // A timestamped name gives each run a fresh node on the server.
        String node = "talvidex-news-" + System.currentTimeMillis();
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", Integer.getInteger("xmpp.port"), "localhost");
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPTCPConnection publisher = new XMPPTCPConnection(config);
        publisher.connect();
        // The publisher logs in as the same account with its own resource, so it and the service
        // are separate sessions.
        publisher.login(USER, USER, "publisher");
        // Registered before the service starts, so the connection event can't be missed.
        EventBus.getDefault().register(this);
        try {
            LeafNode leaf = new PubSubManager(publisher).createNode(node);
            Application app = RuntimeEnvironment.getApplication();
            app.startService(new Intent(app, NewsService.class).putExtra("node", node));
            // Publishing waits for the service's log line for this node, so both items go out only
            // after the subscription.
            Host.waitFor(() -> ShadowLog.getLogsForTag("BaseService").stream()
                    .anyMatch(log -> log.msg.contains("Subscribed To Node:\t" + node)));
            assertEquals(Arrays.asList("connected=true"), events);

            for (String text : new String[] { "Sale starts at noon", "Free shipping today" }) {
                leaf.publish(new PayloadItem<SimplePayload>(new SimplePayload("body", "http://jabber.org/protocol/pubsub",
                        "<body xmlns='http://jabber.org/protocol/pubsub'>" + text + "</body>")));
            }
            // One connection event plus two published items makes three, listed in publish order.
            Host.waitFor(() -> events.size() == 3);
            assertEquals(Arrays.asList("connected=true", node + ": Sale starts at noon", node + ": Free shipping today"),
                    events);
        } finally {
            // Unregistering and disconnecting in finally keep a failed run from delivering events
            // to later tests.
            EventBus.getDefault().unregister(this);
            publisher.disconnect();
        }
    }

    /** The same service with a mistyped password. */
    public static class MistypedPasswordService extends BaseService {
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            try {
                // The password differs from the account's by a trailing 1, so the login is
                // refused.
                nsConnect("127.0.0.1", Integer.getInteger("xmpp.port"), "localhost", USER, USER + "1");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return START_NOT_STICKY;
        }
    }

    @Test
    public void serviceTellsWhenItsLoginIsRejected() {
        EventBus.getDefault().register(this);
        try {
            Application app = RuntimeEnvironment.getApplication();
            app.startService(new Intent(app, MistypedPasswordService.class));
            // The first event must also be the only one, and it must report not connected.
            Host.waitFor(() -> !events.isEmpty());
            assertEquals(Arrays.asList("connected=false"), events);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /** A form with a view for each column but _id, its ids named after the columns. */
    public static class ContactForm extends BaseActivity {
        /**
         * Builds the form in code: EditTexts for name and quantity, a CheckBox tagged "1" for
         * verified, and a RadioGroup for city whose buttons are tagged with city names. Each
         * view's id is the one named after its Contact column.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout form = new LinearLayout(this);
            form.setOrientation(LinearLayout.VERTICAL);
            form.addView(view(new EditText(this), R.id.name, null));
            form.addView(view(new EditText(this), R.id.quantity, null));
            form.addView(view(new CheckBox(this), R.id.verified, "1"));
            RadioGroup city = view(new RadioGroup(this), R.id.city, null);
            for (String name : new String[] { "Lahore", "Karachi" }) {
                city.addView(view(new RadioButton(this), View.generateViewId(), name));
            }
            form.addView(city);
            setContentView(form);
        }

        /**
         * Sets the id and tag and returns the same view with its own type, so calls can nest
         * inside addView.
         */
        private static <V extends View> V view(V view, int id, String tag) {
            view.setId(id);
            view.setTag(tag);
            return view;
        }

        /**
         * Reads the views back into a ContentValues keyed by Contact's columns.
         */
        ContentValues read() throws Exception {
            return createContentValueFromView(ContactsDb.Contact.class);
        }
    }

    @Test
    public void formShowsARowAndReadsItBack() throws Exception {
        ContentValues row = new ContentValues();
        row.put("name", "Ali Khan");
        row.put("quantity", 3);
        row.put("verified", "1");
        row.put("city", "Karachi");
        ContactForm form = Robolectric.buildActivity(ContactForm.class).setup().get();
        // After the copy the CheckBox is checked for the value "1", and the radio button tagged
        // with the row's city is the one checked.
        form.copyContentValueToView(ContactsDb.Contact.class, row);

        assertEquals("Ali Khan", ((EditText) form.findViewById(R.id.name)).getText().toString());
        assertEquals("3", ((EditText) form.findViewById(R.id.quantity)).getText().toString());
        assertTrue(((CheckBox) form.findViewById(R.id.verified)).isChecked());
        RadioGroup city = form.findViewById(R.id.city);
        assertEquals("Karachi", form.findViewById(city.getCheckedRadioButtonId()).getTag());
        // Reading back gives an equal row, so quantity comes back as the Integer 3 and not the
        // text "3".
        assertEquals(row, form.read());

        ((CheckBox) form.findViewById(R.id.verified)).setChecked(false);
        // An unchecked CheckBox reads as "-100", not as null.
        assertEquals("-100", form.read().getAsString("verified"));

        // a quantity left empty is read back as no value
        ((EditText) form.findViewById(R.id.quantity)).setText("");
        ContentValues edited = form.read();
        assertTrue(edited.containsKey("quantity") && edited.get("quantity") == null);
    }

    /** Rows shown as the caller binds them, each in its own inflated row layout. */
    static class ContactAdapter extends BaseContentValuesAdapter {
        /**
         * Passes 0 to the base constructor and custom_spinner_text as the layout each row is
         * inflated from.
         */
        ContactAdapter(Context context, List<ContentValues> rows) {
            super(context, 0, rows, R.layout.custom_spinner_text);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The cast requires that layout's root to be a TextView; cvList is the base adapter's
            // list of rows.
            TextView row = (TextView) super.getView(position, convertView, parent);
            row.setText(cvList.get(position).getAsString("name"));
            return row;
        }
    }

    /** The caller's database: its tables are its @Table inner classes. */
    static class ContactsDb extends BaseSqlHelper {
        /** A table as simpleprovider declares one: each column a field named as the column. */
        @Table
        public static class Contact {
            /**
             * Each field's value is its column name; _id is the integer primary key.
             */
            @Column(value = Column.FieldType.INTEGER, primaryKey = true)
            public static final String _ID = "_id";
            @Column(Column.FieldType.TEXT)
            public static final String NAME = "name";
            @Column(Column.FieldType.TEXT)
            public static final String CITY = "city";
            @Column(Column.FieldType.INTEGER)
            public static final String QUANTITY = "quantity";
            @Column(Column.FieldType.TEXT)
            public static final String VERIFIED = "verified";
        }

        ContactsDb(Context context) {
            // Database file contacts-test.db at schema version 1.
            super(context, "contacts-test.db", 1);
        }

        void add(String name, String city, int quantity) {
            ContentValues cv = new ContentValues();
            cv.put("name", name);
            cv.put("city", city);
            cv.put("quantity", quantity);
            // Writes straight to the contacts table through SQLiteDatabase.insert.
            getWritableDatabase().insert("contacts", null, cv);
        }

        ContentValues firstIn(String city) throws Exception {
            // Selects Contact's columns where the city matches, sorts by name and returns the
            // first row, or null when nothing matches.
            return firstRow(Contact.class, null, "city = ?", new String[] { city }, null, null, "name");
        }

        List<ContentValues> namesAbove(int quantity) throws Exception {
            return rows("SELECT name FROM contacts WHERE quantity > ? ORDER BY name", new String[] { "" + quantity });
        }
    }

    @Test
    public void sqlRowsAreReadAndListed() throws Exception {
        ContactsDb db = new ContactsDb(RuntimeEnvironment.getApplication());
        db.add("Sara", "Lahore", 2);
        db.add("Ali Khan", "Karachi", 5);
        db.add("Omar", "Karachi", 1);
        // Of the two Karachi rows, the one that sorts first by name is the one with quantity 5.
        ContentValues first = db.firstIn("Karachi");
        assertEquals("Ali Khan", first.getAsString("name"));
        assertEquals(Integer.valueOf(5), first.getAsInteger("quantity"));
        // A city with no rows gives null, not an empty row.
        assertNull(db.firstIn("Quetta"));

        // The bound is strict: with 1, the rows with quantities 2 and 5 are kept and the row with
        // 1 is dropped, and only the name column comes back.
        List<ContentValues> rows = db.namesAbove(1);
        assertEquals("[name=Ali Khan, name=Sara]", rows.toString());
        db.close();
    }

    @Test
    public void adapterShowsEachRowInItsOwnRowLayout() {
        List<ContentValues> rows = new ArrayList<ContentValues>();
        for (String name : new String[] { "Ali Khan", "Sara" }) {
            ContentValues cv = new ContentValues();
            cv.put("name", name);
            rows.add(cv);
        }
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        list.setAdapter(new ContactAdapter(RuntimeEnvironment.getApplication(), rows));
        assertEquals(2, list.getCount());
        // Neither call passes a convertView, so each one inflates a new row and the two views are
        // distinct.
        View first = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);
        assertTrue(first != second);
        assertEquals("Ali Khan", ((TextView) first).getText().toString());
        assertEquals("Sara", ((TextView) second).getText().toString());
    }
}

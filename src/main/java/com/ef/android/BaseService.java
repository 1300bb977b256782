/*
 * Gives started services one static XMPP connection and lets subclasses connect and subscribe to
 * pubsub nodes on background tasks. nsConnect runs ConnectToXmpp, which configures, connects,
 * waits five seconds and logs in, reporting the outcome as an EventBus ConnectionNotification.
 * nsSubscribe runs subscribeToNode, which reads the same static connection, so nsConnect must have
 * finished first. Each published payload item then has its body wrapper stripped and is posted as
 * a PushEvent with its node id.
 */
package com.ef.android;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.ef.android.event.cn.ConnectionNotification;
import com.ef.android.event.pn.PushEvent;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackAndroid;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.pubsub.Item;
import org.jivesoftware.smackx.pubsub.ItemPublishEvent;
import org.jivesoftware.smackx.pubsub.LeafNode;
import org.jivesoftware.smackx.pubsub.PayloadItem;
import org.jivesoftware.smackx.pubsub.PubSubManager;
import org.jivesoftware.smackx.pubsub.SimplePayload;
import org.jivesoftware.smackx.pubsub.listener.ItemEventListener;

public abstract class BaseService extends Service{

	/**
	 * Static, so it is shared by every instance and by both tasks: ConnectToXmpp writes it and
	 * subscribeToNode reads it.
	 */
	private static XMPPTCPConnection xmppConnection;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service is only started.
		return null;
	}


	/*
	 * This is the implementation of the Asynchronous Task used to connect to the PUBSUB server
	 * */

	private class ConnectToXmpp extends AsyncTask<Void, Void, Void> 
	{

		private String host;
		int port;
		private String service;
		private String username;
		private String password;

		public ConnectToXmpp(String service, String host, int port, String username, String password) 
		{
			
			this.service=service;
			this.host=host;
			this.port=port;
			this.username=username;
			this.password=password;
		}
		@Override
		protected Void doInBackground(Void... params)
		{

			try {
				Log.d(BaseService.class.getSimpleName(), "Initialising Smack");
				// Smack's Android setup runs before any connection object is built.
				SmackAndroid.init(BaseService.this);
				Log.d(BaseService.class.getSimpleName(), "NS Creating xmpp connection config");
				ConnectionConfiguration connConfig = new ConnectionConfiguration(host, port,service);
				connConfig.setDebuggerEnabled(false);
				connConfig.setReconnectionAllowed(true);

				connConfig.setRosterLoadedAtLogin(true);
				connConfig.setSendPresence(true);
				connConfig.setCompressionEnabled(false);
				// With the enabled mode, TLS is used when the server offers it.
				connConfig.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);

				Log.d(BaseService.class.getSimpleName(), "NS Creating xmpp connection");

				// Assigned before connect, so the listener below and later subscriptions use this
				// instance.
				xmppConnection = new XMPPTCPConnection(connConfig);

				Log.d(BaseService.class.getSimpleName(), "NS Connecting...");

				xmppConnection.connect();


				// Added after connect, so it sees only later events; only authenticated acts, all
				// other callbacks are empty.
				xmppConnection.addConnectionListener(new ConnectionListener() {

					@Override
					public void reconnectionSuccessful() {

					}

					@Override
					public void reconnectionFailed(Exception arg0) {

					}

					@Override
					public void reconnectingIn(int arg0) {

					}

					@Override
					public void connectionClosedOnError(Exception arg0) {

					}

					@Override
					public void connectionClosed() {

					}

					@Override
					public void connected(XMPPConnection arg0) {

					}

					@Override
					public void authenticated(XMPPConnection conn) {
						// Runs once login succeeds: it posts true if the socket is still
						// connected, false otherwise.
						if (xmppConnection.isConnected() == true)
						{
							Log.d(BaseService.class.getSimpleName(), "Connected");
							EventBus.getDefault().post(new ConnectionNotification(true));
						}
						else
						{
							Log.d(BaseService.class.getSimpleName(), "Not Connected");
							EventBus.getDefault().post(new ConnectionNotification(false));

						}
					}
				});

				Log.d(BaseService.class.getSimpleName(), "NS Sleeping...");
				// Waits 5000 ms between connect and login; an interrupt here goes to the
				// InterruptedException branch and posts false.
				Thread.sleep(5000);
				Log.d(BaseService.class.getSimpleName(), "NS Logging in as " + username);
				// The empty third argument is passed as the resource name.
				xmppConnection.login(username, password,"");

			} catch (SmackException e) {
				// A failed connect or login posts ConnectionNotification(false).
				e.printStackTrace();
				EventBus.getDefault().post(new ConnectionNotification(false));
			} catch (IOException e) {
				e.printStackTrace();
				EventBus.getDefault().post(new ConnectionNotification(false));
			} catch (XMPPException e) {
				e.printStackTrace();
				EventBus.getDefault().post(new ConnectionNotification(false));
			} catch (InterruptedException e) {
				e.printStackTrace();
				EventBus.getDefault().post(new ConnectionNotification(false));
			}
			// Nothing is returned; callers learn the result only through EventBus.
			return null;
		}

	}

	/*
	 * Subscribes a JID to a pubsub node and posts published payloads as push events
	 * */

	private class subscribeToNode extends AsyncTask<Void, Void, Void> {
		private String nodeId;
		private String jid;

		public subscribeToNode(String nodeId, String jid) {

			this.nodeId=nodeId;
			this.jid=jid;
		}
		@Override
		protected Void doInBackground(Void... params) {
			Log.d("BaseService", "NS Subscribing JID: " + jid
					+ "\tTo Node:\t" + nodeId);
			// Built on the static connection, which is null if no ConnectToXmpp task has assigned
			// it yet.
			PubSubManager mgr = new PubSubManager(xmppConnection);
			LeafNode leaf;
			try {
				// The cast expects a leaf node; a node of another kind throws ClassCastException,
				// which none of the catch blocks below handle.
				leaf = (LeafNode) mgr.getNode(nodeId);  
				leaf.subscribe(jid); 
				Log.e("BaseService", "JID: " + jid
						+ "\tSubscribed To Node:\t" + nodeId
						+ "\tSuccessfully");

				// Registered after subscribing and runs for each publish event on this node,
				// possibly with several items.
				leaf.addItemEventListener(new ItemEventListener<Item>() 
				{ 
					public void handlePublishedItems(ItemPublishEvent<Item> items) 
					{
						Log.d("PUBSUB:: ","Size Of Items\t "+items.getItems().size());

						for(int i = 0; i < items.getItems().size();i++)
						{

							Log.d("PUBSUB: ","Event triggered, Class Of Newly Added Item  "+ items.getItems().get(i).getClass().getSimpleName());

							// Matches on the simple class name, so items that are not PayloadItem
							// instances are skipped.
							if(items.getItems().get(i).getClass().getSimpleName().equals("PayloadItem"))
							{
								Log.d("PUBSUB:: ","Item Belongs To Payload Class");

								PayloadItem payloadItem = (PayloadItem) items.getItems().get(i);

								SimplePayload simplePb =(SimplePayload)payloadItem.getPayload();

								simplePb.toXML();

								Log.d("PUBSUB:: ","Simple Payload Element String::\t"+ simplePb.toXML().toString());
								// Removes the opening pubsub body tag and the closing body tag, so
								// a payload wrapping hello becomes hello; any other markup stays.
								String finalMessage = simplePb.toXML().toString().replaceAll("<body xmlns='http://jabber.org/protocol/pubsub'>", "").replaceAll("</body>", "");
							
								
								Log.d("PUBSUB:: ","Message String::\t"+ finalMessage);


								items.getNodeId();
								// Subscribers receive the node id together with the stripped text.
								EventBus.getDefault().post(new PushEvent(items.getNodeId(), finalMessage));
								
								
								}
						}

					}
				});

			} catch (SmackException.NoResponseException e) {
				e.printStackTrace();
			} catch (XMPPException.XMPPErrorException e) {
				e.printStackTrace();
			} catch (SmackException.NotConnectedException e) {
				e.printStackTrace();
			}
			// Failures are only printed; unlike ConnectToXmpp, this task posts no event on error.
			return null;
		}

	}

	/*
	 * Starts the connection to the XMPP server
	 * */

	protected void nsConnect(String host,int port,String service,String user,String pwd) throws Exception {


		// Returns at once; the connection is made later on the task's background thread.
		new ConnectToXmpp(service, host,port,user,pwd).execute();

	}

	/*
	 * Subscribes the given JID to a pubsub node
	 * */

	protected void nsSubscribe(String nodeId,String jid) throws Exception {
		Log.d("BaseService", "NS Subscribing To The Node:: "+nodeId);
		// Also asynchronous, so this returns before the subscription exists.
		new subscribeToNode(nodeId,jid).execute();

	}

}

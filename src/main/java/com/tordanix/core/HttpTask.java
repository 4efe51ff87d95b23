/*
 * Runs a single HTTP GET for a Host on an AsyncTask background thread and reports the outcome to a
 * TaskListener. The URL is the host's base URL plus a subclass's suffix. A 200 response body goes
 * to parseStream, which subclasses override to read it; other bodies are closed unread.
 * fetchResponse never throws: it returns the caught exception or null, and onPostExecute turns
 * that into onSuccess or onFailure unless the task was cancelled. The host must be set with
 * setHost or start(Host) before the task runs.
 */
package com.tordanix.core;

import android.os.AsyncTask;
import android.util.Log;

import com.obvavio.entities.ConnectionType;
import com.obvavio.entities.Host;
import com.tordanix.tasks.Task;
import com.tordanix.tasks.TaskException;
import com.tordanix.tasks.TaskListener;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.htmlcleaner.XPatherException;
import org.xmlpull.v1.XmlPullParserException;

public abstract class HttpTask extends AsyncTask implements Task
{
	private TaskListener listener;
	private HttpClient httpClient;

	private Exception error;
	private Host host;

	public HttpTask()
	{
	}

	private Exception fetchResponse()
	{
		// Non-200 statuses leave this null, so they reach the listener as success; only thrown
		// exceptions become failures.
		Exception ex = null;
		try
		{
			String url = host.buildUrl();
			// A null or empty URL fails early, before any client is created.
			if (url == null || url.length() == 0)
			{
				return new Exception ("Invalid argument");
			}

			BasicHttpParams basicHttpParams = new BasicHttpParams();
			// Three-second limit for establishing the connection; no socket read timeout is set
			// here.
			HttpConnectionParams.setConnectionTimeout(basicHttpParams, 3000);


			// Kept in the field so onCancelled can shut down this client's connection manager.
			httpClient = new DefaultHttpClient(basicHttpParams);

			//Check for authentication for VLC
			if(host.type == ConnectionType.VLC && host.password != null && host.password.length() > 0){
				BasicCredentialsProvider provider = new BasicCredentialsProvider();
				// VLC authentication uses an empty user name with the host's password, offered for
				// any host and realm.
				UsernamePasswordCredentials credentials = new UsernamePasswordCredentials("", host.password);
				provider.setCredentials(AuthScope.ANY,credentials);

				((DefaultHttpClient) httpClient).setCredentialsProvider(provider);
			}

			url += getUrlSuffix();

			HttpGet get = new HttpGet(url);

			HttpResponse response = httpClient.execute(get);
			
			if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				parseStream(response.getEntity().getContent());

			} else {
				// the error body is discarded
				InputStream errorStream = response.getEntity().getContent();
				errorStream.close();
			}

		}
		catch (Exception e)
		{
			ex = e;

			if(e.getMessage() != null)
				Log.e("app.example", e.getMessage());
		}

		return ex;
	}

	public final TaskListener getListener()
	{
		return listener;
	}

	public final void setHost(Host _host)
	{
		// Stores a new Host built from the argument rather than the argument itself.
		host = new Host(_host);
	}

	public final void setListener(TaskListener _listener)
	{
		listener = _listener;
	}

	protected void parseStream(InputStream inputStream) throws XPatherException, TaskException, IOException, XmlPullParserException { }

	protected abstract String getUrlSuffix();

	public final void start(Host _host)
	{
        host = new Host(_host);
		// An AsyncTask runs only once, so calling either start again on the same task throws.
		execute(new String[] {
            ""
        });
	}

	/**
	 * Relies on a host already set through setHost. With none, buildUrl is called on null and the
	 * caught exception is reported as a failure.
	 */
	public final void start()
	{
		execute(new String[] {
            ""
        });
	}

	/**
	 * Runs off the main thread; the returned exception or null is passed on to onPostExecute.
	 */
	protected Object doInBackground(Object params[])
	{
		return fetchResponse();
	}

	protected  void onCancelled() 
	{
		if (httpClient != null)
            httpClient.getConnectionManager().shutdown();
		super.onCancelled();
	}

	protected void onPostExecute(Object result)
	{
		error = (Exception)result;
		// A cancelled task reports nothing; a null result goes to onSuccess and an exception to
		// onFailure.
		if (!isCancelled() && listener != null)
		{
			if (error == null)
				listener.onSuccess(this);
			else
			listener.onFailure(this);
		}
	}
}

package app.room;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

public class RoomFetchTask extends AsyncTask<Void, Void, String> {
	public Context context;
	public String url = "";
	public ListView listView;
	public String type = "";

	public RoomFetchTask(Context context, String url, ListView listView, String type) {
		this.context = context;
		this.url = url;
		this.listView = listView;
		this.type = type;
	}

	@Override
	public String doInBackground(Void... params) {
		return this.download();
	}

	/**
	 * Returns the response body or error text. The error text is either the fixed prefix checked
	 * below, followed by the factory's message, or "Error " followed by the message.
	 */
	public final String download() {
		Object connectionObject = ConnectionFactory.openConnection(url, context);
		// A connection that could not be opened (the factory's message) is passed back after this
		// prefix, without reading a body.
		if (!(connectionObject instanceof HttpURLConnection))
			return "لا يوجد اتصال بالسيرفر " + connectionObject;
		else {
			try {
				HttpURLConnection connection = (HttpURLConnection) connectionObject;
				InputStream is = new BufferedInputStream(
						connection.getInputStream());
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is));

				String line = null;
				StringBuilder result = new StringBuilder();
				while ((line = reader.readLine()) != null) {
					result.append(line);
					result.append("\n");
				}
				reader.close();
				is.close();
				return result.toString();
			} catch (IOException e) {
				e.printStackTrace();
				return "Error " + e.getMessage();
			}
		}
	}

	/**
	 * This runs on the UI thread, which the loader needs because its constructor updates views.
	 * Error results are not handed to the loader, so the lists shown stay as they were.
	 */
	public void onPostExecute(String result) {
		super.onPostExecute(result);
		if (!result.startsWith("لا يوجد اتصال بالسيرفر") && !result.startsWith("Error ")) {
			new RoomListLoader(context, result, listView, type).execute();
		}
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
	}
}

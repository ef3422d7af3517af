package landator.soccer.app.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET for the feeds.
 */
public class ServerCommunication
{
	/**
	 * Returns the response body as UTF-8 text, or null on any failure or a status outside 2xx.
	 */
	public static String fetchData(String url)
	{
		HttpURLConnection con = null;
		try
		{
			con = (HttpURLConnection) new URL(url).openConnection();
			int code = con.getResponseCode();
			if (code < 200 || code > 299)
				return null;
			InputStream in = con.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1)
				out.write(buffer, 0, n);
			in.close();
			return new String(out.toByteArray(), "UTF-8");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			if (con != null)
				con.disconnect();
		}
	}
}

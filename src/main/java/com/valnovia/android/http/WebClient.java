/*
 * Fetches response bodies over HTTP with Apache HttpClient and returns them as a stream, a string
 * or a byte array. get and getString put SERVER in front of a relative path, while getBytes takes
 * a full URI. When a Content-Length header is present, the body goes through readBytes, which
 * stops at that count or at the end of the stream. Without the header, getString reads until the
 * stream runs dry. convertStreamToString decodes UTF-8 and closes the stream, and getStringNOUTF
 * applies it to the result of get.
 */
package com.valnovia.android.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class WebClient {
	/**
	 * Prefix joined in front of the path in get and getString; getBytes does not use it.
	 */
	final static String SERVER = "http://dictserver.example:8080/";

	/**
	 * Returns the still-open body stream of a GET, so the caller must read and close it, as
	 * convertStreamToString does.
	 */
	public static InputStream get(String url) throws IOException {
		InputStream result = null;
		try {
			url = SERVER + url;
			Log.d("url", url );
			
			URI remote = new URI(url);
			HttpGet httpGet = new HttpGet(remote);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse respHttp = httpClient.execute(httpGet);
			HttpEntity respEntity = respHttp.getEntity();
			result = respEntity
					.getContent();
		}catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a malformed URI, is rethrown as an IOException that carries
			// only the original message.
			throw new IOException(e.getMessage());
		}
		return result;
	}
	
	public static String getString(String url) throws IOException {
		String result = "";
		try { 
			url = SERVER + url;
			Log.d("url", url );
			
			URI remote = new URI(url);
			HttpGet httpGet = new HttpGet(remote);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse respHttp = httpClient.execute(httpGet);
			byte buff[] = null;
			Header contentHeaders[] = respHttp.getAllHeaders();
			for (Header h : contentHeaders) {
			  Log.d("header", h.toString());
			}
			// A present header fixes how many bytes readBytes takes; a value that is not a number
			// makes new Integer throw, and the catch turns that into an IOException.
			Header lengthHeader = respHttp.getFirstHeader("Content-Length"); 
			if (lengthHeader == null) {
		    InputStream is = respHttp.getEntity().getContent();
		    ByteArrayOutputStream os = new ByteArrayOutputStream();
		    byte tbuff[] = new byte[2048];
		    int n = 0;
		    // The loop ends on a read of 0 bytes as well as on end of stream (-1).
		    while ( (n = is.read(tbuff)) > 0)
		      os.write(tbuff, 0 , n);
		    buff = os.toByteArray();
			} else {
		    String size = lengthHeader.getValue();
		    int count = new Integer(size).intValue();
    		// make sure we have gotten everything
		    InputStream is = respHttp.getEntity().getContent();
		    buff = readBytes(is, count);
		  }
			result = new String(buff,"UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
				throw new IOException(e.getMessage());
			}
			return result;
	}	
	public static String getStringNOUTF(String url) throws IOException {
		return convertStreamToString(WebClient.get(url));
	}
	

	
	/**
	 * A null stream yields an empty string; otherwise the whole stream is decoded as UTF-8 in
	 * 1024-char chunks, and the stream is closed even if reading fails.
	 */
	public  static String convertStreamToString(InputStream is)
			throws IOException {
		String string = "";
		if (is != null) {
			Writer writer = new StringWriter();

			char[] buffer = new char[1024];
			try {
				Reader reader = new BufferedReader(new InputStreamReader(is,
						"UTF-8"), 8192);
				int n;
				while ((n = reader.read(buffer)) != -1) {
					writer.write(buffer, 0, n);
				}

			} finally {
				is.close();

			}
			
			string = writer.toString();
		}

		return string;

	} 
	  
	public static byte[] getBytes(String uri)
	{
	  HttpGet httpGet = new HttpGet(uri);
	  DefaultHttpClient httpClient = new DefaultHttpClient();
	  byte[] bytes = null;
	  try 
	  {
	    HttpResponse response = httpClient.execute(httpGet);

	    int statusCode = response.getStatusLine().getStatusCode();
	    // A status of 300 or more skips the body and leaves the result null, the same value
	    // returned after an IOException.
	    if(statusCode >= 300)
	    {
	    } 
	    else
	    {
	      Log.d("status","" + statusCode );
	      Header lengthHeader = response.getFirstHeader("Content-Length"); 
	      // With no Content-Length, as in a chunked transfer, the body is read to its end.
	      int count = lengthHeader == null ? Integer.MAX_VALUE : new Integer(lengthHeader.getValue()).intValue();
	      
	      InputStream is = response.getEntity().getContent();
	      bytes = readBytes(is, count);
	      Log.d("InputStream","read=" + bytes.length );
	    }
	  } 
	  catch (IOException e)
	  {
	    e.printStackTrace();
	    bytes = null;
	  }

	  return bytes;
	}
	
	/**
	 * Reads at most count bytes and never asks for more than are still owed; for count 5000, when
	 * each read fills its request, the reads ask for 2048, 2048 and 904. An early end of stream
	 * returns what was read so far, and a negative count is rejected before any read.
	 */
	private static byte[] readBytes(InputStream is, int count) throws IOException {
	  if (count < 0)
	    throw new IOException("Invalid Content-Length: " + count);
	  ByteArrayOutputStream os = new ByteArrayOutputStream();
	  byte tbuff[] = new byte[2048];
	  int bytesRead = 0;
	  while (bytesRead < count) {
	    int n = is.read(tbuff, 0, Math.min(tbuff.length, count - bytesRead));
	    if (n < 0)
	      break;
	    os.write(tbuff, 0, n);
	    bytesRead += n;
	  }
	  return os.toByteArray();
	}
	
	
}

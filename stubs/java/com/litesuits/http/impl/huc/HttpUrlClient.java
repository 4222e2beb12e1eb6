// Stand-in for LiteHttp's HttpUrlClient: names the java.net.HttpURLConnection client, which is the
// only one this stand-in has (LiteHttp does the connection work).
package com.litesuits.http.impl.huc;

public class HttpUrlClient {
}

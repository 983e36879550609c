// Stand-in for xUtils' HTTP client HttpUtils (xUtils is replaced here; this tree names it
// HttpUtils_2). Its one user, com.pribero.sdk.cache.WYFileDownloader, only creates one and sends
// nothing through it, so it has no members.
package com.lidroid.xutils;

public class HttpUtils_2 {
}

/*
 * Part of the stand-in for the app's real backend (see BackendServer): one request as the stand-in
 * received it, kept so tests can check what the app sent.
 */
package server;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;

public final class RecordedRequest {
    public final String method;
    /** The path without the query, starting with "/", e.g. "/v2/mp/ad/list". */
    public final String path;
    /** Query and form parameters merged (form wins), after decrypting an "encrypt=" body. */
    public final Map<String, String> params;
    /** Header names in lower case; see header(String). */
    public final Map<String, String> headers;
    /** The form body as plain text (decrypted when it came encrypted), or "" for other bodies. */
    public final String body;
    /** True when the body came as "encrypt=<AES>". */
    public final boolean encrypted;

    final Map<String, String> vars;
    final byte[] rawBody;

    RecordedRequest(String method, String path, Map<String, String> params, Map<String, String> headers,
            String body, boolean encrypted, Map<String, String> vars, byte[] rawBody) {
        this.method = method;
        this.path = path;
        this.params = Collections.unmodifiableMap(params);
        this.headers = Collections.unmodifiableMap(headers);
        this.body = body;
        this.encrypted = encrypted;
        this.vars = vars;
        this.rawBody = rawBody;
    }

    public String header(String name) {
        return headers.get(name.toLowerCase(Locale.ROOT));
    }

    public String param(String name) {
        return param(name, "");
    }

    public String param(String name, String fallback) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    /** The first non-empty parameter among names, for callers whose parameter name is unsure. */
    String anyParam(String... names) {
        for (String name : names) {
            String value = params.get(name);
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return "";
    }

    int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A value taken from the path, e.g. "orderNo" of /v2/elrevan/user/order/{orderNo}. */
    String var(String name) {
        return vars.get(name);
    }

    /** The Token header (the OAuth access token), or "" when the request has none. */
    String token() {
        String token = header("Token");
        return token == null ? "" : token;
    }

    RecordedRequest withVars(Map<String, String> pathVars) {
        return new RecordedRequest(method, path, params, headers, body, encrypted, pathVars, rawBody);
    }

    @Override
    public String toString() {
        return method + " " + path + " " + params;
    }
}

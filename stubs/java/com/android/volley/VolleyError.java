// Stand-in for com.android.volley.VolleyError (forked Volley, see README).
package com.android.volley;

public class VolleyError extends Exception {
    public VolleyError() {
    }

    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(String message, Throwable cause) {
        super(message, cause);
    }
}

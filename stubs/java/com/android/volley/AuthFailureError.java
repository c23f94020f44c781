// Stand-in for com.android.volley.AuthFailureError: a request could not supply its credentials.
package com.android.volley;

public class AuthFailureError extends VolleyError {
    public AuthFailureError() {
    }

    public AuthFailureError(String message) {
        super(message);
    }
}

/*
 * Passes each hostname check to the platform's default HTTPS verifier, logs approved hosts, and
 * returns that verifier's verdict unchanged.
 */
package com.dralelia.android.model;

import android.util.Log;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Validation hostname
 *
 */
public class NullHostNameVerifier implements HostnameVerifier
{
    @Override
    public boolean verify(String hostname, SSLSession session)
    {
        // Rejected hosts return false and are not logged.
        boolean verified = HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        if (verified) {
            Log.i("RestUtilImpl", "Approving certificate for " + hostname);
        }
        return verified;
    }

}

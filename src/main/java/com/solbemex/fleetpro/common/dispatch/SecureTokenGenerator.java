/*
 * Produces a timestamped token of the form v1:clientId:millis:signature. The signature is the hex
 * MD5 of VERSION, clientId and the same millis joined by underscores, with clientSecret appended
 * in braces. getHeaderName supplies the header name the token is sent under.
 */
package com.solbemex.fleetpro.common.dispatch;

import com.solbemex.fleetpro.common.AppProfile;
import com.solbemex.fleetpro.common.util.HexEncoder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecureTokenGenerator {
    private static final String VERSION = "v1";

    private static final String headerName = "X_Secure_Token";
    /**
     * Both values are read from AppProfile once, when the class is first loaded, so AppProfile
     * must be ready by then, and later profile changes are not seen.
     */
    private static final String clientSecret = AppProfile.getInstance().getCompanyId();
    private static final String clientId = AppProfile.getInstance().getUserName();

    public String getHeaderName() {
        return headerName;
    }

    public String generateToken() {
        StringBuffer sb = new StringBuffer();
        String requestTime = String.valueOf(System.currentTimeMillis());

        sb.append(VERSION).append(':').append(clientId).append(':').
                append(requestTime).append(':').append(computeSignature(requestTime));

        return sb.toString();
    }

    private String computeSignature(String timestamp) {
        String raw = new StringBuilder().append(VERSION).append('_').append(clientId)
                .append('_').append(timestamp).append('{').append(clientSecret).append('}').toString();
        // If hashing fails the signature stays empty and the token ends with a bare colon; with
        // requestTime "1000" it becomes "v1:<clientId>:1000:".
        String secureToken = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = md5.digest(raw.getBytes("UTF8"));
            secureToken = new String(HexEncoder.encode(buffer));
        } catch (NoSuchAlgorithmException e) {
            System.out.println("Exception while encrypting to md5");
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return secureToken;
    }
    
}
